/*
 * Modal dialog for registering or editing a workstation. The constructor fills the fields from
 * old, builds the form and blocks in setVisible until OK or Cancel disposes it. The result is then
 * read from the static wks: OK sets it to a new Workstation, while Cancel or closing leaves it
 * null.
 */
package com.jalroria.remoteManagement.gui;

import com.jalroria.server.data.Workstation;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 登记或修改服务器上的工作站;模态,构造时即显示,确定后wks为结果,取消为null
 */
public class DialogWks extends JDialog {
	/**
	 * Static, so it holds only the result of the most recent dialog; initGUI clears it on every
	 * open.
	 */
	public static Workstation wks;

	/**
	 * Supplies the initial field values and the MAC written to the result.
	 */
	private Workstation old;
	private JTextField jTextFieldPostCode = new JTextField(20);
	private JTextField jTextFieldMac = new JTextField(20);
	private JTextField jTextFieldProvince = new JTextField(20);
	private JTextField jTextFieldCity = new JTextField(20);
	private JTextField jTextFieldAddr = new JTextField(20);
	private JTextField jTextFieldCustomer = new JTextField(20);
	private JTextField jTextFieldCustomerFinal = new JTextField(20);
	private JComboBox jComboBoxNet = new JComboBox(new String[] { "单机", "联网" });

	// 注册新工作站
	public DialogWks(String title, String mac) {
		old = new Workstation();
		old.setMac(mac);
		// A new workstation starts as 联网, which is index 1 of the combo.
		old.setNet((byte) 1);
		initGUI(title);
	}

	// 修改工作站
	public DialogWks(String title, Workstation w) {
		old = w;
		// When editing, the workstation number cannot be changed.
		jTextFieldPostCode.setEditable(false);
		initGUI(title);
	}

	public Workstation getWks() {
		return wks;
	}

	private void initGUI(String title) {
		// Cleared before showing, so a window closed without using a button leaves null.
		wks = null;
		setTitle(title);
		setModal(true);
		jTextFieldPostCode.setText(old.getPostCode());
		jTextFieldMac.setText(old.getMac());
		// The MAC is never editable; the result always copies it from old.
		jTextFieldMac.setEditable(false);
		jTextFieldProvince.setText(old.getProvince());
		jTextFieldCity.setText(old.getCity());
		jTextFieldAddr.setText(old.getAddr());
		jTextFieldCustomer.setText(old.getT1());
		jTextFieldCustomerFinal.setText(old.getT3());
		// Any net value other than 1 is shown as 单机.
		jComboBoxNet.setSelectedIndex(old.getNet() == 1 ? 1 : 0);

		// Zero rows means rows are added as needed, in two columns: label, then field.
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		add(fields, "工作站编号", jTextFieldPostCode);
		add(fields, "MAC地址", jTextFieldMac);
		add(fields, "省份", jTextFieldProvince);
		add(fields, "城市", jTextFieldCity);
		add(fields, "地址", jTextFieldAddr);
		add(fields, "客户", jTextFieldCustomer);
		add(fields, "终极客户", jTextFieldCustomerFinal);
		add(fields, "联网方式", jComboBoxNet);

		JButton ok = new JButton("确定");
		JButton cancel = new JButton("取消");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String postCode = jTextFieldPostCode.getText().trim();
				// An empty number shows a message and keeps the dialog open, with wks still null.
				if (postCode.equals("")) {
					JOptionPane.showMessageDialog(DialogWks.this, "请输入工作站编号！");
					return;
				}
				Workstation w = new Workstation();
				w.setPostCode(postCode);
				w.setMac(old.getMac());
				w.setProvince(jTextFieldProvince.getText());
				w.setCity(jTextFieldCity.getText());
				w.setAddr(jTextFieldAddr.getText());
				w.setT1(jTextFieldCustomer.getText());
				w.setT3(jTextFieldCustomerFinal.getText());
				// Stores the combo index: 0 for 单机, 1 for 联网.
				w.setNet((byte) jComboBoxNet.getSelectedIndex());
				wks = w;
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wks = null;
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		// Because the dialog is modal, this call returns only after dispose, so the constructor
		// ends once the user has chosen.
		setVisible(true);
	}

	private void add(JPanel p, String label, java.awt.Component c) {
		p.add(new JLabel(label));
		p.add(c);
	}
}
