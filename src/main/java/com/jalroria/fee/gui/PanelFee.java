/*
 * Builds a fee-management Swing panel that a controller drives from outside: a toolbar holding
 * refresh, export, column-setting, fee-compute, control-box and date-range controls, plus a
 * vertical split with a summary/content table on top and a details table below. The constructor
 * builds every widget, and the panel itself attaches no behaviour. Callers then wire listeners in
 * with register, which matches listeners to buttons by position, and supply table models with
 * registerTable and registerTableDetails. After that, the controller reads the query inputs
 * (control-box code and date range) through the getters and pushes results back through setTotal,
 * setContent and setContentDetails.
 */
package com.jalroria.fee.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelFee extends JPanel implements ToolBarable {

	private JScrollPane jScrollPane1;
	private YButton jButtonExport;
	private YButton jButtonRefresh;
	private JTable jTableContent;
	private JTable jTableDetails;
	private JLabel jLabel1;
	private JToolBar jToolBar;
	private JSplitPane jSplitPane1;
	private JPanel panel1;
	private JComboBox jComboBoxTemConAddr;
	private JCalendarCombo dateStart;
	private JCalendarCombo dateEnd;
	private JLabel jLabelTotal;
	private YButton jButtonSearch3;
	private YButton jButtonCompute;
	private YButton jButtonRefreshDetail;
	private JLabel jLabelEnergy;
	private JLabel jLabelSize;
	private JLabel jLabelEnergyAverage;
	private JLabel jLabelTotalAverage;
	private YButton buttonSort1;
	private YButton buttonSort2;
	private YButton buttonSort3;
	private YButton jButtonSetting;
	private YButton jButtonSettingAll;

	private static String name = "计费管理";

	/**
	 * 在最大化窗口中显示本面板
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.getContentPane().add(new PanelFee());
		f.setExtendedState(Frame.MAXIMIZED_BOTH);
		f.setVisible(true);
	}

	/**
	 * PanelFee constructor comment.
	 */
	public PanelFee() {
		super();
		// Both builders must run before register is called, because its button array reads fields
		// filled in here: the toolbar buttons in buildToolBar and the sort buttons in initGUI.
		buildToolBar();
		initGUI();
	}

	/**
	 * 构建界面：上方为汇总与户表数据，下方为数据详情
	 */
	private void initGUI() {
		try {
			this.setLayout(new BorderLayout());
			jSplitPane1 = new JSplitPane();
			this.add(jSplitPane1);
			jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

			JPanel panel1 = new JPanel();
			GridBagLayout panel1Layout = new GridBagLayout();
			// Ten column weights against nine widths: only the last column (index 9) has weight 1,
			// so it takes all extra horizontal space while the caption/value columns keep their
			// fixed 80/100 pixel widths.
			panel1Layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
			panel1Layout.columnWidths = new int[] { 80, 100, 80, 100, 80, 100, 80, 100, 0 };
			// Rows 0 and 2 (summary labels and sort buttons) stay 40 px high; row 1 has weight 1,
			// so the content table absorbs all spare vertical space.
			panel1Layout.rowHeights = new int[] { 40, 0, 40 };
			panel1Layout.rowWeights = new double[] { 0, 1, 0 };
			panel1.setLayout(panel1Layout);
			jSplitPane1.add(panel1, "top");

			buttonSort1 = new YButton(Color.LIGHT_GRAY);
			buttonSort1.setText("按序号排列");
			// Each sort button spans two columns of row 2, so the three sit under column pairs
			// 0-1, 2-3 and 4-5.
			panel1.add(buttonSort1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			buttonSort2 = new YButton(Color.LIGHT_GRAY);
			buttonSort2.setText("按单位面积能耗从大到小排列");
			panel1.add(buttonSort2, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			buttonSort3 = new YButton(Color.LIGHT_GRAY);
			buttonSort3.setText("按单位面积价格从大到小排列");
			panel1.add(buttonSort3, new GridBagConstraints(4, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			jScrollPane1 = new JScrollPane();
			jScrollPane1.setMinimumSize(new Dimension(1000,400));
			// The grid width is taken from columnWeights.length (10), so the content table spans
			// every column of the grid even if columns are added later.
			panel1.add(jScrollPane1, new GridBagConstraints(0, 1, panel1Layout.columnWeights.length, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			jTableContent = new JTable();
			jScrollPane1.setViewportView(jTableContent);

			JLabel jLabel3 = new JLabel();
			jLabel3.setText("总面积：");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
			// Row 0 alternates a centred caption in an even column with a bordered, right-aligned
			// value label in the next odd column; setTotal fills the value labels.
			panel1.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			jLabelSize = new JLabel("");
			panel1.add(jLabelSize, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelSize.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelSize.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));

			JLabel jLabel31 = new JLabel();
			jLabel31.setText("总能耗：");
			jLabel31.setHorizontalAlignment(SwingConstants.CENTER);
			panel1.add(jLabel31, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			jLabelEnergy = new JLabel("");
			jLabelEnergy.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelEnergy.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			panel1.add(jLabelEnergy, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			JLabel jLabel32 = new JLabel();
			jLabel32.setText("平均能耗：");
			jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
			panel1.add(jLabel32, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			jLabelEnergyAverage = new JLabel("");
			jLabelEnergyAverage.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelEnergyAverage.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			panel1.add(jLabelEnergyAverage, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			JLabel jLabel33 = new JLabel();
			jLabel33.setText("总价：");
			jLabel33.setHorizontalAlignment(SwingConstants.CENTER);
			panel1.add(jLabel33, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			jLabelTotal = new JLabel("");
			jLabelTotal.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelTotal.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			panel1.add(jLabelTotal, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			JLabel jLabel34 = new JLabel();
			jLabel34.setText("单位面积均价：");
			jLabel34.setHorizontalAlignment(SwingConstants.CENTER);
			panel1.add(jLabel34, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			jLabelTotalAverage = new JLabel("");
			jLabelTotalAverage.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelTotalAverage.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			panel1.add(jLabelTotalAverage, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			// The local variable holds the bottom pane for the details table, while the field of
			// the same name keeps referring to the upper content pane.
			JScrollPane jScrollPane1 = new JScrollPane();
			jScrollPane1.setMinimumSize(new Dimension(1000,100));
			jSplitPane1.add(jScrollPane1, "bottom");

			jTableDetails = new JTable();
			jScrollPane1.getViewport().add(jTableDetails, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取户表数据表选中的行号
	 * 
	 * @return
	 */
	public int getSelectedIndex() {
		// Returns -1 when no row is selected, in the view's row order.
		return jTableContent.getSelectedRow();
	}

	/**
	 * 设置户表数据表选中的行号
	 * 
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		// With toggle and extend both false, the given row replaces the selection, and a row that
		// is already selected stays selected.
		jTableContent.changeSelection(index, -1, false, false);
	}

	/**
	 * 
	 * @param als ActionListener[]
	 */
	public void register(ActionListener[] als) {

		// Listener i is attached to button i in this fixed order; with fewer listeners the
		// trailing buttons stay unwired, and more than nine raises ArrayIndexOutOfBoundsException.
		YButton[] btns = new YButton[] { jButtonSearch3, jButtonRefresh, jButtonCompute, jButtonExport, jButtonRefreshDetail, buttonSort1, buttonSort2, buttonSort3, jButtonSetting };
		// 查询、刷新、电费计算、导出、细目显示、三种排序、列设置
		for (int i = 0; i < als.length; i++)
			btns[i].addActionListener(als[i]);
	}

	/**
	 * 
	 * @param tableModel TableModel
	 * @param lsl ListSelectionListener
	 */
	public void registerTable(TableModel tableModel, ListSelectionListener lsl) {
		// Besides the model, this also adds a selection listener, so calling it repeatedly stacks
		// listeners; setTableModel swaps only the model.
		jTableContent.setModel(tableModel);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * 
	 * @param tableModel TableModel
	 * @param lsl ListSelectionListener
	 */
	public void registerTableDetails(TableModel tableModel, ListSelectionListener lsl) {
		jTableDetails.setModel(tableModel);
		jTableDetails.getSelectionModel().addListSelectionListener(lsl);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * 设置户表数据表模型
	 * 
	 * @param tableModel
	 */
	public void setTableModel(TableModel tableModel) {
		jTableContent.setModel(tableModel);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * 设置界面
	 */
	public void setContent() {
		// 设置户表内容
		jTableContent.updateUI();
	}

	/**
	 * 设置数据详情界面
	 */
	public void setContentDetails() {
		// 设置数据详情
		jTableDetails.updateUI();
	}

	/**
	 * 获取工具条
	 * 
	 * @return
	 */
	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * 构建工具条
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();
		// The toolbar's own background is passed to each YButton so the buttons blend into the
		// bar.
		Color color = jToolBar.getBackground();
		// 刷新按钮
		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60, 30));
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();

		// 导出按钮
		jButtonExport = new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new Dimension(60, 30));
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");

		jToolBar.addSeparator();

		// 列设置按钮
		jButtonSetting = new YButton(color);
		jToolBar.add(jButtonSetting);
		jButtonSetting.setIcon(MvcProperties.imageIconSetting);
		jButtonSetting.setPreferredSize(new Dimension(70, 30));
		jButtonSetting.setToolTipText("列设置");
		jButtonSetting.setText("列设置");

		jToolBar.addSeparator();

		jButtonCompute = new YButton(color);
		jToolBar.add(jButtonCompute);
		jButtonCompute.setIcon(MvcProperties.imageIconCompute);
		jButtonCompute.setPreferredSize(new Dimension(90, 30));
		jButtonCompute.setToolTipText("电费计算");
		jButtonCompute.setText("电费计算");

		jToolBar.addSeparator();
		JLabel jLabel3 = new JLabel();
		jLabel3.setPreferredSize(new Dimension(80, 30));
		jToolBar.add(jLabel3);
		jLabel3.setText("单元控制箱:");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		jComboBoxTemConAddr = new JComboBox();
		Dimension d = new Dimension(70, 30);
		// Equal maximum and minimum sizes pin the combo to 70x30 so the toolbar's layout does not
		// stretch it across the spare width.
		jComboBoxTemConAddr.setMaximumSize(d);
		jComboBoxTemConAddr.setMinimumSize(d);
		jToolBar.add(jComboBoxTemConAddr);

		JLabel jLabel31 = new JLabel();
		jToolBar.add(jLabel31);
		jLabel31.setText("日期：从");
		jLabel31.setHorizontalAlignment(SwingConstants.CENTER);

		Dimension d1 = new Dimension(160, 30);
		dateStart = new JCalendarCombo(1, true);
		// Both date pickers start at the construction-time instant, so an untouched range covers
		// today from midnight up to that moment.
		dateStart.setDate(new Date());
		dateStart.setMaximumSize(d1);
		dateStart.setMinimumSize(d1);
		jToolBar.add(dateStart);

		JLabel jLabel32 = new JLabel();
		jToolBar.add(jLabel32);
		jLabel32.setText("到");
		jLabel32.setHorizontalAlignment(SwingConstants.CENTER);

		dateEnd = new JCalendarCombo(1, false);
		dateEnd.setDate(new Date());
		dateEnd.setMaximumSize(d1);
		dateEnd.setMinimumSize(d1);
		jToolBar.add(dateEnd);

		// 查询按钮
		jButtonSearch3 = new YButton(color);
		jToolBar.add(jButtonSearch3);
		jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch3.setText("查询");
		jButtonSearch3.setPreferredSize(new Dimension(70, 30));
		jButtonSearch3.setToolTipText("显示");

		jToolBar.addSeparator();

		// 详情按钮
		jButtonRefreshDetail = new YButton(color);
		jToolBar.add(jButtonRefreshDetail);
		jButtonRefreshDetail.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefreshDetail.setText("细目显示");
		jButtonRefreshDetail.setPreferredSize(new Dimension(90, 30));
	}

	/**
	 * 获取表
	 * 
	 * @return
	 */
	public JTable getTable() {
		return jTableContent;
	}

	/**
	 * 获取开始日期（当天零点）
	 * 
	 * @return
	 */
	public Date getDateStart() {
		// Only the start is cut back to the beginning of its day by
		// MvcProperties.getCurrentDayBegin; the end date keeps whatever time of day the picker
		// holds.
		return MvcProperties.getCurrentDayBegin(dateStart.getDate());
	}

	/**
	 * 设置开始日期
	 * 
	 * @param date
	 */
	public void setDateStart(Date date) {
		dateStart.setDate(date);
	}

	/**
	 * 获取结束日期
	 * 
	 * @return
	 */
	public Date getDateEnd() {
		return dateEnd.getDate();
	}

	/**
	 * 设置结束日期
	 * 
	 * @param date
	 */
	public void setDateEnd(Date date) {
		dateEnd.setDate(date);
	}

	/**
	 * 设置单元控制箱接口编号（当显示多单元时）
	 * 
	 * @param addr
	 */
	public void setTemConAddrCode(int addr) {
		// The code is shown as lowercase hex without leading zeros, for example 26 becomes "1a";
		// JComboBox only selects an item equal to that string, so if none matches the selection
		// stays unchanged.
		jComboBoxTemConAddr.setSelectedItem(Integer.toHexString(addr));
	}

	/**
	 * 设置当前选择的单元
	 * 
	 * @param index
	 */
	public void setSelectedTemConAddrCode(int index) {
		jComboBoxTemConAddr.setSelectedIndex(index);
	}

	/**
	 * 获取单元控制箱接口编号（当显示多单元时），无法解析时返回0
	 * 
	 * @return
	 */
	public int getTemConAddrCode() {
		try {
			String s = (String) jComboBoxTemConAddr.getSelectedItem();
			// Parses the item as hex, so "1a" gives 26; the appended "全部" item, an empty combo
			// (null item) or a non-String item all throw and fall through to 0.
			return Integer.parseInt(s, 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 设置单元控制箱接口编号选项数组，末尾追加“全部”
	 * 
	 * @param temConAddrCodes
	 */
	public void setTemConAddrCodes(Object[] temConAddrCodes) {
		// DefaultComboBoxModel selects the first code when the array is non-empty; with an empty
		// array the appended "全部" becomes the selection, which getTemConAddrCode reads as 0.
		ComboBoxModel cbm = new DefaultComboBoxModel(temConAddrCodes);
		jComboBoxTemConAddr.setModel(cbm);
		jComboBoxTemConAddr.addItem("全部");
	}

	/**
	 * 设置总面积、总能耗、总价及其平均值
	 * 
	 * @param size float
	 * @param enery float
	 * @param total float
	 */
	public void setTotal(float size, float enery, float total) {
		jLabelSize.setText(MvcProperties.toStr(size) + "m²");
		jLabelEnergy.setText(MvcProperties.toStr(enery) + "KWh");
		// A zero area leaves both average labels blank and so avoids float division producing
		// Infinity or NaN; for size 100, energy 250 and total 50, the averages passed to
		// MvcProperties.toStr are 2.5 per m² and 0.5 per m².
		jLabelEnergyAverage.setText((size != 0 ? MvcProperties.toStr(enery / size) + "/m²" : ""));
		jLabelTotal.setText("￥" + MvcProperties.toStr(total));
		jLabelTotalAverage.setText((size != 0 ? "￥" + MvcProperties.toStr(total / size) + "/m²" : ""));
	}
}
