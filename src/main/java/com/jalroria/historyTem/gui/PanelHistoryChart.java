/*
 * Draws temperature history charts on a panel whose toolbar selects the controller box, the
 * controller, the number of days, the date range and an accumulate option. paint renders whatever
 * TemChart objects are held in the static ViewHistoryTempImpl.listChart, so setContent only
 * triggers a repaint after that list has been filled elsewhere. Callers attach the clear and show
 * button handlers with register, which also starts tracking the panel size on resize and show
 * events. The getters turn the toolbar inputs into plain values: hex address, decimal controller
 * number, dates, day count and checkbox state.
 */
package com.jalroria.historyTem.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.historyTem.TemChart;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.freixas.jcalendar.JCalendarCombo;

/**
 * 历史温度显示面板
*/
public class PanelHistoryChart extends JPanel implements ToolBarable{

	private JComboBox jComboBoxTemConAddr;
	private JTextField jTextFieldTemConName;
	private YButton jButtonRefresh;
	private JToolBar jToolBar;
	private YButton jButtonSearch3;
	private JCalendarCombo dateStart;
	private JCalendarCombo dateEnd;
	/**
	 * Kept up to date by the component listener, and stays 0 until register has been called and a
	 * resize or show event has occurred.
	 */
	private int width;
	private int height;
	private JCheckBox jCheckBox;
	private JSpinner jSpinnerDays;
	/**
	 * Static title text for the panel, shared by all instances.
	 */
	public static String name = "温度数据分析";
	/**
	* Auto-generated main method to display this JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}
	
	public PanelHistoryChart() {
		super();
		buildToolBar();
	}

	/**
	 * Listeners are matched by position to the clear button and then the show button. More than
	 * two throws ArrayIndexOutOfBoundsException.
	 */
	public void register(ActionListener[] als) {
		YButton[] buttons = {
				jButtonRefresh,jButtonSearch3
			};
		for(int i=0 ; i<als.length ; i++ ){
			buttons[i].addActionListener(als[i]);
		}
		this.addComponentListener(cl);
	}
	@Override
	public void paint(Graphics g) {
		// The normal painting runs first so the charts are drawn on top of the children. Each
		// chart paints its background before its lines.
		super.paint(g);
		if( ViewHistoryTempImpl.listChart != null && ViewHistoryTempImpl.listChart.size() != 0){
			for (TemChart tc : ViewHistoryTempImpl.listChart) {
				tc.paintBackground(g);
				tc.paint(g);
			}
			// 图例
			g.setColor(TemChart.floorColor);
			g.fillRect(20,10,12,12);
			g.setColor(TemChart.roomColor);
			g.fillRect(20,30,12,12);
			g.setColor(Color.black);
			g.drawString("地温", 35, 20);
			g.drawString("室温", 35, 40);
		}

	}

