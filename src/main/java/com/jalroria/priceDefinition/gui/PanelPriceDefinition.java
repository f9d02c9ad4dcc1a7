/*
 * Form, table and toolbar for editing connected time segments of the day, each with a type whose
 * price comes from MvcProperties.fees. A controller wires actions through register and
 * registerTable. It fills the form with set, setFromTime, setLeaveTimeModel and the spinner model
 * setters, and reads it back with get. The number offered for a new segment, nextNum, is one more
 * than the largest number in the table's first column, recomputed on each setLeaveTimeModel call.
 * getValue, getItem and getJComboBoxMode supply the toolbar search criteria.
 */
package com.jalroria.priceDefinition.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 峰谷平时间段设置：从0:00到24:00依次定义相连的时间段及其类型（谷/平/峰）。
 * 起始时间固定为已定义时间段的结束时间，用户选择类型和结束时间。
 */
public class PanelPriceDefinition extends JPanel implements ToolBarable {
	public static String name = "峰谷平时间段设置";

	private JToolBar jToolBar;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private YButton jButtonRefresh;
	private YButton jButtonExport;
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;

	private JTextField jTextFieldNum;
	/**
	 * Number for the next new segment. setLeaveTimeModel sets it, and it is copied into the number
	 * field when 新增 is pressed.
	 */
	private int nextNum = 1;
	private JComboBox jComboBoxType;
	private JTextField jTextFieldPrice;
	private JSpinner jSpinnerFromHour;
	private JSpinner jSpinnerFromMinute;
	private JSpinner jSpinnerToHour;
	private JSpinner jSpinnerToMinute;
	private JComboBox jComboBoxLeaveTime;
	private JTable jTableContent;

