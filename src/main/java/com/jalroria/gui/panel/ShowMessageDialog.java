/*
 * Builds a padded message label with an OK button, centres the dialog on the screen and shows it
 * from the constructor. Because the dialog is not modal, the constructor returns at once.
 */
package com.jalroria.gui.panel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 非模态提示框：显示后调用者继续运行，总在最前
 */
public class ShowMessageDialog extends JDialog {

	public ShowMessageDialog(String title, String message) {
		setTitle(title);
		setModal(false);
		setAlwaysOnTop(true);
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
		getContentPane().add(label, BorderLayout.CENTER);
		JButton ok = new JButton("确定");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This only hides the dialog; it is not disposed.
				setVisible(false);
			}
		});
		JPanel p = new JPanel();
		p.add(ok);
		getContentPane().add(p, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
