/*
 * Builds a history-temperature query panel: a toolbar of query buttons and selectors above a
 * single table, with the table's model and listeners supplied from outside. The constructor
 * creates the toolbar first and then the table layout, so callers must fetch the toolbar through
 * getJToolBar and attach listeners with register and registerTable. Selector values are read back
 * as numbers: the controller-box address is parsed as hex, and the controller number is the combo
 * index. The number is checked against count, which the address listener caches from
 * TempretureController.map for the selected address.
 */
package com.jalroria.historyTem.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * <p>内容面板，查询历史温度
*/
public class PanelD8D9 extends JPanel implements ToolBarable{

	private YButton jButtonInsert;
	private YButton jButtonRefresh;
	
	/**
	 * The only content component; its model is replaced by registerTable or
	 * setTableModelPrivilege.
	 */
	private JTable jTableContent;
	private JToolBar jToolBar;
	
	private JComboBox jComboBoxTemConAddrCode;
	private YButton jButtonInqueryD8;
	private YButton jButtonInqueryD9;
	private YButton jButtonHSKZQ;
	private JComboBox jComboBoxTemConName;
	private JComboBox jComboBoxDay;
	
	private JLabel jLabelTemConName;
	/**
	* Auto-generated main method to display this JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}
	
	public PanelD8D9() {
		super();
		buildToolBar();
		initGUI();
	}

	/**
	 * Gives the layout one cell weighted 0.1 in each direction, and fills it with the
	 * scroll-wrapped table through GridBagConstraints.BOTH.
	 */
	private void initGUI() {
		try {
		    GridBagLayout thisLayout = new GridBagLayout();
		    this.setLayout(thisLayout);
		    thisLayout.rowWeights = new double[] {0.1};
		    thisLayout.rowHeights = new int[] {15};
		    thisLayout.columnWeights = new double[] {0.1};
		    thisLayout.columnWidths = new int[] {50};
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent,null);
				this.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}

		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	public void setContent(List<Privilege> list) {
		// Only asks the table to refresh its look; the list argument is not read.
		jTableContent.updateUI();
	}

