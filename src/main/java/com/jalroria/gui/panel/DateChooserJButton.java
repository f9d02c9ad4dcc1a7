/*
 * Keeps the chosen date only as the button text, formatted with PATTERN. A click opens a spinner
 * dialog and writes the chosen minute back as text.
 */
package com.jalroria.gui.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * 日期时间选择按钮：文字为所选时间，单击后选择
 */
public class DateChooserJButton extends JButton {
	/**
	 * The 00 before 秒 is literal text, so seconds are always written and read as zero.
	 */
	private static final String PATTERN = "yyyy年MM月dd日HH时mm分00秒";

	public DateChooserJButton() {
		setDate(new Date());
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
	}

	public Date getDate() {
		try {
			return new SimpleDateFormat(PATTERN).parse(getText());
		} catch (Exception e) {
			// Text that no longer parses yields the current time.
			return new Date();
		}
	}

	public void setDate(Date date) {
		setText(new SimpleDateFormat(PATTERN).format(date));
	}

	private void choose() {
		// The spinner starts at the shown date, steps by minute and has no lower or upper bound.
		JSpinner spinner = new JSpinner(new SpinnerDateModel(getDate(), null, null, java.util.Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd HH:mm"));
		int re = JOptionPane.showConfirmDialog(this, spinner, "选择时间", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		// Cancelling or closing the dialog leaves the text unchanged.
		if (re == JOptionPane.OK_OPTION)
			setDate((Date) spinner.getValue());
	}
}
