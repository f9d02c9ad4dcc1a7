/*
 * Shows a single-selection table in a scroll pane and offers a toolbar with refresh and export
 * buttons for the host frame to place. The toolbar is built before the table. Callers supply the
 * table model and selection listener through registerTable, and the button handlers through
 * register by position.
 */
package com.jalroria.remoteManagement.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PanelCenter extends javax.swing.JPanel implements ToolBarable{
    private JTable jTableContent;
    private YButton jButtonSearch;
    private JTextField jTextFieldValue;
    private JComboBox jComboBoxMode;
    private YButton jButtonExport;
    private JToolBar jToolBar;
    private YButton jButtonRefresh;
    private JComboBox jComboBoxItem;
    /**
     * Public, static and mutable; the server frame uses it as the menu text and as this panel's
     * key in its maps.
     */
    public static String name="监控中心";

    /**
     * Auto-generated main method to display a PanelWorkstation inside a new JFrame.
     */
    public static void main(String[] args) {
        // Opens a standalone frame holding a PanelWorkstation, disposed of on close.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new PanelWorkstation());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    
    public PanelCenter() {
        super();
        // The toolbar is kept outside the panel's own layout and handed out through getJToolBar.
        buildToolBar();
        initGUI();
    }
    
    private void initGUI() {
        try {
            GridBagLayout thisLayout = new GridBagLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(893, 113));
            // One row and one column with non-zero weight, so the single scroll pane, filled BOTH,
            // takes all spare space of the panel.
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
    	// Keeps selection limited to one row after the model is swapped.
    	jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    public JToolBar getJToolBar() {
		return jToolBar;
	}
    
    
    public void buildToolBar(){
    	jToolBar=new JToolBar();
    	// The toolbar's background colour is passed to each YButton created here.
    	Color color=jToolBar.getBackground();
    	jToolBar.addSeparator();
    	jButtonRefresh=new YButton(color);
    	jToolBar.add(jButtonRefresh);
    	jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
    	jButtonRefresh.setPreferredSize(new Dimension(60, 30));
    	jButtonRefresh.setToolTipText("刷新");
    	jButtonRefresh.setText("刷新");
    	jToolBar.addSeparator();
    	jButtonExport=new YButton(color);
    	jToolBar.add(jButtonExport);
    	jButtonExport.setIcon(MvcProperties.imageIconExport);
    	jButtonExport.setPreferredSize(new Dimension(60, 30));
    	jButtonExport.setToolTipText("导出控制指挥中心记录项");
    	jButtonExport.setText("导出");
    }

    public JTable getTable(){
    	return jTableContent;
    }
    
    public void setContent(){
    	// updateUI reinstalls the table's look-and-feel delegate, making it redraw with the
    	// model's current data.
    	jTableContent.updateUI();
    }
    
    public void register(ActionListener[] actionListeners){
    	// Listeners pair with slots by position: index 0 goes to refresh and index 1 to export.
    	Object[] buttons={jButtonRefresh, jButtonExport, jButtonSearch};
    	for(int i=0;i<actionListeners.length;i++){
    		((YButton)buttons[i]).addActionListener(actionListeners[i]);
    	}
    }
    
    public void registerTable(TableModel tableModel, ListSelectionListener listSelectionListener){
        jTableContent.setModel(tableModel);
        // setModel keeps the same selection model, so each call adds one more listener to it, and
        // two calls make a selection change notify both.
        jTableContent.getSelectionModel().addListSelectionListener(listSelectionListener);
        jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
