/*
 * Shows workstations in a single-selection table and provides a toolbar with refresh, delete,
 * update and export buttons plus three mutually exclusive filter toggles. The owner wires the
 * table through registerTable and the buttons and toggles through register. It then reads the
 * chosen filter through getShowState and the selected row through getSelectedIndex.
 */
package com.jalroria.remoteManagement.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 工作站的监控及显示<br>
 * 面板中的按钮、表格的注册
 */
public class PanelWorkstation extends javax.swing.JPanel implements ToolBarable{
    private JTable jTableContent;
    private YButton jButtonSearch;
    private JTextField jTextFieldValue;
    private JComboBox jComboBoxMode;
    private YButton jButtonExport;
    private JToolBar jToolBar;
    private YButton jButtonRefresh;
    private JComboBox jComboBoxItem;
    private YButton jButtonDelete;
    private JToggleButton jToggleButtonAll;
    private JToggleButton jToggleButtonNet;
    private JToggleButton jToggleButtonAlone;
    private YButton jButtonUpdate;
    public static String name="工作站监控";

    /**
     * Auto-generated main method to display this JPanel inside a new JFrame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PanelWorkstation());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    
    public PanelWorkstation() {
        super();
        // The toolbar is built before the table and lives outside this panel's layout; getJToolBar
        // hands it to the host frame.
        buildToolBar();
        initGUI();
    }
    
    private void initGUI() {
        try {
            GridBagLayout thisLayout = new GridBagLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(893, 113));
            // One weighted row and column, so the scroll pane, filled BOTH, takes all the panel's
            // spare space.
            thisLayout.rowWeights = new double[] {0.1};
            thisLayout.rowHeights = new int[] {15};
            thisLayout.columnWeights = new double[] {0.1};
            thisLayout.columnWidths = new int[] {50};
            {
                jTableContent = new JTable();
                JScrollPane jScrollPane1 = new JScrollPane();
                jScrollPane1.getViewport().add(jTableContent, null);
                this.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
            jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setTableModelPrivilege(TableModel tableModel) {
    	jTableContent.setModel(tableModel);
    	jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    public JToolBar getJToolBar() {
		return jToolBar;
	}
    
    
    public void buildToolBar(){
    	// Buttons go onto the toolbar in the order refresh, delete, update, export, each after a
    	// divider; register pairs listeners in a different order.
    	jToolBar=new JToolBar();
    	jToolBar.getBackground();
    	jToolBar.addSeparator();
    	jButtonRefresh=new YButton();
    	jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
    	jButtonRefresh.setPreferredSize(new Dimension(80, 30));
    	jButtonRefresh.setToolTipText("刷新");
    	jButtonRefresh.setText("刷新");
    	jToolBar.add(jButtonRefresh);
    	jToolBar.addSeparator();
    	jButtonDelete=new YButton();
    	jButtonDelete.setIcon(MvcProperties.imageIconDelete);
    	jButtonDelete.setPreferredSize(new Dimension(80, 30));
    	jButtonDelete.setToolTipText("删除");
    	jButtonDelete.setText("删除");
    	jToolBar.add(jButtonDelete);
    	jToolBar.addSeparator();
    	jButtonUpdate=new YButton();
    	jButtonUpdate.setIcon(MvcProperties.imageIconUpdate);
    	jButtonUpdate.setPreferredSize(new Dimension(80, 30));
    	jToolBar.add(jButtonUpdate);
    	jButtonUpdate.setToolTipText("修改工作站记录项");
    	jButtonUpdate.setText("修改");
    	jToolBar.addSeparator();
    	jButtonExport=new YButton();
    	jButtonExport.setIcon(MvcProperties.imageIconExport);
    	jButtonExport.setPreferredSize(new Dimension(80, 30));
    	jToolBar.add(jButtonExport);
    	jButtonExport.setToolTipText("导出工作站记录项");
    	jButtonExport.setText("导出");
    	jToolBar.addSeparator();
    	// The group makes the three toggles exclusive, and selecting "全部工作站" here means
    	// getShowState returns 0 until the user picks another.
    	ButtonGroup group=new ButtonGroup();
    	jToggleButtonAll=new JToggleButton("全部工作站");
    	group.add(jToggleButtonAll);
    	jToggleButtonAll.setSelected(true);
    	jToolBar.add(jToggleButtonAll);
    	jToggleButtonNet=new JToggleButton("网络工作站");
    	group.add(jToggleButtonNet);
    	jToolBar.add(jToggleButtonNet);
    	jToggleButtonAlone=new JToggleButton("独立工作站");
    	group.add(jToggleButtonAlone);
    	jToolBar.add(jToggleButtonAlone);
    }

    public JTable getTable(){
    	return jTableContent;
    }
    
    public void setContent(){
    	// Skips the refresh when the table has not been created yet.
    	if(jTableContent!=null && jTableContent.getModel()!=null){
    		jTableContent.updateUI();
    	}
    }
    
    public void register(ActionListener[] actionListeners, ItemListener itemListener){
    	// Listeners pair with buttons by position in this order, not toolbar order: index 0
    	// delete, 1 update, 2 refresh, 3 export; more than four listeners throws
    	// ArrayIndexOutOfBoundsException.
    	Object[] buttons={jButtonDelete, jButtonUpdate, jButtonRefresh, jButtonExport};
    	for(int i=0;i<actionListeners.length;i++){
    		((YButton)buttons[i]).addActionListener(actionListeners[i]);
    	}
    	// One ItemListener serves all three toggles. Switching filter fires DESELECTED on the old
    	// toggle and SELECTED on the new one, so the listener sees both events.
    	final Object[] jtb={jToggleButtonAll, jToggleButtonNet, jToggleButtonAlone};
    	for(int i=0;i<jtb.length;i++){
    		((JToggleButton)jtb[i]).addItemListener(itemListener);
    	}
    }
    
    public void registerTable(TableModel tableModel, ListSelectionListener listSelectionListener){
        jTableContent.setModel(tableModel);
        // setModel keeps the selection model, so each call adds another listener to it.
        jTableContent.getSelectionModel().addListSelectionListener(listSelectionListener);
        jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    public int getSelectedIndex(){
    	// Row index in view order, or -1 when nothing is selected.
    	return jTableContent.getSelectedRow();
    }
    
    /**
     * @return 0 全部工作站, 1 网络工作站, 2 独立工作站
     */
    public int getShowState(){
    	// "全部" is tested first and "独立" next; anything else, including the network toggle, yields
    	// 1. Example: after picking "独立工作站", the first test fails and the second returns 2.
    	if(jToggleButtonAll.isSelected())
    		return 0;
    	else if(jToggleButtonAlone.isSelected())
    		return 2;
    	else
    		return 1;
    }
}
