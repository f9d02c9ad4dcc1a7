/*
 * Swing form for group administration, holding name and description fields, a group table, and a
 * privilege combo box with add and remove buttons. Below it sits a table of the selected group's
 * privileges. A controller supplies the table models and the combo list, attaches listeners by
 * position through register, and moves data with get and set. The constructor builds the toolbar
 * before the form, so all six buttons exist by the time register runs.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 组权限管理：组表单、组表格，以及所选组的权限(添加权限、删除权限)
 */
public class PanelGroupPrivilege extends JPanel implements ToolBarable {
	public static String name = "组权限管理";
	private JToolBar jToolBar;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private YButton jButtonRefresh;
	private JButton jButtonAddPrivilege;
	private JButton jButtonRemovePrivilege;
	private JTextField jTextFieldName;
	private JTextField jTextFieldBrief;
	private JComboBox jComboBoxPrivilege;
	private JTable jTableContent;
	private JTable jTableDetails;

	public PanelGroupPrivilege() {
		buildToolBar();
		initGUI();
	}

	/**
	 * Places c at column x, row y, spanning w columns. Even-column components that do not fill are
	 * right-aligned; e.g. the labels at x 0 and 2 and the add button at x 2 sit EAST, while the
	 * remove button at x 3 is centered.
	 */
	private void add(JComponent c, int x, int y, int w, int fill) {
		this.add(c, new GridBagConstraints(x, y, w, 1, 0.0, 0.0, x % 2 == 0 && fill == GridBagConstraints.NONE
				? GridBagConstraints.EAST : GridBagConstraints.CENTER, fill, new Insets(2, 2, 2, 2), 0, 0));
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// Rows 1 and 3 hold the two tables and share extra height equally; column 4 absorbs extra
		// width, and the tables span all five columns.
		thisLayout.rowWeights = new double[] { 0.0, 0.1, 0.0, 0.1 };
		thisLayout.rowHeights = new int[] { 30, 137, 30, 7 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
		thisLayout.columnWidths = new int[] { 100, 150, 100, 150, 7 };
		this.setLayout(thisLayout);
		jTextFieldName = new JTextField();
		jTextFieldBrief = new JTextField();
		add(new JLabel("组名称"), 0, 0, 1, GridBagConstraints.NONE);
		add(jTextFieldName, 1, 0, 1, GridBagConstraints.HORIZONTAL);
		add(new JLabel("描述"), 2, 0, 1, GridBagConstraints.NONE);
		add(jTextFieldBrief, 3, 0, 1, GridBagConstraints.HORIZONTAL);
		jTableContent = new JTable();
		add(new JScrollPane(jTableContent), 0, 1, 5, GridBagConstraints.BOTH);
		jComboBoxPrivilege = new JComboBox();
		jButtonAddPrivilege = new JButton("添加权限");
		jButtonRemovePrivilege = new JButton("删除权限");
		add(new JLabel("权限"), 0, 2, 1, GridBagConstraints.NONE);
		add(jComboBoxPrivilege, 1, 2, 1, GridBagConstraints.HORIZONTAL);
		add(jButtonAddPrivilege, 2, 2, 1, GridBagConstraints.NONE);
		add(jButtonRemovePrivilege, 3, 2, 1, GridBagConstraints.NONE);
		jTableDetails = new JTable();
		add(new JScrollPane(jTableDetails), 0, 3, 5, GridBagConstraints.BOTH);
	}

	public int getSelectedIndex() {
		// View row index, or -1 when nothing is selected.
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int index) {
		// Column -1 selects the row without a cell; toggle and extend both false replace any
		// earlier selection.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public int getSelectedIndexDetails() {
		return jTableDetails.getSelectedRow();
	}

	/** 按顺序：新增、删除、修改、刷新、添加权限、删除权限 */
	public void register(ActionListener[] als) {
		// Listeners bind by position to this order, so als may hold fewer than six but not more.
		JButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh, jButtonAddPrivilege,
				jButtonRemovePrivilege };
		for (int i = 0; i < als.length; i++)
			buttons[i].addActionListener(als[i]);
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		// The listener goes on the selection model so it hears row changes; single selection keeps
		// getSelectedIndex to one row.
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void registerTableDetails(TableModel model) {
		jTableDetails.setModel(model);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** 可添加的权限 */
	public void setPrivileges(List<Privilege> list) {
		// Builds a fresh model from an array copy of list, so later changes to list show only
		// after another call; a non-empty list starts with its first item selected.
		jComboBoxPrivilege.setModel(new DefaultComboBoxModel(list.toArray()));
	}

	public Privilege getSelectedPrivilege() {
		// null when the combo box is empty.
		return (Privilege) jComboBoxPrivilege.getSelectedItem();
	}

	/** 组名为空时提示并返回null；权限为null，修改时不改变组的权限 */
	public Group get() {
		// Only the name is trimmed and checked; an empty description is accepted.
		String s = jTextFieldName.getText().trim();
		if (s.equals("")) {
			JOptionPane.showMessageDialog(this, "组名不能为空!");
			return null;
		}
		Group item = new Group(s, jTextFieldBrief.getText());
		// null instead of the default empty list, so ModelUserDBImpl.update(Group) keeps the
		// group's stored privileges.
		item.setPrivileges(null);
		return item;
	}

	public void set(Group item) {
		// Fills only name and description; the privileges show through the details table model.
		jTextFieldName.setText(item.getName());
		jTextFieldBrief.setText(item.getBrief());
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		jToolBar.addSeparator();
		// Buttons come from PanelPrivilege.addButton; separators set the three edit actions apart
		// from refresh.
		jButtonInsert = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconInsert, "新增");
		jButtonDelete = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconDelete, "删除");
		jButtonUpdate = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconUpdate, "修改");
		jToolBar.addSeparator();
		jButtonRefresh = PanelPrivilege.addButton(jToolBar, MvcProperties.imageIconRefresh, "刷新");
	}
}