	/**
	 * Listeners are matched to buttons by position: refresh, start-time query, temperature query,
	 * insert, query-all. More than five listeners throws ArrayIndexOutOfBoundsException, and fewer
	 * leave the trailing buttons without a listener. The address combo's item listener is attached
	 * here too, so count is not refreshed until this has run.
	 */
	public void register(ActionListener[] als) {
		YButton[] buttons = {
				jButtonRefresh,
				jButtonInqueryD8,jButtonInqueryD9,
				jButtonInsert,
				jButtonHSKZQ
			};
		for(int i=0 ; i<als.length ; i++ ){
			buttons[i].addActionListener(als[i]);
		}

		jComboBoxTemConAddrCode.addItemListener(ilTemCon);
	}
	/**
	 * Sets the model and adds a selection listener, limiting the table to one selected row at a
	 * time.
	 */
	public void registerTable(TableModel model , ListSelectionListener lsl){
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Same as registerTable but adds no selection listener.
	 */
	public void setTableModelPrivilege(TableModel model){
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setContent() {
		jTableContent.updateUI();
	}
	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}
	/**
	 * Must run before register, which reads the buttons it creates. The variable d is reused, so
	 * the temperature button shares the 100x28 size of the start button, and the query-all button
	 * shares the 80x30 size of the insert button.
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();	//工具栏
		Color color = jToolBar.getBackground();	//工具栏背景色
		jButtonRefresh =new YButton(color); //刷新按钮
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		Dimension d = new Dimension(60,30);
		jButtonRefresh.setMaximumSize(d);
		jButtonRefresh.setMinimumSize(d);
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		
		jToolBar.addSeparator();//分隔符

		//查询单元控制箱启动时间
		jButtonInqueryD8 =new YButton(color);
		jButtonInqueryD8.setText("启动");
		jToolBar.add(jButtonInqueryD8);
		jButtonInqueryD8.setIcon(MvcProperties.imageIconInquery);
		d = new Dimension(100,28);
		jButtonInqueryD8.setMaximumSize(d);
		jButtonInqueryD8.setMinimumSize(d);
		jButtonInqueryD8.setToolTipText("查询启动时间");	

		//查询单元控制箱温度
		jButtonInqueryD9 = new YButton(color);
		jButtonInqueryD9.setText("温度");
		jToolBar.add(jButtonInqueryD9);
		jButtonInqueryD9.setIcon(MvcProperties.imageIconInquery);
		jButtonInqueryD9.setMaximumSize(d);
		jButtonInqueryD9.setMinimumSize(d);
		jButtonInqueryD9.setToolTipText("查询历史温度");

		jToolBar.addSeparator();	//分隔符	
		jButtonInsert =new YButton(color); //增加按钮
		jToolBar.add(jButtonInsert);
		jButtonInsert.setIcon(MvcProperties.imageIconInsert);
		d = new Dimension(80,30);
		jButtonInsert.setMaximumSize(d);
		jButtonInsert.setMinimumSize(d);
		jButtonInsert.setToolTipText("新加入库");
		jButtonInsert.setText("新加入库");
		
		jToolBar.addSeparator();//分隔符
		
		jButtonHSKZQ = new YButton(color);
		jToolBar.add(jButtonHSKZQ);
		jButtonHSKZQ.setMaximumSize(d);
		jButtonHSKZQ.setMinimumSize(d);
		jButtonHSKZQ.setIcon(MvcProperties.imageIconHSKZQ);
		jButtonHSKZQ.setToolTipText("查询所有单元控制箱");
		jButtonHSKZQ.setText("查询全部");
		
		jToolBar.addSeparator();//分隔符
		JLabel jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("单元控制箱是");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jComboBoxTemConAddrCode = new JComboBox();
		jComboBoxTemConAddrCode.setPreferredSize(new Dimension(80,25));
		jToolBar.add(jComboBoxTemConAddrCode);
		
		JLabel jLabel31 = new JLabel();
		jToolBar.add(jLabel31);
		jLabel31.setText("温控器是");
		jLabel31.setHorizontalAlignment(SwingConstants.CENTER);
		jComboBoxTemConName = new JComboBox();
		// d is reassigned here, which sets both the maximum and minimum size to 50x25.
		jComboBoxTemConName.setMaximumSize(d=new Dimension(50,25));
		jComboBoxTemConName.setMinimumSize(d);
		jToolBar.add(jComboBoxTemConName);
		// Fills the controller-number combo, so index 0 is the all entry and index n is controller
		// n.
		setComboBoxModelTemCon();
		
		jLabelTemConName = new JLabel();
		jToolBar.add(jLabelTemConName);
		jLabelTemConName.setPreferredSize(new Dimension(100,25));
		jLabelTemConName.setText("");
		jLabelTemConName.setHorizontalAlignment(SwingConstants.CENTER);
		
		jToolBar.addSeparator();//分隔符
		JLabel jLabel32 = new JLabel();
		jToolBar.add(jLabel32);
		jLabel32.setText("时间是");
		jLabel32.setHorizontalAlignment(SwingConstants.CENTER);
		ComboBoxModel jComboBoxItemModel = 
			new DefaultComboBoxModel(
					new String[] { "今天" , "昨天"});
		jComboBoxDay = new JComboBox();
		jToolBar.add(jComboBoxDay);
		jComboBoxDay.setModel(jComboBoxItemModel);

	}

	/**
	 * Reads the selected address as hex; for example "1a" gives 26. A null selection or a non-hex
	 * string gives 0.
	 */
	public int getTemConAddrCode() {
		String s = (String) jComboBoxTemConAddrCode.getSelectedItem();
		try {
			return Integer.parseInt(s , 16) ;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Selects by lowercase hex text, so the items must be strings in that same form to match; for
	 * example 26 looks for "1a".
	 */
	public void setTemConAddrCode(int code) {
		jComboBoxTemConAddrCode.setSelectedItem(Integer.toHexString(code));
	}

	public void setSelectedTemConAddrCode(int index) {
		jComboBoxTemConAddrCode.setSelectedIndex(index);
	}
	public Object getTemConAddrAt(int index) {
		return jComboBoxTemConAddrCode.getItemAt(index);
	}

	public void setTemConAddrCodes(Object[] items) {
		ComboBoxModel m = new DefaultComboBoxModel(items);
		jComboBoxTemConAddrCode.setModel(m);
	}

	public JTable getTable() {
		return jTableContent;
	}
	/**
	 * When the address selection changes, looks up that address's controller list, caches its size
	 * in count, and shows the upper limit in the label.
	 */
	transient ItemListener ilTemCon = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			int temConAddrCode = getTemConAddrCode();
			List<TempretureController> list = TempretureController.map.get(temConAddrCode);
			count = list.size();
			jLabelTemConName.setText("序号应小于等于"+ count);
		}
	};
	/**
	 * Number of controllers for the current address, shared by the listener and getTemConName; 0
	 * means it has not been loaded yet.
	 */
	private int count;
	/**
	 * 返回温控器序号，int
	 */
	public int getTemConName() {
		// The index doubles as the controller number because of the leading all entry.
		int i = jComboBoxTemConName.getSelectedIndex();
		// Loads count lazily when the listener has not yet set it.
		if(count == 0){
			int temConAddrCode = getTemConAddrCode();
			List<TempretureController> list = TempretureController.map.get(temConAddrCode);
			count = list.size();
		}
		// For example, with count 3, choosing "5" gives index 5, shows "5不存在！" and returns 0.
		// Choosing the all entry also returns 0.
		if( i > count){
	    	JFrameGuiSuper.gui.showStatus (i + "不存在！");
			return 0;
		}
		return i ;
	}
	/**
	 * Casts the combo index to short: 0 for today, 1 for yesterday.
	 */
	public short getDay() {
		return (short)jComboBoxDay.getSelectedIndex();
	}

	/**
	 * @return 返回单元控制箱数量
	 */
	public int getTemConCount(){
		// Counts the address items currently in the combo model.
		return this.jComboBoxTemConAddrCode.getItemCount();
	}
	
	/**
	 * 单元控制箱里每个温控器序号的下拉列表
	 */
	public void setComboBoxModelTemCon(){
		// The list holds the all entry plus 1 to TemConMaxNum, so it has TemConMaxNum + 1 items.
		List<String> list = new ArrayList<String>();
		list.add("全部");
		for (int i = 1; i <= MvcProperties.TemConMaxNum; i++) {
			list.add(Integer.toString(i));
		}
		ComboBoxModel jComboBoxModel = 
			new DefaultComboBoxModel(list.toArray());
		jComboBoxTemConName.setModel(jComboBoxModel);
	}
}
