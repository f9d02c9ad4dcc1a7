/*
 * Flat toolbar button whose border switches between a padded empty border and an etched one as the
 * button model's rollover state changes.
 */
package com.jalroria.gui.panel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * 工具栏按钮：平面，指定底色，鼠标经过时显示边框
 */
public class YButton extends JButton {
	private static final Border EMPTY = BorderFactory.createEmptyBorder(3, 4, 3, 4);
	private static final Border ROLLOVER = BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(1, 2, 1, 2));

	public YButton() {
		this(null);
	}

	public YButton(Color bg) {
		super();
		// A null colour keeps the look-and-feel background.
		if (bg != null)
			setBackground(bg);
		setFocusPainted(false);
		// Without rollover enabled the model never reports rollover, so the border would never
		// change.
		setRolloverEnabled(true);
		setBorder(EMPTY);
		getModel().addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				setBorder(getModel().isRollover() ? ROLLOVER : EMPTY);
			}
		});
	}
}
