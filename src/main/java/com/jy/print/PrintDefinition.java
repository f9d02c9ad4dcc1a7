/*
 * Holds one ticket field's position, font and text; draw skips a null text and keeps the current
 * font when font is null.
 */
package com.jy.print;

import java.awt.Font;
import java.awt.Graphics;

/**
 * 票据上一项的打印定义：位置、字体与要打印的内容
 */
public class PrintDefinition {
	public String content;
	public int x;
	public int y;
	public Font font;

	public PrintDefinition(int x, int y, Font font) {
		this.x = x;
		this.y = y;
		this.font = font;
	}

	public void draw(Graphics g) {
		if (content == null)
			return;
		if (font != null)
			g.setFont(font);
		g.drawString(content, x, y);
	}
}
