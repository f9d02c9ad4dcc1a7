/*
 * Modal dialog with one checkbox per column state, disabled for states that are not enabled. The
 * constructor builds it and shows it at once, so it returns only after the dialog closes.
 * Confirming writes the checks back into the shared state array, renumbers the visible columns and
 * makes the table model rebuild its structure; cancelling changes nothing.
 */
package com.jalroria.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * 表格列项设置（模态）：勾选的列显示，确定后生效
 */
public class ColumnSelectionDialog extends JDialog {

	private ItemColumnState[] ics;
	private AbstractTableModel model;
	private JCheckBox[] checkBoxes;

	public ColumnSelectionDialog(String title, ItemColumnState[] ics, AbstractTableModel model) {
		super(JFrameGuiSuper.gui, title, true);
		this.ics = ics;
		this.model = model;
		// Three checkboxes per row; zero rows lets the grid grow with the count.
		JPanel p = new JPanel(new GridLayout(0, 3, 4, 4));
		p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		checkBoxes = new JCheckBox[ics.length];
		for (int i = 0; i < ics.length; i++) {
			checkBoxes[i] = new JCheckBox(ics[i].getName(), ics[i].isVisible());
			checkBoxes[i].setEnabled(ics[i].isEnabled());
			p.add(checkBoxes[i]);
		}
		JButton ok = new JButton("确定");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
				dispose();
			}
		});
		JButton cancel = new JButton("取消");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel b = new JPanel();
		b.add(ok);
		b.add(cancel);
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(b, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(getOwner());
		// The constructor blocks here until the modal dialog is disposed.
		setVisible(true);
	}

	private void apply() {
		for (int i = 0; i < ics.length; i++) {
			ics[i].setVisible(checkBoxes[i].isSelected());
		}
		// Renumbering must come before the structure event, since the model maps view columns
		// through these numbers.
		ItemColumnState.setNos(ics);
		model.fireTableStructureChanged();
	}
}
