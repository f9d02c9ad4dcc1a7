/*
 * Swing form for privilege administration, with name and description fields above a privilege
 * table and new, delete, update and refresh on a toolbar. A controller sets the table model and
 * listeners, then moves data through get and set. addButton here also builds the toolbars of the
 * group and user panels.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Privilege;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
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
 * 权限管理：权限名称与说明的表单、权限表格，工具栏有新增、删除、修改和刷新
 */
public class PanelPrivilege extends JPanel implements ToolBarable {
	public static String name = "权限管理";
	private JToolBar jToolBar;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private YButton jButtonRefresh;
	private JTextField jTextFieldName;
	private JTextField jTextFieldBrief;
	private JTable jTableContent;

	public PanelPrivilege() {
		buildToolBar();
		initGUI();
	}

	/** 在工具栏上加一个按钮，三个用户权限面板共用 */
	static YButton addButton(JToolBar bar, ImageIcon icon, String text) {
		// The YButton takes the toolbar's background; each button shows both icon and text at a 60
		// by 30 preferred size, with the text also as tooltip.
		YButton b = new YButton(bar.getBackground());
		bar.add(b);
		b.setIcon(icon);
		b.setPreferredSize(new Dimension(60, 30));
		b.setToolTipText(text);
		b.setText(text);
		return b;
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// One fixed-height form row and a table row that takes all extra height; column 4 takes
		// extra width.
		thisLayout.rowWeights = new double[] { 0.0, 0.1 };
		thisLayout.rowHeights = new int[] { 30, 7 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
		thisLayout.columnWidths = new int[] { 100, 150, 100, 250, 7 };
		this.setLayout(thisLayout);
		// Zero insets here, while the group and user panels use 2-pixel insets.
		this.add(new JLabel("权限名称"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jTextFieldName = new JTextField();
		this.add(jTextFieldName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(new JLabel("权限说明"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jTextFieldBrief = new JTextField();
		this.add(jTextFieldBrief, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jTableContent = new JTable();
		this.add(new JScrollPane(jTableContent), new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void setContent(List<Privilege> list) {
		// Reinstalls the table's UI so it redraws from its current model.
		jTableContent.updateUI();
	}

	public void setSelectedIndex(int index) {
		// Column -1 selects the whole row and replaces any earlier selection.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	/** 按顺序：新增、删除、修改、刷新 */
	public void register(ActionListener[] als) {
		// Listeners bind by position to this order, so als may hold fewer than four but not more.
		YButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh };
		for (int i = 0; i < als.length; i++)
			buttons[i].addActionListener(als[i]);
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/** 权限名称为空时提示并返回null */
	public Privilege get() {
		// An empty name shows a dialog and returns null, so callers must check the result before
		// use.
		String s = jTextFieldName.getText().trim();
		if (s.equals("")) {
			JOptionPane.showMessageDialog(this, "权限名称不能为空!");
			return null;
		}
		return new Privilege(s, jTextFieldBrief.getText());
	}

	public void set(Privilege item) {
		jTextFieldName.setText(item.getName());
		jTextFieldBrief.setText(item.getBrief());
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		jToolBar.addSeparator();
		jButtonInsert = addButton(jToolBar, MvcProperties.imageIconInsert, "新增");
		jButtonDelete = addButton(jToolBar, MvcProperties.imageIconDelete, "删除");
		jButtonUpdate = addButton(jToolBar, MvcProperties.imageIconUpdate, "修改");
		jToolBar.addSeparator();
		jButtonRefresh = addButton(jToolBar, MvcProperties.imageIconRefresh, "刷新");
	}
}
