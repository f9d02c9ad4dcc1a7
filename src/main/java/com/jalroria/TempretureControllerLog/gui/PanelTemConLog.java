/*
 * Builds a Swing panel for the temperature-controller log: a table in a scroll pane, plus a
 * separate toolbar with refresh, export, column-setting, a field/mode/value search and a
 * date-range search. The constructor creates the toolbar before the table layout. A controller
 * then attaches button listeners through register, in a fixed order, and attaches the table model
 * through registerTable or setTableModelPrivilege. The getters read the current search inputs when
 * the controller handles a click. The toolbar is never added to the panel itself, so the host must
 * place it using getJToolBar.
 */
package com.jalroria.TempretureControllerLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendar;
import org.freixas.jcalendar.JCalendarCombo;

/**
 * 
 * 功能：温控日志面板
 */
@SuppressWarnings({ "rawtypes"})
public class PanelTemConLog extends JPanel implements ToolBarable {

	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private JComboBox jComboBoxMode2;
	private JCalendar jCalendarBegin;
	private JCalendar jCalendarEnd;
	
	private YButton jButtonExport;
	private YButton jButtonRefresh;
	private YButton jButtonSetting;
	private javax.swing.JTable jTableContent;
	private JToolBar jToolBar;
	private JCalendarCombo dateStart;	
	private JCalendarCombo dateEnd;
	private YButton jButtonSearch3;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		PanelTemConLog inst = new PanelTemConLog();
		frame.getContentPane().add(inst.getJToolBar(), BorderLayout.NORTH);
		frame.getContentPane().add(inst, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

	// Both builders run here, so the buttons, the search inputs and the table exist before
	// register, registerTable or any getter can be called.
	public PanelTemConLog() {
		buildToolBar();
		initGUI();
	}
	
	public JTable getTable(){
		return jTableContent;
	}

	private void initGUI() {
		try {	
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			{
				// Gives three equally weighted rows and thirteen columns, where only the last two
				// columns take extra width; the scroll pane below spans all of them.
				thisLayout.rowWeights = new double[] {0.1, 0.1, 0.1};
				thisLayout.rowHeights = new int[] {7, 7, 7};
				thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.1};
				thisLayout.columnWidths = new int[] {50, 50, 50, 45, 56, 117, 50, 203, 44, 50, 50, 20, 7};
			}

			jTableContent = new JTable();		
			
			JScrollPane scrollPane = new JScrollPane();

			// Adding the table to the viewport makes it the scrolled view, so its header and rows
			// scroll inside the pane.
			scrollPane.getViewport().add(jTableContent, null);
			// Spanning 13 columns and 3 rows with BOTH fill lets the scroll pane cover the whole
			// grid.
			add(scrollPane, new GridBagConstraints(0, 0, 13, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setContent(List<Privilege> list){
		jTableContent.updateUI();
	}	
	public void setSelectedIndex(int selectedIndex) {
		// With toggle and extend both false, JTable clears the selection and selects the row.
		jTableContent.changeSelection(selectedIndex, -1, false, false);
	}
	public int getSelectedIndex(){
		// Returns -1 when no row is selected, which callers must handle before indexing the model.
		return jTableContent.getSelectedRow();
	}
	// Listeners are matched to buttons by position: 0 is refresh, 1 export, 2 column settings, 3
	// the field search, 4 the date search. Passing fewer leaves the later buttons without a
	// listener, and passing more than five throws ArrayIndexOutOfBoundsException.
	public void register(ActionListener[] als){
		YButton[] jButtons = new YButton[]{
				jButtonRefresh,jButtonExport,jButtonSetting,jButtonSearch,jButtonSearch3
		};
		for(int i=0;i<als.length;i++){
			jButtons[i].addActionListener(als[i]);
		}
	}	
	
	// setModel keeps the table's existing selection model, so the listener stays attached across
	// later model changes. Single selection keeps getSelectedIndex referring to one row.
	public void registerTable(TableModel table,ListSelectionListener listener){
		jTableContent.setModel(table);
		jTableContent.getSelectionModel().addListSelectionListener(listener);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}	
	
	public void setTableModelPrivilege(TableModel table){
		jTableContent.setModel(table);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	public void setContent(){
		jTableContent.updateUI();
	}
	public String getValue() {
		return jTextFieldValue.getText();
	}
	public String getItem() {
		return (String)jComboBoxItem.getSelectedItem();
	}
	// Returns the position in the mode combo, 0 for exact match and 1 for fuzzy match, whereas
	// getJComboBoxMode returns the label text.
	public int getMode() {
		return jComboBoxMode.getSelectedIndex() ;
	}
	@Override
	public JToolBar getJToolBar(){
		return jToolBar;
	}		
	
	@SuppressWarnings("unchecked")
	public void buildToolBar() {
		jToolBar = new JToolBar() ;
		// Each YButton receives the toolbar's own background colour so that it matches the bar.
		Color c = jToolBar.getBackground();//选取JToolBar的背景颜色	
		
		jToolBar.addSeparator() ;//添加一条分割线
		jButtonRefresh = new YButton(c);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60,30));
		jButtonRefresh.setToolTipText("刷新");	//JToolBar中的子组件是按照添加的先后顺序排列的	
		jButtonRefresh.setText("刷新");
		
		jToolBar.addSeparator() ;
		jButtonExport = new YButton(c);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new Dimension(60,30));
		jButtonExport.setToolTipText("导出");	
		jButtonExport.setText("导出");
		
		jToolBar.addSeparator() ;
		jButtonSetting = new YButton(c);
		jToolBar.add(jButtonSetting);
		jButtonSetting.setIcon(MvcProperties.imageIconSetting);
		jButtonSetting.setPreferredSize(new Dimension(60,30));
		jButtonSetting.setToolTipText("列设置");	
		jButtonSetting.setText("列设置");
		
		jToolBar.addSeparator(new Dimension(10,30));
		// This model fills jComboBoxItem with TemConLog.titlesSearch, which are the choices
		// getItem and getJComboBoxItem return.
		@SuppressWarnings({ "unchecked" })
		ComboBoxModel jComboBoxModeModel = 
				new DefaultComboBoxModel(TemConLog.titlesSearch);
		jComboBoxItem = new JComboBox();
		jComboBoxItem.setModel(jComboBoxModeModel);
		jToolBar.add(jComboBoxItem);
		@SuppressWarnings({ "unchecked" })
		ComboBoxModel jComboBoxItemModel = 
				new DefaultComboBoxModel(
						new String[] {"精确匹配", "模糊匹配" });
		jComboBoxMode = new JComboBox();
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxItemModel);
		
		jTextFieldValue = new JTextField();
		jToolBar.add(jTextFieldValue);
		
		// The search button carries only an icon and tooltip, with no text, so it is narrower (30
		// by 30) than the 60-wide labelled buttons.
		jButtonSearch = new YButton(c);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch.setPreferredSize(new Dimension(30,30));
		jButtonSearch.setToolTipText("搜索");	
		
		jToolBar.addSeparator();
		
		//date
		jToolBar.addSeparator(new Dimension(10,30));
		JLabel jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("日期从");	
		jLabel3.setHorizontalAlignment(0);	
		
		// Both date combos start at the current date and time, so until the user changes them
		// getDateStart and getDateEnd return nearly the same instant.
		dateStart = new JCalendarCombo(1,true);
		dateStart.setDate(new Date());
		jToolBar.add(dateStart);
		
		JLabel jLabel31 = new JLabel();
		jToolBar.add(jLabel31);
		jLabel31.setText("到");	
		jLabel31.setHorizontalAlignment(0);	
		
		dateEnd = new JCalendarCombo(1,false);
		dateEnd.setDate(new Date());
		jToolBar.add(dateEnd);		
		
		// A second search button, separate from jButtonSearch, triggers the date-range search; it
		// receives the fifth listener passed to register.
		jButtonSearch3 = new YButton(c);
		jToolBar.add(jButtonSearch3);
		jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch3.setPreferredSize(new Dimension(30,30));
		jButtonSearch3.setToolTipText("搜索");			
		
	}
	
	public Date getDateStart(){
		return this.dateStart.getDate();
	}	
	public Date getDateEnd(){
		return this.dateEnd.getDate();
	}	
	// Returns the same value as getItem.
	public String getJComboBoxItem(){
		return (String) this.jComboBoxItem.getSelectedItem();
	}
	public String getJTextFieldValue(){
		return this.jTextFieldValue.getText();
	}
	public String getJComboBoxMode(){
		return (String) this.jComboBoxMode.getSelectedItem();
	}

}
