/*
 * Builds a simpler query panel with one details table filling the panel and a toolbar holding
 * export, two column-setting buttons, a control-box selector, a date range, a query button and a
 * minutes total. As in the fee panel, the panel attaches no behaviour itself. A controller wires
 * buttons by position through register, supplies the model and selection listener with
 * registerTableDetails, reads the control-box code and dates back, and shows results with
 * setContentDetails and setTotal.
 */
package com.jalroria.fee.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelTime extends JPanel implements ToolBarable {

	private JScrollPane jScrollPane1;
	private YButton jButtonExport;
	private JTable jTableDetails;
	private JLabel jLabel1;
	private JToolBar jToolBar;
	private JPanel panel1;
	private JComboBox jComboBoxTemConAddr;
	private JCalendarCombo dateStart;
	private JCalendarCombo dateEnd;
	private JLabel jLabelTotal;
	private YButton jButtonSearch3;
	private YButton jButtonSettingAll;
	private YButton jButtonSetting;

	public static void main(String[] args) {
		PanelTime inst = new PanelTime();
		JFrame frame = new JFrame();
		frame.getContentPane().add(inst.getJToolBar(), BorderLayout.NORTH);
		frame.getContentPane().add(inst, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * PanelTime constructor comment.
	 */
	public PanelTime() {
		super();
		// The toolbar must be built before register runs, since every button in its array is
		// created there; initGUI only creates the table.
		buildToolBar();
		initGUI();
	}

	/**
	 * 构建界面：数据详情表
	 */
	private void initGUI() {
		try {
			this.setLayout(new BorderLayout());
			JScrollPane jScrollPane1 = new JScrollPane();
			this.add(jScrollPane1);

			jTableDetails = new JTable();
			// The local scroll pane is the only container here, and the jScrollPane1 field is left
			// unassigned.
			jScrollPane1.setViewportView(jTableDetails);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param als ActionListener[]
	 */
	public void register(ActionListener[] als) {
		YButton[] btns = new YButton[] { jButtonSearch3, jButtonExport,  jButtonSettingAll,  jButtonSetting };
		// Listeners are matched by position to query, export, show-all-columns and column setting;
		// a fifth listener raises ArrayIndexOutOfBoundsException and missing ones leave later
		// buttons unwired.
		for (int i = 0; i < als.length; i++)
			btns[i].addActionListener(als[i]);
	}

	/**
	 * 
	 * @param tableModel TableModel
	 * @param lsl ListSelectionListener
	 */
	public void registerTableDetails(TableModel tableModel, ListSelectionListener lsl) {
		jTableDetails.setModel(tableModel);
		// Each call adds another selection listener, so registering twice fires the controller
		// twice per selection change.
		jTableDetails.getSelectionModel().addListSelectionListener(lsl);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * 设置界面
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
		Color color = jToolBar.getBackground();
		
		jToolBar.addSeparator();
		
		// 导出按钮
		jButtonExport = new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new Dimension(60, 30));
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");

		jToolBar.addSeparator();

		jButtonSettingAll = new YButton(color);
		jToolBar.add(jButtonSettingAll);
		jButtonSettingAll.setIcon(MvcProperties.imageIconSetting);
		jButtonSettingAll.setPreferredSize(new Dimension(90, 30));
		jButtonSettingAll.setToolTipText("显示所有列");
		jButtonSettingAll.setText("全列设置");
		
		jButtonSetting = new YButton(color);
		jToolBar.add(jButtonSetting);
		jButtonSetting.setIcon(MvcProperties.imageIconSetting);
		jButtonSetting.setPreferredSize(new Dimension(60, 30));
		jButtonSetting.setToolTipText("列设置");
		jButtonSetting.setText("列设置");

		jToolBar.addSeparator();
		JLabel jLabel3 = new JLabel();
		jLabel3.setPreferredSize(new Dimension(80, 30));
		jToolBar.add(jLabel3);
		jLabel3.setText("单元控制箱：");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		Dimension d = null;
		jComboBoxTemConAddr = new JComboBox();
		// Max and min are set to the same size so the toolbar layout keeps the combo at 80x30
		// instead of stretching it.
		jComboBoxTemConAddr.setMaximumSize(d=new Dimension(80, 30));
		jComboBoxTemConAddr.setMinimumSize(d);
		jToolBar.add(jComboBoxTemConAddr);
		
		JLabel jLabel31 = new JLabel();
		jToolBar.add(jLabel31);
		jLabel31.setText(" 日期: 从");
		jLabel31.setHorizontalAlignment(SwingConstants.CENTER);
		
		dateStart = new JCalendarCombo(1, true);
		// Both pickers start at construction time; only the start is later cut back to midnight by
		// getDateStart.
		dateStart.setDate(new Date());
		dateStart.setMaximumSize(d=new Dimension(150, 30));
		dateStart.setMinimumSize(d);
		jToolBar.add(dateStart);
		
		JLabel jLabel32 = new JLabel();
		jToolBar.add(jLabel32);
		jLabel32.setText("到");
		jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
		
		dateEnd = new JCalendarCombo(1, false);
		dateEnd.setDate(new Date());
		dateEnd.setMaximumSize(d=new Dimension(150, 30));
		dateEnd.setMinimumSize(d);
		jToolBar.add(dateEnd);

		// 查询按钮
		jButtonSearch3 = new YButton(color);
		jToolBar.add(jButtonSearch3);
		jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch3.setText("查询");
		jButtonSearch3.setPreferredSize(new Dimension(80, 30));
		jButtonSearch3.setToolTipText("显示");

		// A fixed 10x30 gap separates the query button from the total caption.
		jToolBar.addSeparator(new Dimension(10,30));
		
		JLabel jLabel33 = new JLabel();
		jToolBar.add(jLabel33);
		jLabel33.setText("合计：");
		jLabel33.setHorizontalAlignment(SwingConstants.CENTER);
		
		jLabelTotal = new JLabel();
		jToolBar.add(jLabelTotal);
		jLabelTotal.setPreferredSize(new Dimension(60, 30));
		jLabelTotal.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * 获取开始日期（当天零点）
	 * 
	 * @return
	 */
	public Date getDateStart() {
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
		// Selects the item equal to the lowercase hex text of the code, for example 10 becomes
		// "a"; without a matching item JComboBox leaves the selection unchanged.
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
			// Hex parse of the selected item, so "a" gives 10; "全部", a null selection or a
			// non-String item end in the catch and yield 0.
			return Integer.parseInt(s, 16);
		}catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 设置单元控制箱接口编号选项数组，末尾追加“全部”
	 * 
	 * @param temConAddrCodes
	 */
	public void setTemConAddrCodes(Object[] temConAddrCodes) {
		ComboBoxModel cbm= new DefaultComboBoxModel(temConAddrCodes);
		jComboBoxTemConAddr.setModel(cbm);
		// The "全部" entry is appended after the codes, so its index equals the array length, which
		// setSelectedTemConAddrCode can use to select it.
		jComboBoxTemConAddr.addItem("全部");
	}

	/**
	 * 设置合计（分钟）
	 * 
	 * @param total int
	 */
	public void setTotal(int total) {
		// Shows the integer followed by the minutes unit, for example 125 becomes "125分钟"; no unit
		// conversion is applied.
		jLabelTotal.setText("" + Integer.toString(total) + "分钟");
	}

	/**
	 * 获取表
	 * 
	 * @return
	 */
	public JTable getTable() {
		// The details table is the only table, so it is what callers get here.
		return jTableDetails;
	}
}
