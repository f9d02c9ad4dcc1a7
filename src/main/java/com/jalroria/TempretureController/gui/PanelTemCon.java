/*
 * Swing panel for maintaining installed thermostats: a toolbar with action buttons and a search
 * bar, a form for one thermostat record, a total-area label, and a single-select list table. A
 * controller supplies the table model and listeners through registerTable and register. It fills
 * the form from a record with set(TempretureController), builds a record from the form with get(),
 * and shows the summed area with set(float). The constructor builds the toolbar before the form,
 * because addButton needs jToolBar to exist; the toolbar is exposed through getJToolBar.
 */
package com.jalroria.TempretureController.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * 温控器安装设置：工具栏（新增、删除、修改、按楼层添加、刷新、导入、导出、搜索），
 * 温控器表单，温控器列表和总面积。
 */
public class PanelTemCon extends JPanel implements ToolBarable {
	static Logger logger = Logger.getLogger(PanelTemCon.class);

	/** 可搜索的列：TempretureController.titles中在TemConSet有对应字段的项 */
	private static final String[] searchItems = { TempretureController.titles[0], TempretureController.titles[1],
			TempretureController.titles[2], TempretureController.titles[3], TempretureController.titles[4],
			TempretureController.titles[7] };

	private JToolBar jToolBar;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private YButton jButtonInsertBatch;
	private YButton jButtonRefresh;
	private YButton jButtonImport;
	private YButton jButtonExport;
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;

	private JTextField jTextFieldTemConAddrCode;
	private JTextField jTextFieldTemConName;
	private JTextField jTextFieldTemConAddr1;
	private JTextField jTextFieldTemConAddr2;
	private JTextField jTextFieldTemConAddr3;
	private JComboBox jComboBoxSetAddr;
	private JTextField jTextFieldPowers;
	private JTextField jTextFieldSize;
	private JTextField jTextFieldWorkstation;
	private JLabel jLabelTotal;
	private JTable jTableContent;