	public PanelPriceDefinition() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// Rows 0 and 1 hold the form and row 2 the table. Only the table row and the last column
		// take weight, so any extra space goes to them.
		thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.1 };
		thisLayout.rowHeights = new int[] { 30, 30, 7 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
		// Nine columns: four label/field pairs fill columns 0 to 7, and column 8 is filler.
		thisLayout.columnWidths = new int[] { 60, 80, 60, 60, 60, 60, 60, 60, 20 };
		this.setLayout(thisLayout);

		jTextFieldNum = new JTextField();
		// Only code sets the number: either from a selected segment or from nextNum.
		jTextFieldNum.setEditable(false);
		addLabeled("序号", jTextFieldNum, 0, 0);

		// The type's list index is both the index into MvcProperties.fees and the stored type
		// value.
		jComboBoxType = new JComboBox(new DefaultComboBoxModel(PriceDefinition.types));
		addLabeled("类型", jComboBoxType, 2, 0);
		jComboBoxType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPrice();
			}
		});

		jTextFieldPrice = new JTextField();
		jTextFieldPrice.setEditable(false);
		addLabeled("电价(元)", jTextFieldPrice, 4, 0);
		// The listener above writes to jTextFieldPrice, which exists only from this point, so the
		// initial price is shown here.
		showPrice();

		jSpinnerFromHour = new JSpinner();
		jSpinnerFromMinute = new JSpinner();
		jSpinnerToHour = new JSpinner();
		jSpinnerToMinute = new JSpinner();
		// Replaces the default spinner models with bounded 0 to 24 hour and 0 to 59 minute models.
		// A default JSpinner holds 0, so every spinner keeps 0 here.
		setSpinnerFromHourModel();
		setSpinnerFromMinuteModel();
		// A new panel proposes a segment ending at 24:00.
		jSpinnerToHour.setValue(24);
		// 起始时间由已定义的时间段决定，不可修改
		jSpinnerFromHour.setEnabled(false);
		jSpinnerFromMinute.setEnabled(false);
		addLabeled("起始 时", jSpinnerFromHour, 0, 1);
		addLabeled("分", jSpinnerFromMinute, 2, 1);
		addLabeled("结束 时", jSpinnerToHour, 4, 1);
		addLabeled("分", jSpinnerToMinute, 6, 1);

		jComboBoxLeaveTime = new JComboBox();
		addLabeled("剩余时间段", jComboBoxLeaveTime, 6, 0);

		jTableContent = new JTable();
		JScrollPane scrollPane = new JScrollPane(jTableContent);
		// The table spans all nine columns of row 2 and fills its cell.
		this.add(scrollPane, new GridBagConstraints(0, 2, 9, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Places a right-aligned label at column x and the component at x + 1 on row y, so each call
	 * takes two columns.
	 */
	private void addLabeled(String text, JComponent c, int x, int y) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(label, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		this.add(c, new GridBagConstraints(x + 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void showPrice() {
		// Shows the fee stored at the selected type's index.
		jTextFieldPrice.setText(MvcProperties.toStr(MvcProperties.fees[jComboBoxType.getSelectedIndex()]));
	}

	private YButton addButton(Color color, String text, javax.swing.ImageIcon icon) {
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(60, 30));
		button.setToolTipText(text);
		button.setText(text);
		return button;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		// Buttons take the toolbar's background so they blend in with it.
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		jButtonInsert = addButton(color, "新增", MvcProperties.imageIconInsert);
		jButtonDelete = addButton(color, "删除", MvcProperties.imageIconDelete);
		jButtonUpdate = addButton(color, "修改", MvcProperties.imageIconUpdate);
		jToolBar.addSeparator();
		jButtonRefresh = addButton(color, "刷新", MvcProperties.imageIconRefresh);
		jToolBar.addSeparator();
		jButtonExport = addButton(color, "导出", MvcProperties.imageIconExport);
		jToolBar.addSeparator();

		JLabel jLabel = new JLabel("按");
		jLabel.setPreferredSize(new Dimension(30, 30));
		jLabel.setHorizontalAlignment(SwingConstants.CENTER);
		jToolBar.add(jLabel);
		jComboBoxItem = new JComboBox(new DefaultComboBoxModel(PriceDefinition.titlesSearch));
		jComboBoxItem.setMaximumSize(new Dimension(100, 30));
		jToolBar.add(jComboBoxItem);
		jComboBoxMode = new JComboBox(new DefaultComboBoxModel(new String[] { "精确匹配", "模糊匹配" }));
		jComboBoxMode.setMaximumSize(new Dimension(100, 30));
		jToolBar.add(jComboBoxMode);
		jTextFieldValue = new JTextField();
		jTextFieldValue.setMaximumSize(new Dimension(180, 30));
		jTextFieldValue.setMinimumSize(new Dimension(150, 30));
		jToolBar.add(jTextFieldValue);
		// The search button has an icon and tooltip but no text, so it gets a narrower size than
		// the others.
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
	 * 按序：新增，删除，修改，刷新，搜索，导出
	 */
	public void register(final ActionListener[] als) {
		// The order of this array is the order expected in als.
		YButton[] buttons = { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh, jButtonSearch,
				jButtonExport };
		// The loop starts at 1 because als[0] is wrapped below instead. als needs at least one
		// entry and no more than six.
		for (int i = 1; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
		// 新增的时间段取新序号，而不是表中所选时间段的序号
		jButtonInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jTextFieldNum.setText(Integer.toString(nextNum));
				// The number field is filled before the controller's handler runs, so a get()
				// inside it sees the new number.
				als[0].actionPerformed(e);
			}
		});
	}

	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		// Single selection makes getSelectedIndex refer to exactly one row.
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int index) {
		// Selects only the given row, replacing any earlier selection.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public void setContent() {
		// Reinstalls the table's UI delegate so the table is redrawn from its model.
		jTableContent.updateUI();
	}

	/** 搜索值；按类型搜索时把谷/平/峰换成库中的0/1/2 */
	public String getValue() {
		String s = jTextFieldValue.getText().trim();
		// When searching by type, the entered text is matched against types. For example, text
		// equal to types[2] returns "2"; text that matches no type is returned trimmed and
		// unchanged.
		if (PriceDefinition.titlesSearch[1].equals(getItem())) {
			for (int i = 0; i < PriceDefinition.types.length; i++) {
				if (PriceDefinition.types[i].equals(s))
					return Integer.toString(i);
			}
		}
		return s;
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	/** 0 精确匹配，1 模糊匹配 */
	public int getJComboBoxMode() {
		return jComboBoxMode.getSelectedIndex();
	}

	/**
	 * 由表单生成时间段：序号为所选时间段的序号，或新时间段的序号
	 */
	public PriceDefinition get() {
		PriceDefinition pd = new PriceDefinition();
		try {
			// An empty or non-numeric number field falls back to 1.
			pd.setNum(Integer.parseInt(jTextFieldNum.getText()));
		} catch (NumberFormatException e) {
			pd.setNum(1);
		}
		pd.setType(jComboBoxType.getSelectedIndex());
		// The casts hold because every spinner uses an integer SpinnerNumberModel.
		pd.setFromHour((Integer) jSpinnerFromHour.getValue());
		pd.setFromMinute((Integer) jSpinnerFromMinute.getValue());
		pd.setToHour((Integer) jSpinnerToHour.getValue());
		pd.setToMinute((Integer) jSpinnerToMinute.getValue());
		return pd;
	}

	/** 显示所选时间段的序号、类型和结束时间，起始时间不变 */
	public void set(PriceDefinition pd) {
		jTextFieldNum.setText(Integer.toString(pd.getNum()));
		// Selecting the type fires the combo's listener, so the price field follows.
		jComboBoxType.setSelectedIndex(pd.getType());
		jSpinnerToHour.setValue(pd.getToHour());
		jSpinnerToMinute.setValue(pd.getToMinute());
	}

	public void setFromTime(int hour, int minute) {
		jSpinnerFromHour.setValue(hour);
		jSpinnerFromMinute.setValue(minute);
	}

	/** 小时 0～24 */
	public void setSpinnerFromHourModel() {
		// Resets both the start and end hour models. A current value survives only if it lies
		// within 0 to 24.
		jSpinnerFromHour.setModel(new SpinnerNumberModel(value(jSpinnerFromHour, 24), 0, 24, 1));
		jSpinnerToHour.setModel(new SpinnerNumberModel(value(jSpinnerToHour, 24), 0, 24, 1));
	}

	/** 分钟 0～59 */
	public void setSpinnerFromMinuteModel() {
		// Resets both the start and end minute models, keeping current values that lie within 0 to
		// 59.
		jSpinnerFromMinute.setModel(new SpinnerNumberModel(value(jSpinnerFromMinute, 59), 0, 59, 1));
		jSpinnerToMinute.setModel(new SpinnerNumberModel(value(jSpinnerToMinute, 59), 0, 59, 1));
	}

	private static int value(JSpinner spinner, int max) {
		Object v = spinner.getValue();
		int i = v instanceof Integer ? (Integer) v : 0;
		// Non-Integer values and values outside 0..max become 0. For example, a minute value of 45
		// stays 45, while 60 becomes 0.
		return i < 0 || i > max ? 0 : i;
	}

	/** 显示剩余时间段，序号定为新时间段的序号 */
	public void setLeaveTimeModel(String[] leaveTimes) {
		jComboBoxLeaveTime.setModel(new DefaultComboBoxModel(leaveTimes));
		int num = 0;
		TableModel model = jTableContent.getModel();
		// Finds the largest Integer in column 0. For example, numbers 1, 3, 2 give nextNum 4, and
		// an empty table gives 1.
		for (int i = 0; i < model.getRowCount(); i++) {
			Object o = model.getValueAt(i, 0);
			if (o instanceof Integer && (Integer) o > num)
				num = (Integer) o;
		}
		nextNum = num + 1;
		// The form shows the new number at once, ready for an insert.
		jTextFieldNum.setText(Integer.toString(nextNum));
	}
}
