/*
 * Builds a fixed table of eight planets (name, radius, moon count), passes it to RowColorRenderer
 * for row colouring and sizes the frame. The caller must make the frame visible.
 */
package com.jalroria.gui;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 行颜色表格的试验窗口（TableColorTest 显示它）：一张行星表，各列由 RowColorRenderer 绘制。
 */
public class PlanetTableFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static String[] titles = { "行星", "半径(km)", "卫星数" };

	/**
	 * Each row follows the column order of titles, and the numbers autobox to Integer.
	 */
	private static Object[][] cells = { { "水星", 2440, 0 }, { "金星", 6052, 0 },
			{ "地球", 6378, 1 }, { "火星", 3397, 2 }, { "木星", 71492, 16 },
			{ "土星", 60268, 18 }, { "天王星", 25559, 17 }, { "海王星", 24766, 8 } };

	public PlanetTableFrame() {
		setTitle("TableColorTest");
		JTable table = new JTable(cells, titles);
		RowColorRenderer.paintColorRow(table);
		getContentPane().add(new JScrollPane(table));
		setSize(400, 240);
	}
}
