/*
 * Swing panel that shows temperature history rows in a single-selection table and builds a
 * companion tool bar of refresh, export, column-setting and search controls for a host window to
 * display and wire up. The constructors store name and liveMode, call buildToolBar, then initGUI;
 * the controller attaches listeners through the register methods and reads the search criteria
 * back through the getters. The tool bar has fewer controls when liveMode is true or the session
 * user's type is not 2, and those fields stay null. A right-click popup menu, once registered,
 * records the clicked row in popupMenuIndex so its menu actions can read it.
 */
package com.jalroria.historyTem.gui;

import com.jalroria.MvcProperties;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.user.AuthSession;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelHistoryTem extends JPanel implements ToolBarable {
	private YButton jButtonSearch;
	private JComboBox<String> jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox<String> jComboBoxMode;
	private YButton jButtonSet;
	private YButton jButtonSearch2;
	private JFormattedTextField jTextFieldValue2;
	private JComboBox<String> jComboBoxMode2;
	private YButton jButtonExport;
	private YButton jButtonRefresh;
	private YButton jButtonSetting;
	private JTable jTableContent;
	private JToolBar jToolBar;
	private YButton jButtonSearch3;
	private JCalendarCombo dateStart;
	private JCalendarCombo dateEnd;
	private YButton jButtonSearch4;
	private JComboBox<String> jComboBoxWk;
	private JCheckBox jCheckCondition;
	/**
	 * Read by buildToolBar. When true, only the refresh, export, setting and optional alarm
	 * buttons are built, and every search field stays null.
	 */
	private boolean liveMode;

	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}

	public PanelHistoryTem() {
		super();
		buildToolBar();
		initGUI();
	}

	/**
	 * name and liveMode must be assigned before buildToolBar runs, because it reads both to decide
	 * which controls exist.
	 */
	public PanelHistoryTem(String name, boolean liveMode) {
		super();
		this.name = name;
		this.liveMode = liveMode;
		buildToolBar();
		initGUI();
	}

	/**
	 * name stays null here, so jButtonSet is never created and registerErr does nothing.
	 */
	public PanelHistoryTem(boolean liveMode) {
		super();
		this.liveMode = liveMode;
		buildToolBar();
		initGUI();
	}

	/**
	 * Uses a 13-column by 3-row grid. The scroll pane spans all of it, so the table fills the
	 * panel, and the tool bar is placed elsewhere through getJToolBar.
	 */
	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			thisLayout.rowWeights = new double[] { 0.1, 0.1, 0.1 };
			thisLayout.rowHeights = new int[] { 7, 7, 7 };
			thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.1 };
			thisLayout.columnWidths = new int[] { 50, 50, 50, 45, 56, 117, 50, 203, 44, 50, 50, 20, 7 };
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				this.add(scrollPane, new GridBagConstraints(0, 0, 13, 3, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedIndex(int index) {
		// toggle and extend are both false, so the given row becomes the only selected row, even
		// when it is already selected.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	/**
	 * Listeners are matched by position: 0 refresh, 1 export, 2 setting, 3 search, 4 and 5 the
	 * temperature and date searches, 6 the workstation search. A listener whose button was not
	 * built is dropped. The array may hold at most seven entries.
	 */
	public void register(ActionListener[] als) {
		YButton[] buttons = { jButtonRefresh, jButtonExport, jButtonSetting, jButtonSearch, jButtonSearch2,
				jButtonSearch3, jButtonSearch4 };
		for (int i = 0; i < als.length; i++) {
			if (buttons[i] != null)
				buttons[i].addActionListener(als[i]);
		}
	}

	/**
	 * Single selection is forced after any listener is added, so getSelectedRow always names the
	 * one chosen row, or -1 if none.
	 */
	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		if (lsl != null)
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setContent() {
		// Re-installs the table's UI delegate, which repaints it from whatever the current model
		// holds. No data is passed in.
		this.jTableContent.updateUI();
	}

	public void setContent(HistoryTem item) {
		this.jTableContent.updateUI();
	}

	/**
	 * The search getters here depend on fields built only when liveMode is false.
	 */
	public String getValue() {
		return jTextFieldValue.getText();
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	public int getIndex() {
		return jComboBoxItem.getSelectedIndex();
	}

	public int getMode() {
		// The mode combo holds just "=", so this returns 0 whenever it has a selection.
		return jComboBoxMode.getSelectedIndex();
	}

	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		// d is reassigned before each control, so every widget gets its own fixed maximum and
		// minimum size.
		Dimension d = new Dimension(55, 28);
		jToolBar.addSeparator();
		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setMaximumSize(d);
		jButtonRefresh.setMinimumSize(d);
		jButtonRefresh.setText("刷新");
		jToolBar.addSeparator();
		jButtonExport = new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setMaximumSize(d);
		jButtonExport.setMinimumSize(d);
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");
		// 列设置
		jToolBar.addSeparator();
		jButtonSetting = new YButton(color);
		jToolBar.add(jButtonSetting);
		jButtonSetting.setIcon(MvcProperties.imageIconSetting);
		jButtonSetting.setMaximumSize(d = new Dimension(70, 28));
		jButtonSetting.setMinimumSize(d);
		jButtonSetting.setText("列设置");
		// 只在故障报警中有效
		if (name != null && name.equals("故障报警")) {
			jButtonSet = new YButton(color);
			jToolBar.add(jButtonSet);
			jButtonSet.setIcon(MvcProperties.imageIconSet);
			jButtonSet.setMaximumSize(d = new Dimension(100, 28));
			jButtonSet.setMinimumSize(d);
			jButtonSet.setText("设置报警温度");
			jToolBar.addSeparator();
		}
		if (!liveMode) {
			jToolBar.addSeparator(new Dimension(5, 30));
			// Item choices come from HistoryTem.titlesSearch, and getIndex returns the position
			// within that array.
			ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel<>(HistoryTem.titlesSearch);
			jComboBoxItem = new JComboBox<>();
			jComboBoxItem.setMaximumSize(d = new Dimension(80, 28));
			jComboBoxItem.setMinimumSize(d);
			jComboBoxItem.setModel(jComboBoxModeModel);
			jToolBar.add(jComboBoxItem);

			ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel<>(new String[] { "=" });
			jComboBoxMode = new JComboBox<>();
			jComboBoxMode.setMaximumSize(d = new Dimension(45, 28));
			jComboBoxMode.setMinimumSize(d);
			jToolBar.add(jComboBoxMode);
			jComboBoxMode.setModel(jComboBoxItemModel);

			jTextFieldValue = new JTextField();
			jTextFieldValue.setMaximumSize(d = new Dimension(60, 28));
			jTextFieldValue.setMinimumSize(d);
			jToolBar.add(jTextFieldValue);

			jButtonSearch = new YButton(color);
			jToolBar.add(jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setMaximumSize(d = new Dimension(50, 28));
			jButtonSearch.setMinimumSize(d);
			jButtonSearch.setText("搜索");
			// 用户类型为2时显示的项目
			if (AuthSession.getInstance().getUser().getType() == 2) {
				jToolBar.addSeparator();
				// 分类搜索2
				JLabel jLabel3 = new JLabel();
				jToolBar.add(jLabel3);
				jLabel3.setText("室温");
				jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

				ComboBoxModel jComboBoxItemModel1 = new DefaultComboBoxModel<>(new String[] { ">", "=", "<", ">=", "<=" });
				jComboBoxMode2 = new JComboBox<>();
				jComboBoxMode2.setMaximumSize(d = new Dimension(50, 28));
				jComboBoxMode2.setMinimumSize(d);
				jToolBar.add(jComboBoxMode2);
				jComboBoxMode2.setModel(jComboBoxItemModel1);

				jTextFieldValue2 = new JFormattedTextField();
				jTextFieldValue2.setMaximumSize(d = new Dimension(50, 28));
				jTextFieldValue2.setMinimumSize(d);
				jToolBar.add(jTextFieldValue2);

				jButtonSearch2 = new YButton(color);
				jToolBar.add(jButtonSearch2);
				jButtonSearch2.setIcon(MvcProperties.imageIconSearch);
				jButtonSearch2.setMaximumSize(d = new Dimension(30, 28));
				jButtonSearch2.setMinimumSize(d);
				jButtonSearch2.setToolTipText("按温度值搜索");
				jToolBar.addSeparator(new Dimension(5, 30));

				// 设置分类搜索3
				JLabel jLabel31 = new JLabel();
				jToolBar.add(jLabel31);
				jLabel31.setText("从");
				jLabel31.setHorizontalAlignment(SwingConstants.CENTER);

				// The start picker is 120 wide and the end picker 100, and the two get different
				// second constructor arguments.
				dateStart = new JCalendarCombo(1, true);
				dateStart.setDate(new Date());
				dateStart.setMaximumSize(d = new Dimension(120, 28));
				dateStart.setMinimumSize(d);
				jToolBar.add(dateStart);

				JLabel jLabel32 = new JLabel();
				jToolBar.add(jLabel32);
				jLabel32.setText("到");
				jLabel32.setHorizontalAlignment(SwingConstants.CENTER);

				dateEnd = new JCalendarCombo(1, false);
				dateEnd.setDate(new Date());
				dateEnd.setMaximumSize(d = new Dimension(100, 28));
				dateEnd.setMinimumSize(d);
				jToolBar.add(dateEnd);

				jButtonSearch3 = new YButton(color);
				jToolBar.add(jButtonSearch3);
				jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
				jButtonSearch3.setMaximumSize(d = new Dimension(30, 28));
				jButtonSearch3.setMinimumSize(d);
				jButtonSearch3.setToolTipText("按日期搜索");
				// 设置分类搜索4
				JLabel jLabel33 = new JLabel();
				jToolBar.add(jLabel33);
				jLabel33.setText("工作站");
				jLabel33.setHorizontalAlignment(SwingConstants.CENTER);

				jComboBoxWk = new JComboBox<>();
				jComboBoxWk.setMaximumSize(d = new Dimension(100, 28));
				jComboBoxWk.setMinimumSize(d);
				jToolBar.add(jComboBoxWk);

				jButtonSearch4 = new YButton(color);
				jToolBar.add(jButtonSearch4);
				jButtonSearch4.setIcon(MvcProperties.imageIconSearch);
				jButtonSearch4.setPreferredSize(new Dimension(30, 30));
				jButtonSearch4.setToolTipText("按工作站搜索");
			}
			// 条件累加
			jCheckCondition = new JCheckBox("条件累加");
			jToolBar.add(jCheckCondition);
			jCheckCondition.setPreferredSize(new Dimension(70, 30));
			jCheckCondition.setToolTipText("条件累加");
		}
	}

	public boolean doesCondition() {
		return jCheckCondition.isSelected();
	}

	public Date getDateStart() {
		Date d = dateStart.getDate();
		// The start is passed through getCurrentDayBegin, while getDateEnd passes the end through
		// getNextDayBegin. The two bounds are therefore normalized differently before a search
		// uses them.
		return MvcProperties.getCurrentDayBegin(d);
	}

	public void setDateStart(Date dateStart) {
		this.dateStart.setDate(dateStart);
	}

	public Date getDateEnd() {
		Date d = dateEnd.getDate();
		return MvcProperties.getNextDayBegin(d);
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd.setDate(dateEnd);
	}

	public float getJTextFieldValue2() {
		String s = jTextFieldValue2.getText();
		try {
			// Float.parseFloat trims surrounding whitespace, so " 21.5 " gives 21.5. An empty or
			// non-numeric entry such as "abc" shows a status message and returns 0.0f, which
			// callers cannot tell apart from a real 0.
			return Float.parseFloat(s);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus("获取温度值时错误" + s + ":" + e);
			return 0.0f;
		}
	}

	public void setJTextFieldValue2(float textFieldValue2) {
		// Writes the float's text form, for example 21.5f becomes "21.5".
		jTextFieldValue2.setText(Float.toString(textFieldValue2));
	}

	public String getJComboBoxMode2() {
		return (String) jComboBoxMode2.getSelectedItem();
	}

	public void setJComboBoxMode2(String comboBoxMode2) {
		jComboBoxMode2.setSelectedItem(comboBoxMode2);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the temperature and date search buttons are toggled. The panel's own enabled state
		// is left unchanged.
		if (jButtonSearch2 != null)
			jButtonSearch2.setEnabled(enabled);
		if (jButtonSearch3 != null)
			jButtonSearch3.setEnabled(enabled);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public int getTableSelected() {
		return jTableContent.getSelectedRow();
	}

	/**
	 * initPopupMenu appends to the shared jMenu, so each call adds another full set of items and
	 * another mouse listener.
	 */
	public void registerPopupMenu(ActionListener al[]) {
		initPopupMenu(al);
		jTableContent.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Runs on every click, whatever the button, before the menu is shown. rowAtPoint
				// gives -1 for a point below the last row, and that value is stored as it is.
				popupMenuIndex = jTableContent.rowAtPoint(e.getPoint());
				if (e.getButton() == MouseEvent.BUTTON3)
					jMenu.show(jTableContent, e.getX(), e.getY());
			}
		});

	}

	public void initPopupMenu(ActionListener[] al) {
		String name = "温控器设置与查询";
		// 温控器设置与查询
		JMenu jMenuSub = new JMenu(name);
		jMenu.add(jMenuSub);
		// Only the first column of each Directive14.setTitles row is used, as the item label.
		String[] ss = new String[Directive14.setTitles.length];
		for (int i = 0; i < Directive14.setTitles.length; i++) {
			ss[i] = (String) Directive14.setTitles[i][0];
		}
		for (int i = 0; i < ss.length; i++) {
			JMenuItem jMenuItem = new JMenuItem(ss[i]);
			// All of these items share al[0]. A JMenuItem's action command defaults to its text,
			// so the listener can tell items apart by label. al needs at least three entries.
			jMenuItem.addActionListener(al[0]);
			jMenuSub.add(jMenuItem);
		}
		// 日程设置与查询
		String[] ss1 = new String[] { "日程设置与查询" };
		for (int i = 0; i < ss1.length; i++) {
			JMenuItem jMenuItem = new JMenuItem(ss1[i]);
			jMenuItem.addActionListener(al[1]);
			jMenu.add(jMenuItem);
		}
		// 周程设置与查询
		name = "周程设置与查询";
		JMenu jMenuSub1 = new JMenu(name);
		jMenu.add(jMenuSub1);
		// Seven weekday items, from 周日 through 周六, all share al[2].
		String[] ss2 = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		for (int i = 0; i < ss2.length; i++) {
			JMenuItem jMenuItem = new JMenuItem(ss2[i]);
			jMenuItem.addActionListener(al[2]);
			jMenuSub1.add(jMenuItem);
		}
		// 缴费状态
		name = "缴费状态";
		JMenu jMenuSub2 = new JMenu(name);
		jMenu.add(jMenuSub2);
		String[] ss3 = Payment.payStates;
		// The ButtonGroup lets only one payment state be checked at a time. These radio buttons
		// get no action listener; register(ItemListener[]) supplies one per button.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < ss3.length; i++) {
			button[i] = new JRadioButton(ss3[i]);
			group.add(button[i]);
			jMenuSub2.add(button[i]);
		}
	}

	/**
	 * Fixed at three slots, so Payment.payStates may have at most three entries. The slots stay
	 * null until initPopupMenu fills them.
	 */
	JRadioButton[] button = new JRadioButton[3];
	private int popupMenuIndex;

	/**
	 * Created by a field initializer, which runs before any constructor body, so it always exists
	 * when initPopupMenu adds to it.
	 */
	private JPopupMenu jMenu = new JPopupMenu();

	private String name;

	/**
	 * initPopupMenu must run first, and ils needs one listener for each of the three buttons, in
	 * the same order as Payment.payStates.
	 */
	public void register(ItemListener[] ils) {
		for (int i = 0; i < button.length; i++) {
			button[i].addItemListener(ils[i]);
		}
	}

	public int getPopupMenuIndex() {
		return popupMenuIndex;
	}

	public void setPopupMenuIndex(int popupMenuIndex) {
		this.popupMenuIndex = popupMenuIndex;
	}

	/*
	 * 设置工作站
	 */
	public void setJComboBoxWk(List list) {
		// Replaces the whole model with the list's elements in order. An item listener already
		// added to jComboBoxWk stays attached, because it belongs to the combo and not to the
		// model.
		ComboBoxModel model = new DefaultComboBoxModel<>(list.toArray());
		jComboBoxWk.setModel(model);
	}

	public Object getSelectedIndexWk() {
		// Returns the selected workstation item itself, not its index. It returns null when the
		// combo was not built, that is in liveMode or for users whose type is not 2.
		return jComboBoxWk == null ? null : jComboBoxWk.getSelectedItem();
	}

	public void register(ItemListener il) {
		// The listener is silently ignored when the workstation combo was not built.
		if (jComboBoxWk != null)
			jComboBoxWk.addItemListener(il);
	}

	public void registerErr(ActionListener al) {
		// jButtonSet exists only when the panel was constructed with the name 故障报警.
		if (jButtonSet != null)
			jButtonSet.addActionListener(al);
	}
}
