/*
 * Swing form for user administration, with name, password and two text fields, a user table, and a
 * group combo box with join and leave buttons. Below it sits a table of the selected user's
 * groups. A controller supplies models and listeners by position. get builds a User from the form
 * for the model to insert or update, and set fills the form from one.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.User;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 用户组管理：用户表单、用户表格，以及所选用户所属的组(加入组、退出组)
 */
public class PanelUser extends JPanel implements ToolBarable {
	public static String name = "用户组管理";
	private JToolBar jToolBar;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private YButton jButtonRefresh;
	private JButton jButtonAddGroup;
	private JButton jButtonRemoveGroup;
	private JTextField jTextFieldName;
	private JPasswordField jPasswordField;
	private JTextField jTextFieldT1;
	private JTextField jTextFieldT2;
	private JComboBox jComboBoxGroup;
	private JTable jTableContent;
	private JTable jTableDetails;

	public PanelUser() {
		buildToolBar();
		initGUI();
	}

	private void add(JComponent c, int x, int y, int w, int fill) {
		// Same placement rule as the group panel; e.g. the join button at x 2 with NONE is
		// right-aligned, the leave button at x 3 centered.
		this.add(c, new GridBagConstraints(x, y, w, 1, 0.0, 0.0, x % 2 == 0 && fill == GridBagConstraints.NONE
				? GridBagConstraints.EAST : GridBagConstraints.CENTER, fill, new Insets(2, 2, 2, 2), 0, 0));
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// Rows 0 and 1 hold the form fields; rows 2 and 4 hold the tables and split extra height.
		thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.1, 0.0, 0.1 };
		thisLayout.rowHeights = new int[] { 30, 30, 137, 30, 7 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
		thisLayout.columnWidths = new int[] { 100, 150, 100, 150, 7 };
		this.setLayout(thisLayout);
		jTextFieldName = new JTextField();
		jPasswordField = new JPasswordField();
		jTextFieldT1 = new JTextField();
		jTextFieldT2 = new JTextField();
		add(new JLabel("用户名"), 0, 0, 1, GridBagConstraints.NONE);
		add(jTextFieldName, 1, 0, 1, GridBagConstraints.HORIZONTAL);
		add(new JLabel("密码"), 2, 0, 1, GridBagConstraints.NONE);
		add(jPasswordField, 3, 0, 1, GridBagConstraints.HORIZONTAL);
		add(new JLabel("工程商"), 0, 1, 1, GridBagConstraints.NONE);
		add(jTextFieldT1, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		add(new JLabel("终极用户"), 2, 1, 1, GridBagConstraints.NONE);
		add(jTextFieldT2, 3, 1, 1, GridBagConstraints.HORIZONTAL);
		jTableContent = new JTable();
		add(new JScrollPane(jTableContent), 0, 2, 5, GridBagConstraints.BOTH);
		jComboBoxGroup = new JComboBox();
		jButtonAddGroup = new JButton("加入组");
		jButtonRemoveGroup = new JButton("退出组");
		add(new JLabel("组"), 0, 3, 1, GridBagConstraints.NONE);
		add(jComboBoxGroup, 1, 3, 1, GridBagConstraints.HORIZONTAL);
		add(jButtonAddGroup, 2, 3, 1, GridBagConstraints.NONE);
		add(jButtonRemoveGroup, 3, 3, 1, GridBagConstraints.NONE);
		jTableDetails = new JTable();
		add(new JScrollPane(jTableDetails), 0, 4, 5, GridBagConstraints.BOTH);
	}

	public JTable getTable() {
		// Returns the user table itself, so callers can work on it directly.
		return jTableContent;
	}

	public int getSelectedIndex() {
		// View row index, or -1 with no selection.
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int index) {
		jTableContent.changeSelection(index, -1, false, false);
	}

	public int getSelectedIndexDetails() {
		return jTableDetails.getSelectedRow();
	}

	/** 按顺序：新增、删除、修改、刷新、加入组、退出组 */
	public void register(ActionListener[] als) {
		// Listeners bind by position to this order, so als may hold fewer than six but not more.
		JButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh, jButtonAddGroup,
				jButtonRemoveGroup };
		for (int i = 0; i < als.length; i++)
			buttons[i].addActionListener(als[i]);
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		// Single selection keeps getSelectedIndex to one row; the listener hears each selection
		// change.
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void registerTableDetails(TableModel model) {
		jTableDetails.setModel(model);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setContent() {
		// Reinstalls the table's UI so it redraws from the current model.
		jTableContent.updateUI();
	}

	/** 可加入的组 */
	public void setGroups(List<Group> list) {
		// Uses an array copy of list, so later changes need another call; a non-empty list starts
		// with its first group selected.
		jComboBoxGroup.setModel(new DefaultComboBoxModel(list.toArray()));
	}

	public Group getSelectedGroup() {
		// null when the combo box is empty.
		return (Group) jComboBoxGroup.getSelectedItem();
	}

	/** 用户名为空时提示并返回null；组为null，修改时不改变用户所属的组 */
	public User get() {
		// Only the name is trimmed and checked; empty t1 and t2 are accepted.
		String s = jTextFieldName.getText().trim();
		if (s.equals("")) {
			JOptionPane.showMessageDialog(this, "用户名不能为空!");
			return null;
		}
		User item = new User();
		item.setName(s);
		// The password is taken as typed; type and state are never set here, so they stay 0.
		item.setPassword(new String(jPasswordField.getPassword()));
		item.setT1(jTextFieldT1.getText());
		item.setT2(jTextFieldT2.getText());
		// null groups makes ModelUserDBImpl.update(User) keep memberships and insert(User) add no
		// memberships.
		item.setGroups(null);
		return item;
	}

	public void set(User item) {
		jTextFieldName.setText(item.getName());
		// Puts the stored password back into the password field.
		jPasswordField.setText(item.getPassword());
		jTextFieldT1.setText(item.getT1());
		jTextFieldT2.setText(item.getT2());
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		jToolBar.addSeparator();
		// Toolbar buttons come from PanelPrivilege.addButton, the same as in the other two panels.
		jButtonInsert = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconInsert, "新增");
		jButtonDelete = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconDelete, "删除");
		jButtonUpdate = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconUpdate, "修改");
		jToolBar.addSeparator();
		jButtonRefresh = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconRefresh, "刷新");
	}
}
