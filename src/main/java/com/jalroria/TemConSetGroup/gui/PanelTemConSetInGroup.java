/*
 * Swing panel for editing one group's members, with a search row, the full thermostat table on the
 * left (multi-row selection), the group's members on the right (single selection), and add, remove
 * and finish buttons between them. It keeps no data of its own. A controller supplies both
 * TableModels through registerTable and registerTableGroupContent and attaches button listeners
 * through register in a fixed order. It then reads the selections, search item, mode and value
 * back through the getters. After changing a model the controller calls setContent or
 * setContentGroup to repaint.
 */
package com.jalroria.TemConSetGroup.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 组内容操作：左边为全部温控器（可多选，可搜索），右边为组内温控器，中间为加入、移出按钮。
 */
public class PanelTemConSetInGroup extends JPanel {
	/** 可搜索的列：TempretureController.titles中在TemConSet有对应字段的项 */
	private static final String[] searchItems = { TempretureController.titles[0], TempretureController.titles[1],
			TempretureController.titles[2], TempretureController.titles[3], TempretureController.titles[4],
			TempretureController.titles[7] };

	/**
	 * Read-only; filled only through setGroupName.
	 */
	private JTextField jTextFieldGroupName;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;
	private JButton jButtonSearch;
	private JButton jButtonAdd;
	private JButton jButtonRemove;
	private JButton jButtonEnd;
	private JTable jTableContent;
	private JTable jTableGroup;

	public PanelTemConSetInGroup() {
		initGUI();
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// Rows 1 and 3 and columns 6 and 8 take the extra space. The content table spans columns
		// 0–6 and rows 1–3, the buttons sit in column 7, and the member table sits in column 8.
		thisLayout.rowWeights = new double[] { 0.0, 0.1, 0.0, 0.1, 0.0 };
		thisLayout.rowHeights = new int[] { 30, 7, 30, 7, 30 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.0, 0.1 };
		thisLayout.columnWidths = new int[] { 60, 120, 100, 90, 120, 60, 7, 90, 7 };
		this.setLayout(thisLayout);

		JLabel jLabelGroup = new JLabel("组名称");
		jLabelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(jLabelGroup, gbc(0, 0, 1, 1, GridBagConstraints.HORIZONTAL));
		jTextFieldGroupName = new JTextField();
		jTextFieldGroupName.setEditable(false);
		this.add(jTextFieldGroupName, gbc(1, 0, 1, 1, GridBagConstraints.HORIZONTAL));

		// The combo is not editable, so getItem always returns one of searchItems.
		jComboBoxItem = new JComboBox(new DefaultComboBoxModel(searchItems));
		this.add(jComboBoxItem, gbc(2, 0, 1, 1, GridBagConstraints.HORIZONTAL));
		// The index of this combo is what getMode returns.
		jComboBoxMode = new JComboBox(new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" }));
		this.add(jComboBoxMode, gbc(3, 0, 1, 1, GridBagConstraints.HORIZONTAL));
		jTextFieldValue = new JTextField();
		this.add(jTextFieldValue, gbc(4, 0, 1, 1, GridBagConstraints.HORIZONTAL));
		jButtonSearch = new JButton("搜索");
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		this.add(jButtonSearch, gbc(5, 0, 1, 1, GridBagConstraints.NONE));

		jTableContent = new JTable();
		JScrollPane scrollContent = new JScrollPane(jTableContent);
		scrollContent.setPreferredSize(new Dimension(520, 400));
		this.add(scrollContent, gbc(0, 1, 7, 3, GridBagConstraints.BOTH));

		jButtonAdd = new JButton("加入 >>");
		this.add(jButtonAdd, gbc(7, 1, 1, 1, GridBagConstraints.NONE));
		jButtonRemove = new JButton("<< 移出");
		this.add(jButtonRemove, gbc(7, 3, 1, 1, GridBagConstraints.NONE));

		JLabel jLabelMembers = new JLabel("组内温控器");
		this.add(jLabelMembers, gbc(8, 0, 1, 1, GridBagConstraints.NONE));
		jTableGroup = new JTable();
		JScrollPane scrollGroup = new JScrollPane(jTableGroup);
		scrollGroup.setPreferredSize(new Dimension(340, 400));
		// The minimum size keeps the member table usable when the panel shrinks.
		scrollGroup.setMinimumSize(new Dimension(340, 200));
		this.add(scrollGroup, gbc(8, 1, 1, 3, GridBagConstraints.BOTH));

		jButtonEnd = new JButton("结束");
		this.add(jButtonEnd, gbc(7, 4, 1, 1, GridBagConstraints.NONE));
	}

	/**
	 * All weights are zero, so extra space comes only from the layout's row and column weights;
	 * every cell gets a 2-pixel inset.
	 */
	private static GridBagConstraints gbc(int x, int y, int w, int h, int fill) {
		return new GridBagConstraints(x, y, w, h, 0.0, 0.0, GridBagConstraints.CENTER, fill,
				new Insets(2, 2, 2, 2), 0, 0);
	}

	/**
	 * 按序：搜索，加入，移出，结束
	 */
	public void register(ActionListener[] als) {
		// Listener i goes to buttons[i]. A shorter array leaves the later buttons without a
		// listener, and listeners are added rather than replaced.
		JButton[] buttons = { jButtonSearch, jButtonAdd, jButtonRemove, jButtonEnd };
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	/** 全部温控器，可多选 */
	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		// lsl may be null when the caller only needs the model.
		if (lsl != null) {
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		}
		// Multiple selection lets several thermostats be added to the group in one step.
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/** 组内温控器，单选 */
	public void registerTableGroupContent(TableModel model, ListSelectionListener lsl) {
		jTableGroup.setModel(model);
		if (lsl != null) {
			jTableGroup.getSelectionModel().addListSelectionListener(lsl);
		}
		jTableGroup.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** @return 选中的温控器行，未选时为null */
	public int[] getSelectedIndex() {
		int[] rows = jTableContent.getSelectedRows();
		// getSelectedRows returns view indices in ascending order.
		return rows.length == 0 ? null : rows;
	}

	public int getSelectedIndexInGroup() {
		// -1 when no member is selected.
		return jTableGroup.getSelectedRow();
	}

	public void setContent() {
		// updateUI reinstalls the UI delegate, which repaints the table with the model's current
		// data.
		jTableContent.updateUI();
	}

	public void setContentGroup() {
		jTableGroup.updateUI();
	}

	public String getGroupName() {
		return jTextFieldGroupName.getText();
	}

	public void setGroupName(String groupName) {
		jTextFieldGroupName.setText(groupName);
	}

	/**
	 * 搜索值；按单元控制箱搜索时把表中所示的16进制地址换成库中的10进制值
	 */
	public String getValue() {
		String s = jTextFieldValue.getText().trim();
		// With titles[0] selected, input 1a returns 26; text that is not hex is returned as typed.
		if (TempretureController.titles[0].equals(getItem())) {
			try {
				return Integer.toString(Integer.parseInt(s, 16));
			} catch (NumberFormatException e) {
				return s;
			}
		}
		return s;
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	/** 0 精确匹配，1 模糊匹配 */
	public int getMode() {
		return jComboBoxMode.getSelectedIndex();
	}
}
