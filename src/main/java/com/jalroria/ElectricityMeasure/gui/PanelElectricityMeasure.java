/*
 * Lists electricity meter readings as a table that fills the panel, with a toolbar for refresh and
 * export. The toolbar also has a field search made of a column combo, an exact-or-fuzzy match
 * combo and a value field. As in the history panel, this class only owns widgets: a controller
 * sets the table model, attaches listeners by position and reads the search inputs back. The
 * toolbar is created before the grid in the constructor and is not added to this panel; it is
 * handed out through getJToolBar.
 */
package com.jalroria.ElectricityMeasure.gui;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.planTask.gui.PanelPlanTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public  class PanelElectricityMeasure extends JPanel implements ToolBarable{

				private JLabel jLabelPtNo;
				private JComboBox  jComboBoxTemConAddrCode = new JComboBox();
				private JLabel jLabelTemConAddrCode;
				private JTable jTableContent;
				private JComboBox jComboBoxPtMode;
				private JLabel jLabelPtMode;
				private JComboBox jComboBoxPtType;
				private JTextField jTextFieldPtNo;
				private YButton jButtonSearch;
				private JComboBox jComboBoxItem;
				private JTextField jTextFieldValue;
				private JComboBox jComboBoxMode;
				private JLabel jLabel3;
				private YButton jButtonRefresh;
				private JToolBar jToolBar;
				private YButton jButtotExport;
				public static String name = "电能表";
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelElectricityMeasure());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	public PanelElectricityMeasure() {
		super();
		buildToolBar();
		initGUI();
	}
	
	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			thisLayout.rowWeights = new double[] {0.0, 0.0, 0.1, 0.1, 0.1};
			thisLayout.rowHeights = new int[] {15, 15, 7, 7, 7};
			// Only the last of the 12 columns takes spare width. The scroll pane spans all 12
			// columns and 5 rows, so the table covers the whole grid.
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			thisLayout.columnWidths = new int[] {50, 50, 88, 45, 56, 68, 95, 66, 79, 76, 97, 20};
			setLayout(thisLayout);
				jTableContent=new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent,null);
				this.add(scrollPane,new GridBagConstraints(0, 0, 12, 5, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Listeners go by position: 0 refresh, 1 export, 2 search, and als may hold at most three
	 * entries. Unlike the history panel there is no null check, so every button must exist, which
	 * is true once buildToolBar has run.
	 */
	public void register(ActionListener[] als){
		YButton [] buttons={this.jButtonRefresh,this.jButtotExport,this.jButtonSearch};
		for(int i=0;i<als.length;i++){
		buttons[i].addActionListener(als[i]);
		}
	}
	
	/**
	 * A null listener is skipped, and the table always ends up in single-row selection.
	 */
	public void registerTable(TableModel model, ListSelectionListener lsl){
		this.jTableContent.setModel(model);
		if(lsl!=null)this.jTableContent.getSelectionModel().addListSelectionListener(lsl);
		this.jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	}
	public int getSelectedIndex(){
		return jTableContent.getSelectedRow();
	}
	public void setSelectedIndex(int index){
		 // With toggle and extend both false, JTable clears the selection and selects the row.
		 jTableContent.changeSelection(index, -1, false, false);
	}
	
	public void setTemConAddrCodes(Object[] ss){
		ComboBoxModel  model = new DefaultComboBoxModel(ss);
		jComboBoxTemConAddrCode.setModel(model);
	}
	
	/**
	 * Only redraws the table through updateUI; the data must already be in the model set by
	 * registerTable.
	 */
	public void setContent(){
		jTableContent.updateUI();	
	}
	public JTable getTable(){
		return jTableContent;
	}
	

	public String getValue() {
		return jTextFieldValue.getText();
	}
	/**
	 * Returns the text of the chosen entry of ElectricityMeasure.titles, which is also the array
	 * behind the history panel's search combo.
	 */
	public  String getItem(){	
			return (String)jComboBoxItem.getSelectedItem();
	}
	/**
	 * Returns 0 for exact match and 1 for fuzzy match, following the order of the combo's model.
	 */
	public int getJComboBoxMode(){	
			return jComboBoxMode.getSelectedIndex();
	}



	
	/**
	 * Adds refresh, export, a "search" label, the column combo, the mode combo, the value field
	 * and the search button, in that order. d is reset before each widget and set as both minimum
	 * and maximum size to pin its width. The 60x30 size is shared by refresh and export.
	 */
	public void buildToolBar() {
	 jToolBar = new JToolBar();
		
		Color color = jToolBar.getBackground();
		Dimension d;

		//刷新按钮
		d = new Dimension(60, 30);
		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setMaximumSize(d);
		jButtonRefresh.setMinimumSize(d);
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();
		
		//导出按钮
		jButtotExport = new YButton(color);
		jToolBar.add(jButtotExport);
		jButtotExport.setIcon(MvcProperties.imageIconExport);
		jButtotExport.setMaximumSize(d);
		jButtotExport.setMinimumSize(d);
		jButtotExport.setToolTipText("导出");
		jButtotExport.setText("导出");

		jToolBar.addSeparator();
		
		jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("搜索");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);



		//jComboBoxItem
		ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(
				ElectricityMeasure.titles);
		jComboBoxItem = new JComboBox();
		d = new Dimension(100, 30);
		jComboBoxItem.setMaximumSize(d);
		jComboBoxItem.setMinimumSize(d);

		jToolBar.add(jComboBoxItem);
		jComboBoxItem.setModel(jComboBoxModeModel);

		//jComboBoxMode
		ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(
				new String[] { "精确匹配", "模糊匹配" });
		
		jComboBoxMode = new JComboBox();

		d = new Dimension(100, 30);
		jComboBoxMode.setMaximumSize(d);
		jComboBoxMode.setMinimumSize(d);
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxItemModel);

		//搜索值
		jTextFieldValue = new JTextField();
		d = new Dimension(180, 30);
		jTextFieldValue.setMaximumSize(d);
		jTextFieldValue.setMinimumSize(d);
		jToolBar.add(jTextFieldValue);

		//搜索按钮
		jButtonSearch = new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		d = new Dimension(60, 30);
		jButtonSearch.setMaximumSize(d);
		jButtonSearch.setMinimumSize(d);
		jButtonSearch.setText("搜索");

	}


	public JToolBar getJToolBar() {
		return jToolBar;
	}
}