	/**
	 * 返回应输入温控器序号
	 * @return 整型,如果输入的字符串不是数字,返回0,并把文本清0.
	 */
	public int getTemConName() {
		// For example, "3" returns 3, while "" or "a" resets the field to "0" and returns 0.
		String s = jTextFieldTemConName.getText();
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			jTextFieldTemConName.setText("0");
			return 0;
		}
	}
	public int getTemConAddr() {
		// The combo is editable, so the text may be typed by the user. It is parsed as hex, for
		// example "1a" gives 26. Non-hex text or a null selection throws NumberFormatException,
		// because nothing here catches it.
		String s = (String)(jComboBoxTemConAddr.getSelectedItem()) ;
		return Integer.parseInt(s , 16); 
	}
	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
	/**
	 * Called only by the constructor. Both calendar combos start at the current date, so the
	 * default range covers a single day.
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();	//工具栏
		Color color = jToolBar.getBackground();	//工具栏背景色
		jToolBar.addSeparator();	//分隔符
		jButtonRefresh =new YButton(color); //刷新按钮
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60,30));
		jButtonRefresh.setToolTipText("清屏");
		jButtonRefresh.setText("清屏");

		jToolBar.addSeparator();//分隔符

		JLabel jLabel3 = new JLabel();
		jLabel3.setPreferredSize(new Dimension(80,30));
		jToolBar.add(jLabel3);
		jLabel3.setText("单元控制箱：");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jComboBoxTemConAddr = new JComboBox();
		jComboBoxTemConAddr.setPreferredSize(new Dimension(70,30));
		jComboBoxTemConAddr.setEditable(true);
		jToolBar.add(jComboBoxTemConAddr);
		
		JLabel jLabel31 = new JLabel();
		jLabel31.setPreferredSize(new Dimension(60,30));
		jToolBar.add(jLabel31);
		jLabel31.setText("温控器：");
		jLabel31.setHorizontalAlignment(SwingConstants.CENTER);

		jTextFieldTemConName = new JTextField("0");
		jTextFieldTemConName.setPreferredSize(new Dimension(40,30));
		jToolBar.add(jTextFieldTemConName);
		
		jToolBar.addSeparator(new Dimension(10,30));
		JLabel jLabel32 = new JLabel();
		jLabel32.setPreferredSize(new Dimension(70,30));
		jToolBar.add(jLabel32);
		jLabel32.setText("显示天数");
		jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
		jSpinnerDays = new JSpinner();
		// 默认显示2天图形，还可增加或减少
		Integer value = new Integer(2);
		Integer min = new Integer(1);
		Integer max = new Integer(10);
		Integer step = new Integer(1);
		SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
		jSpinnerDays.setModel(model );
		jSpinnerDays.setPreferredSize(new Dimension(50,30));
		jToolBar.add(jSpinnerDays);
		jToolBar.addSeparator(new Dimension(10,30));
		
		JLabel jLabel33 = new JLabel();
		jToolBar.add(jLabel33);
		jLabel33.setText("日期从");
		jLabel33.setHorizontalAlignment(SwingConstants.CENTER);
		dateStart = new JCalendarCombo(Calendar.SHORT, true);
		dateStart.setDate(new Date());
		jToolBar.add(dateStart);
		JLabel jLabel34 = new JLabel();
		jToolBar.add(jLabel34);
		jLabel34.setText("到");
		jLabel34.setHorizontalAlignment(SwingConstants.CENTER);
		dateEnd = new JCalendarCombo(Calendar.SHORT, false);
		dateEnd.setDate(new Date());
		jToolBar.add(dateEnd);

		jButtonSearch3 =new YButton(color); //显示按钮
		jToolBar.add(jButtonSearch3);
		jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch3.setText("显示");
		jButtonSearch3.setPreferredSize(new Dimension(80,30));
		jButtonSearch3.setToolTipText("图形显示");

		jToolBar.addSeparator();//分隔符
		jCheckBox = new JCheckBox();
		jToolBar.add(jCheckBox);
		jCheckBox.setPreferredSize(new Dimension(100,30));
		jCheckBox.setText("累加显示");
	}

	public Date getDateStart() {
		return dateStart.getDate();
	}
	/**
	 * 设置起始日期
	 * @param dateStart
	 */
	public void setDateStart(Date dateStart) {
		this.dateStart.setDate(dateStart);
	}
	public Date getDateEnd() {
		return dateEnd.getDate();
	}
	/**
	 * 设置结束日期
	 * @param dateEnd
	 */
	public void setDateEnd(Date dateEnd) {
		this.dateEnd.setDate(dateEnd);
	}
	/**
	 * Selects by lowercase hex text, matching the form that getTemConAddr parses.
	 */
	public void setTemConAddrCode(int code) {
		jComboBoxTemConAddr.setSelectedItem(Integer.toHexString(code));
	}
	public void setSelectedTemConAddrCode(int index) {
		jComboBoxTemConAddr.setSelectedIndex(index);
	}
	public Object getTemConAddrAt(int index) {
		return jComboBoxTemConAddr.getItemAt(index);
	}
	/**
	 * Replaces the whole item list; the selection then follows DefaultComboBoxModel's default of
	 * the first item.
	 */
	public void setTemConAddrCodes(Object[] items) {
		ComboBoxModel m = new DefaultComboBoxModel(items);
		jComboBoxTemConAddr.setModel(m);
	}
	
	/**
	 * Both events copy the current size into width and height, keeping them current after layout
	 * changes.
	 */
	transient ComponentListener cl = new ComponentAdapter() {

		@Override
		public void componentResized(ComponentEvent e) {
			width = getWidth();
			height = getHeight();
		}
		@Override
		public void componentShown(ComponentEvent e) {
			width = getWidth();
			height = getHeight();
		}
	};

	/**
	 * 只调用重画
	 */
	public void setContent() {
		repaint();
	}
	/**
	 * True when accumulated display is ticked.
	 */
	public boolean getJCheckBox() {
		return jCheckBox.isSelected();
	}

	/**
	 * @return 显示天数
	 */
	public int getDays(){
		return ((Integer)this.jSpinnerDays.getValue()) ;
	}
}
