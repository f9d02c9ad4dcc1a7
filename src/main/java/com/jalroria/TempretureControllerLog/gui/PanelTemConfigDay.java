/*
 * Swing panel shared by the schedule screens. The user picks a unit control box and a thermostat
 * number and edits 48 half-hourly temperatures; toolbar buttons run set, query, refresh, copy,
 * paste, set-all, import and group-set actions supplied by a controller. getByte and setByte
 * convert between the 48 fields and a directive's data bytes. Static members hold a single
 * progress table that displayProgress moves onto the current schedule panel and setContent
 * refreshes. setItemsWhole reloads box codes and groups into each schedule panel, using the
 * network models when the logged-in user's type is 3 and the database models otherwise.
 */
package com.jalroria.TempretureControllerLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.ModelDBImplTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.TableModelSetAll;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.center.ModelNetImplTemConSetGroup;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.AuthSession;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * 日程/周程设置与查询面板。指令C0…C7（设置）和D0…D7（查询）的48个数据字节
 * 依次为00:00、00:30…23:30每半小时的设定温度（℃，0为关）。
 */
public class PanelTemConfigDay extends JPanel implements ToolBarable {

	static Logger logger = Logger.getLogger(PanelTemConfigDay.class);

	/**
	 * One slot per half hour: 24 × 2 = 48 fields and 48 data bytes.
	 */
	private static final int LEN = 48;

	private JToolBar jToolBar;
	private YButton jButtonSet;
	private YButton jButtonInquery;
	private YButton jButtonRefresh;
	private YButton jButtonCopy;
	private YButton jButtonPaste;
	private YButton jButtonHSKZQ;
	private YButton jButtonImport;
	private YButton jButtonSetGroup;
	private JLabel jLabelAn;
	private JComboBox jComboBoxItem;
	private JLabel jLabelZhu;

	private JComboBox jComboBoxTemConAddrCode;
	private JTextField jTextFieldTemConNo;
	private JTextField jTextFieldDetail;
	private JTextField jTextFieldTemConCount;
	private JTextField jTextFieldDirective;
	private JTextField[] jTextFieldData = new JTextField[LEN];

	/**
	 * Static, so a single progress table and its scroll pane are shared by all instances.
	 */
	private static JTable jTable;
	private static JScrollPane scrollPane;
	/**
	 * The panel that currently holds scrollPane, so it can be detached before being shown
	 * elsewhere.
	 */
	private static PanelTemConfigDay oldPanel;

	public PanelTemConfigDay() {
		buildToolBar();
		initGUI();
	}

