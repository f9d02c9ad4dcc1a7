/*
 * A Swing panel that shows records in a single selectable table and supplies a separate toolbar
 * with refresh, export and search controls. The constructor builds the toolbar before the table.
 * Outside code later installs the table model and selection listener through registerTable or
 * setTableModelPrivilege, and the button listeners through register. The search inputs are read
 * back through getItem, getMode and getValue, and the field list comes from
 * PlanTaskLog.titlesSearch.
 */
package com.jalroria.planTaskLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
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

public class PanelPlanTaskLog extends javax.swing.JPanel implements ToolBarable {
	private javax.swing.JLabel jLabel2;
	private YButton jButtonSearch;
	private javax.swing.JComboBox jComboBoxItem;
	private javax.swing.JTextField jTextFieldValue;
	private javax.swing.JComboBox jComboBoxMode;
	private YButton jButtonExport;
	private javax.swing.JTable jTableContent;
	private JToolBar jToolBar;
	private YButton jButtonRefresh;

	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}
	
	public PanelPlanTaskLog() {
		super();
		buildToolBar();
		initGUI();
	}
	
	private void initGUI() {
		try {
			  GridBagLayout thisLayout = new GridBagLayout();
			  this.setLayout(thisLayout);
		      // One row and one column; their 0.1 weights let the single cell take the panel's
		      // extra space even though the constraints below give weight 0.0, and BOTH makes the
		      // scroll pane fill that cell.
		      thisLayout.rowWeights = new double[] {0.1};
		      thisLayout.rowHeights = new int[] {15};
		      thisLayout.columnWeights = new double[] {0.1};
		      thisLayout.columnWidths = new int[] {50};
		      {
		    	  jTableContent = new javax.swing.JTable();
		    	  javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
		    	  scrollPane.getViewport().add(jTableContent, null);
		    	  this.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		    			  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		      }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	public void setContent(List<Privilege> list) {
		// Only refreshes the table's look through updateUI; the table keeps showing whatever its
		// installed model holds.
		jTableContent.updateUI();
	}
	public int getSelectedIndex() {
		// Row index in the table's view order, or -1 when nothing is selected.
		return jTableContent.getSelectedRow();
	}
	public void setSelectedIndex(int index) {
		// With toggle and extend both false, this single row replaces the current selection.
		jTableContent.changeSelection(index,-1, false, false);
	}
	
	public void register(ActionListener[] als) {
		// Listeners are bound by position: index 0 to search, 1 to refresh, 2 to export; more than
		// three listeners overrun this array and fewer leave the later buttons without one.
		// buildToolBar must have run so the buttons exist.
		YButton[] buttons={jButtonSearch,jButtonRefresh,jButtonExport};
		for(int i=0;i<als.length;i++){
			buttons[i].addActionListener(als[i]);
		}
	}
	public void registerTable(TableModel model,ListSelectionListener lsl){
		jTableContent.setModel(model);
		
		// setModel keeps the existing selection model, so every call adds one more listener to the
		// same model.
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		//单选
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);
		
		//单选
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setContent() {
		jTableContent.updateUI();
	}
	public String getValue() {
		return jTextFieldValue.getText();
	}
	public String getItem() {
		return (String)jComboBoxItem.getSelectedItem();
	}
	public int getMode() {
		// 0 is exact match and 1 is fuzzy match, following the order of the mode combo box items.
		return jComboBoxMode.getSelectedIndex();
	}
	@Override
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	public void buildToolBar() {
		jToolBar=new JToolBar();
		// Each button below is given the toolbar's own background color.
		Color color=jToolBar.getBackground();
		//按钮
		jToolBar.addSeparator();
		{
			jButtonRefresh=new YButton(color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new java.awt.Dimension(30, 30));
			jButtonRefresh.setToolTipText("刷新");
		}
		jToolBar.addSeparator();
		{
			jButtonExport=new YButton(color);
			jToolBar.add(jButtonExport);
			jButtonExport.setIcon(MvcProperties.imageIconExport);
			jButtonExport.setPreferredSize(new java.awt.Dimension(30, 30));
			jButtonExport.setToolTipText("导出");
		}
		jToolBar.addSeparator();
		{
			JLabel jLabel3 = new JLabel();
			jToolBar.add(jLabel3);
			jLabel3.setText("搜索");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		}
		{
			// The search-field combo lists PlanTaskLog.titlesSearch, so getItem returns one of
			// those headings.
			ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel<String>(PlanTaskLog.titlesSearch);
			jComboBoxItem= new JComboBox<String>();
			jComboBoxItem.setModel(jComboBoxModeModel);
			jToolBar.add(jComboBoxItem);
		}
		{
			ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel<String>(new String[] {"精确匹配","模糊匹配"});
			jComboBoxMode= new JComboBox<String>();
			jToolBar.add(jComboBoxMode);
			jComboBoxMode.setModel(jComboBoxItemModel);
		}
		{
			jTextFieldValue = new JTextField();
			jToolBar.add(jTextFieldValue);
		}
		{
			jButtonSearch=new YButton(color);
			jToolBar.add(jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setPreferredSize(new java.awt.Dimension(30, 30));
			jButtonSearch.setToolTipText("搜索");
		}
	}
	public int getJComboBoxMode() {
		// Same value as getMode.
		return jComboBoxMode.getSelectedIndex();
	}
	public void setJComboBoxMode(int index){
		jComboBoxMode.setSelectedIndex(index);
		
	}
	public JTable getTable() {
		return jTableContent;
	}
	
}