	public PanelTemCon() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// Rows 0–2 hold the form and row 3 holds the table, which takes all extra height; column 8
		// absorbs extra width.
		thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
		thisLayout.rowHeights = new int[] { 30, 30, 30, 7 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
		thisLayout.columnWidths = new int[] { 80, 100, 80, 100, 80, 100, 80, 100, 20 };
		this.setLayout(thisLayout);

		// Label/field pairs, four per row: addField puts the label at x and the field at x+1.
		jTextFieldTemConAddrCode = addField("单元控制箱", 0, 0);
		jTextFieldTemConName = addField("温控器", 2, 0);
		jTextFieldTemConAddr1 = addField("小区名称", 4, 0);
		jTextFieldTemConAddr2 = addField("楼号", 6, 0);
		jTextFieldTemConAddr3 = addField("房间号", 0, 1);

		addLabel("安装位置", 2, 1);
		String[] positions;
		try {
			// The choices come from the list file named by MvcProperties.position, falling back to
			// its defaults. If reading fails, the combo starts empty but stays editable for free
			// text.
			positions = MvcProperties.loadContents(MvcProperties.position);
		} catch (Exception e) {
			logger.error(e);
			positions = new String[0];
		}
		jComboBoxSetAddr = new JComboBox(new DefaultComboBoxModel(positions));
		jComboBoxSetAddr.setEditable(true);
		this.add(jComboBoxSetAddr, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		jTextFieldPowers = addField("功率(W)", 4, 1);
		// Power starts at powerDefault, and area and workstation start at 0, so get() can parse
		// them even if the user leaves them untouched.
		jTextFieldPowers.setText(Short.toString(MvcProperties.powerDefault));
		jTextFieldSize = addField("面积(m²)", 6, 1);
		jTextFieldSize.setText("0");
		jTextFieldWorkstation = addField("工作站", 0, 2);
		jTextFieldWorkstation.setText("0");
		jTextFieldWorkstation.setToolTipText("0表示在本工作站安装");

		// Shows 0.00 until a controller reports the real total through set(float).
		jLabelTotal = new JLabel();
		this.add(jLabelTotal, new GridBagConstraints(2, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		set(0f);

		jTableContent = new JTable();
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(jTableContent);
		this.add(scrollPane, new GridBagConstraints(0, 3, 9, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void addLabel(String text, int x, int y) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(label, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
	}

	private JTextField addField(String text, int x, int y) {
		addLabel(text, x, y);
		JTextField field = new JTextField();
		this.add(field, new GridBagConstraints(x + 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return field;
	}

	private YButton addButton(Color color, String text, javax.swing.ImageIcon icon) {
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		// Text longer than two characters gets width 90, otherwise 60: 按楼层添加 has five characters
		// and gets 90, 新增 gets 60.
		button.setPreferredSize(new Dimension(text.length() > 2 ? 90 : 60, 30));
		button.setToolTipText(text);
		button.setText(text);
		return button;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		// The toolbar's own background is passed to each YButton.
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		jButtonInsert = addButton(color, "新增", MvcProperties.imageIconInsert);
		jButtonDelete = addButton(color, "删除", MvcProperties.imageIconDelete);
		jButtonUpdate = addButton(color, "修改", MvcProperties.imageIconUpdate);
		jButtonInsertBatch = addButton(color, "按楼层添加", MvcProperties.imageIconSetting);
		jToolBar.addSeparator();
		jButtonRefresh = addButton(color, "刷新", MvcProperties.imageIconRefresh);
		jToolBar.addSeparator();
		jButtonImport = addButton(color, "导入", MvcProperties.imageIconImport);
		jButtonExport = addButton(color, "导出", MvcProperties.imageIconExport);
		jToolBar.addSeparator();

		JLabel jLabel = new JLabel("按");
		jLabel.setPreferredSize(new Dimension(30, 30));
		jLabel.setHorizontalAlignment(SwingConstants.CENTER);
		jToolBar.add(jLabel);

		jComboBoxItem = new JComboBox(new DefaultComboBoxModel(searchItems));
		jComboBoxItem.setMaximumSize(new Dimension(100, 30));
		jToolBar.add(jComboBoxItem);

		jComboBoxMode = new JComboBox(new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" }));
		jComboBoxMode.setMaximumSize(new Dimension(100, 30));
		jToolBar.add(jComboBoxMode);

		jTextFieldValue = new JTextField();
		jTextFieldValue.setMaximumSize(new Dimension(180, 30));
		jTextFieldValue.setMinimumSize(new Dimension(150, 30));
		jToolBar.add(jTextFieldValue);

		// The search button has an icon and tooltip but no text, and a fixed width of 30.
		jButtonSearch = new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch.setPreferredSize(new Dimension(30, 30));
		jButtonSearch.setToolTipText("搜索");
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * 按序：新增，删除，修改，按楼层添加，搜索，刷新，导入，导出
	 */
	public void register(ActionListener[] als) {
		// The listener order differs from the toolbar order: search is fifth here, although it
		// appears last on the toolbar. A shorter array leaves the later buttons without a
		// listener.
		YButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonInsertBatch, jButtonSearch,
				jButtonRefresh, jButtonImport, jButtonExport };
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		// Single selection, so getSelectedIndex names exactly one record or -1.
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int index) {
		// Column -1 with both flags false selects just that row.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public void setContent() {
		jTableContent.updateUI();
	}

	/**
	 * 搜索值；按单元控制箱搜索时把表中所示的16进制地址换成库中的10进制值
	 */
	public String getValue() {
		String s = jTextFieldValue.getText().trim();
		// With titles[0] selected, input 1f returns 31; text that is not hex is returned
		// unchanged.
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
	public int getJComboBoxMode() {
		// Index of the mode combo; the items are fixed, so only 0 or 1 occur once an item is
		// selected.
		return jComboBoxMode.getSelectedIndex();
	}

	/**
	 * 由表单生成温控器；格式不正确时提示并返回null
	 */
	public TempretureController get() {
		TempretureController tc = new TempretureController();
		// All numeric fields are parsed before any text field is copied; one bad number shows the
		// dialog and returns null.
		try {
			// Read as hex, e.g. 1f gives 31.
			tc.setTemConAddrCode(Integer.parseInt(jTextFieldTemConAddrCode.getText().trim(), 16));
			// Short.parseShort limits thermostat number and power to -32768..32767, so a power of
			// 40000 is rejected with the dialog.
			tc.setTemConName(Short.parseShort(jTextFieldTemConName.getText().trim()));
			tc.setPowers(Short.parseShort(jTextFieldPowers.getText().trim()));
			tc.setSize(Float.parseFloat(jTextFieldSize.getText().trim()));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "输入格式不正确：单元控制箱为16进制数，温控器、功率、面积为数字");
			return null;
		}
		tc.setTemConAddr1(jTextFieldTemConAddr1.getText().trim());
		tc.setTemConAddr2(jTextFieldTemConAddr2.getText().trim());
		tc.setTemConAddr3(jTextFieldTemConAddr3.getText().trim());
		Object pos = jComboBoxSetAddr.getSelectedItem();
		// The combo is editable, so the selected item may be typed text that is not in the list.
		tc.setSetAddr(pos == null ? "" : pos.toString().trim());
		String wks = jTextFieldWorkstation.getText().trim();
		// A blank workstation is stored as 0.
		tc.setWorkstation(wks.length() == 0 ? "0" : wks);
		return tc;
	}

	public void set(TempretureController tc) {
		// Shown as lowercase hex without padding, e.g. 31 gives 1f, which get() reads back as the
		// same code.
		jTextFieldTemConAddrCode.setText(Integer.toHexString(tc.getTemConAddrCode()));
		jTextFieldTemConName.setText(Integer.toString(tc.getTemConName()));
		jTextFieldTemConAddr1.setText(tc.getTemConAddr1());
		jTextFieldTemConAddr2.setText(tc.getTemConAddr2());
		jTextFieldTemConAddr3.setText(tc.getTemConAddr3());
		// Because the combo is editable, a position that is not in the list is still shown.
		jComboBoxSetAddr.setSelectedItem(tc.getSetAddr());
		jTextFieldPowers.setText(Integer.toString(tc.getPowers()));
		jTextFieldSize.setText(Float.toString(tc.getSize()));
		jTextFieldWorkstation.setText(tc.getWorkstation());
	}

	/** 显示供暖总面积 */
	public void set(float totalSize) {
		// Two decimals, e.g. 123.456 gives 总面积：123.46 m².
		jLabelTotal.setText("总面积：" + MvcProperties.toStr(totalSize) + " m²");
	}
}