	private void initGUI() {
		GridBagLayout thisLayout = new GridBagLayout();
		// Row 3 holds the 240-high grid of slots. Column 5, the only column with weight, is left
		// free for the progress table that displayProgress places across rows 0–4.
		thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
		thisLayout.rowHeights = new int[] { 30, 30, 30, 240, 7 };
		thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
		thisLayout.columnWidths = new int[] { 100, 150, 100, 150, 150, 75 };
		this.setLayout(thisLayout);

		addLabel("单元控制箱", 0, 0);
		jComboBoxTemConAddrCode = new JComboBox();
		this.add(jComboBoxTemConAddrCode, gbc(1, 0, 1));

		addLabel("温控器", 0, 1);
		jTextFieldTemConNo = new JTextField("1");
		this.add(jTextFieldTemConNo, gbc(1, 1, 1));

		addLabel("详细信息", 2, 0);
		jTextFieldDetail = new JTextField("无");
		jTextFieldDetail.setEditable(false);
		this.add(jTextFieldDetail, gbc(3, 0, 2));

		addLabel("现温控器数量", 2, 1);
		jTextFieldTemConCount = new JTextField("0");
		jTextFieldTemConCount.setEditable(false);
		this.add(jTextFieldTemConCount, gbc(3, 1, 1));

		addLabel("指令：", 0, 2);
		jTextFieldDirective = new JTextField();
		jTextFieldDirective.setEditable(false);
		this.add(jTextFieldDirective, gbc(1, 2, 4));

		// 8 rows × 12 cells hold the 48 label/field pairs, six slots per row.
		JPanel body = new JPanel(new GridLayout(8, 12, 4, 2));
		body.setBorder(BorderFactory.createTitledBorder("每半小时设定温度(℃，0为关，请用10进制数填写)"));
		for (int i = 0; i < LEN; i++) {
			// Slot i is hour i/2, at minute 00 when i is even and 30 when odd: i = 0 gives 00:00,
			// i = 27 gives 13:30.
			JLabel label = new JLabel(MvcProperties.toStr(i / 2, 2) + ":" + (i % 2 == 0 ? "00" : "30"));
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			body.add(label);
			jTextFieldData[i] = new JTextField("0");
			body.add(jTextFieldData[i]);
		}
		this.add(body, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
	}

	private void addLabel(String text, int x, int y) {
		JLabel label = new JLabel(text);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		this.add(label, gbc(x, y, 1));
	}

	private static GridBagConstraints gbc(int x, int y, int w) {
		return new GridBagConstraints(x, y, w, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
	}

	private YButton addButton(Color color, String text, String tip, javax.swing.ImageIcon icon, int width) {
		YButton button = new YButton(color);
		jToolBar.add(button);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(width, 30));
		button.setToolTipText(tip);
		button.setText(text);
		return button;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		jButtonSet = addButton(color, "设置", "设置", MvcProperties.imageIconSet, 60);
		jToolBar.addSeparator();
		jButtonInquery = addButton(color, "查询", "查询", MvcProperties.imageIconInquery, 60);
		jToolBar.addSeparator();
		jButtonRefresh = addButton(color, "刷新", "刷新", MvcProperties.imageIconRefresh, 60);
		jToolBar.addSeparator();
		jButtonCopy = addButton(color, "复制", "复制日程数据", MvcProperties.imageIconExport, 60);
		jButtonPaste = addButton(color, "粘贴", "粘贴日程数据", MvcProperties.imageIconImport, 60);
		jToolBar.addSeparator();
		jButtonHSKZQ = addButton(color, "设置全部", "设置所有单元控制箱", MvcProperties.imageIconHSKZQ, 80);
		jToolBar.addSeparator();
		jButtonImport = addButton(color, "导入", "从Excel导入日程数据", MvcProperties.imageIconImport, 60);

		// The group section (label, group combo, label, set button) is the part setEnable shows or
		// hides.
		jToolBar.addSeparator(new Dimension(10, 30));
		jLabelAn = new JLabel("按");
		jLabelAn.setPreferredSize(new Dimension(40, 30));
		jLabelAn.setHorizontalAlignment(SwingConstants.CENTER);
		jToolBar.add(jLabelAn);
		jComboBoxItem = new JComboBox();
		jComboBoxItem.setMaximumSize(new Dimension(80, 30));
		jToolBar.add(jComboBoxItem);
		jLabelZhu = new JLabel("组");
		jLabelZhu.setPreferredSize(new Dimension(40, 30));
		jLabelZhu.setHorizontalAlignment(SwingConstants.CENTER);
		jToolBar.add(jLabelZhu);
		jButtonSetGroup = addButton(color, "设置", "按温控器分组设置", MvcProperties.imageIconHSKZQ, 70);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * 按序：设置，查询，刷新，复制，粘贴，设置全部，导入，按组设置；为null的跳过
	 */
	public void register(ActionListener[] als, ItemListener il) {
		YButton[] buttons = { jButtonSet, jButtonInquery, jButtonRefresh, jButtonCopy, jButtonPaste, jButtonHSKZQ,
				jButtonImport, jButtonSetGroup };
		// Each non-null entry replaces every listener on its button, so registering again with a
		// new controller does not leave the old one attached. A null entry keeps the button's
		// current listeners. il is only added here, never removed.
		for (int i = 0; i < als.length; i++) {
			if (als[i] == null) {
				continue;
			}
			// 先删除后加入，不能对同一个按钮同时加入相同的ActionListener
			ActionListener[] al = buttons[i].getActionListeners();
			for (int j = 0; j < al.length; j++) {
				buttons[i].removeActionListener(al[j]);
			}
			buttons[i].addActionListener(als[i]);
		}
		if (il != null) {
			jComboBoxTemConAddrCode.addItemListener(il);
		}
	}

	/**
	 * @return 48个数据字节，无效输入为0
	 */
	public byte[] getByte() {
		byte[] data = new byte[LEN];
		for (int i = 0; i < LEN; i++) {
			try {
				// Parsed as decimal, keeping only the low 8 bits: 22 gives 22, 300 gives 44, and
				// -1 becomes byte 0xFF; non-numeric text gives 0.
				data[i] = (byte) (Integer.parseInt(jTextFieldData[i].getText().trim()) & 0xFF);
			} catch (NumberFormatException e) {
				data[i] = 0;
			}
		}
		return data;
	}

	/**
	 * 显示查询返回、导入或粘贴的48个数据字节
	 */
	public void setByte(byte[] data) {
		// Shown unsigned, so byte 0xFF reads 255. A shorter array updates only the first fields,
		// and extra bytes are ignored.
		for (int i = 0; i < LEN && i < data.length; i++) {
			jTextFieldData[i].setText(Integer.toString(data[i] & 0xFF));
		}
	}

	public int getTemConAddrCode() {
		try {
			// The items are hex strings; no selection or non-hex text gives 0.
			return Integer.parseInt((String) jComboBoxTemConAddrCode.getSelectedItem(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	public void setTemConAddrCode(int temConAddrCode) {
		// The hex text must match an item exactly, e.g. 26 selects 1a. The combo is not editable,
		// so a code with no matching item leaves the selection as it was.
		jComboBoxTemConAddrCode.setSelectedItem(Integer.toHexString(temConAddrCode));
	}

	public Object getTemConAddrAt(int i) {
		return jComboBoxTemConAddrCode.getItemAt(i);
	}

	public int getTemConCount() {
		// Counts the box codes in the combo, not the thermostat count shown in the form.
		return jComboBoxTemConAddrCode.getItemCount();
	}

	public void setTemConAddrCodes(Object[] temConAddrCodes) {
		// A new DefaultComboBoxModel selects its first item when it has any. Detail and count are
		// then filled for that box; with no items getTemConAddrCode gives 0.
		jComboBoxTemConAddrCode.setModel(new DefaultComboBoxModel(temConAddrCodes));
		List<TempretureController> tcl = TempretureController.getTemCon(getTemConAddrCode());
		if (tcl == null || tcl.size() == 0) {
			setJTextFieldDetail("");
			setJTextFieldTemConCount(0);
		} else {
			setJTextFieldDetail(tcl.get(0).toString());
			setJTextFieldTemConCount(tcl.size());
		}
	}

	public int getJTextFieldTemConNo() {
		try {
			return Integer.parseInt(jTextFieldTemConNo.getText().trim());
		} catch (Exception e) {
			// Invalid input is reset to 0 in the field as well as returned.
			setJTextFieldTemConNo(0);
			return 0;
		}
	}

	public void setJTextFieldTemConNo(int temConNo) {
		jTextFieldTemConNo.setText(Integer.toString(temConNo));
	}

	public void setJTextFieldTemConCount(int count) {
		jTextFieldTemConCount.setText(Integer.toString(count));
	}

	public void setJTextFieldDetail(String s) {
		jTextFieldDetail.setText(s == null ? "" : s);
	}

	public void setTemConNoEditable(boolean b) {
		jTextFieldTemConNo.setEditable(b);
	}

	public void setDirective(String s) {
		jTextFieldDirective.setText(s);
	}

	/**
	 * @param s 设置全部、刷新及分组设置控件是否可用
	 */
	public void setEnable(boolean s) {
		// The two buttons are disabled, while the group controls are hidden completely.
		jButtonHSKZQ.setEnabled(s);
		jButtonRefresh.setEnabled(s);
		jLabelAn.setVisible(s);
		jComboBoxItem.setVisible(s);
		jLabelZhu.setVisible(s);
		jButtonSetGroup.setVisible(s);
	}

	public void setItems(Object[] obj) {
		jComboBoxItem.setModel(new DefaultComboBoxModel(obj));
	}

	public TemConSetGroup getSelectedItem() {
		// The items must be TemConSetGroup objects, as setItemsWhole supplies them.
		return (TemConSetGroup) jComboBoxItem.getSelectedItem();
	}

	/** 在当前日程面板上显示设置进度表 */
	public static void displayProgress(TableModel tableModel) {
		// The current panel is looked up by JFrameGuiSuper.currName; nothing is shown if it is not
		// a schedule panel.
		displayProgress(tableModel, JFrameGuiSuper.gui.getPanel(JFrameGuiSuper.currName));
	}

	public static void displayProgress(TableModel tableModel, JPanel panel) {
		if (!(panel instanceof PanelTemConfigDay))
			return;
		// Detaches scrollPane from the panel that last held it before moving it to this one.
		removeDisplayProgress();
		oldPanel = (PanelTemConfigDay) panel;
		// Created once on first use and reused for every later call.
		if (jTable == null) {
			jTable = new JTable();
			scrollPane = new JScrollPane(jTable);
			scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		}
		// Placed in column 5 across rows 0–4, the column initGUI leaves free.
		oldPanel.add(scrollPane, new GridBagConstraints(5, 0, 1, 5, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jTable.setModel(tableModel);
		oldPanel.revalidate();
	}

	private static void removeDisplayProgress() {
		if (oldPanel == null || scrollPane == null)
			return;
		oldPanel.remove(scrollPane);
	}

	public static void setContent(List<TemConLog> l) {
		if (jTable == null)
			return;
		((TableModelSetAll) jTable.getModel()).setList(l);
		jTable.updateUI();
	}

	/** 重新载入所有日程面板的单元控制箱和温控器组 */
	public static void setItemsWhole() {
		boolean net = AuthSession.getInstance().getUser().getType() == 3;
		List<TemConSetGroup> listGroup = null;
		try {
			listGroup = net ? ModelNetImplTemConSetGroup.getInstance().get()
					: ModelDBImplTemConSetGroup.getInstance().get();
		} catch (Exception e) {
			// On failure listGroup stays null, so only the box codes are refreshed below.
			logger.error("形成日程设置面板时，", e);
		}
		// Uses the same network or database switch as the group load.
		List<String> codes = net ? ModelNetImplTemCon.getInstance().toTemConString()
				: ModelDBImplTemCon.getInstance().toTemConString();
		// Each title in Directive54.titles is looked up as a panel; any title whose panel is not a
		// PanelTemConfigDay is skipped.
		for (int i = 0; i < Directive54.titles.length; i++) {
			Object panel = JFrameGuiSuper.gui.getPanel(Directive54.titles[i]);
			if (!(panel instanceof PanelTemConfigDay))
				continue;
			((PanelTemConfigDay) panel).setTemConAddrCodes(codes.toArray());
			if (listGroup != null)
				((PanelTemConfigDay) panel).setItems(listGroup.toArray());
		}
	}
}
