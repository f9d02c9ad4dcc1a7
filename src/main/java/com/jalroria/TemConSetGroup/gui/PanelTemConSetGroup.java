/*
 * Builds the Swing panel for managing temperature-controller groups. A toolbar holds insert,
 * delete, update, refresh and export buttons plus the search item, mode and value widgets. Below
 * it sit a form with group name and description fields, a master table of groups, a button for
 * operating on a group's members, and a detail table. An outside controller wires behaviour by
 * passing listeners to register and table models to registerTable and registerTableDetails. get
 * and set move a TemConSetGroup between the form fields and the caller.
 */
package com.jalroria.TemConSetGroup.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelTemConSetGroup extends javax.swing.JPanel implements ToolBarable {
	private JScrollPane jScrollPane1;
	private YButton jButtonExport;
	private JScrollPane jScrollPane2;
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
	private JButton jButtonTemConSetInGroup;
	private JTextField jTextFieldBrief;
	private JLabel jLabel2;
	private JTextField jTextFieldGroupName;
	private YButton jButtonCompute;
	private YButton jButtonRefreshDetail;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;
	private YButton jButtonSearch;
	public static String name="温控器组管理";

	public static void main(String[] args) {
	}
	
	/**
	 * Both steps must finish before register is called, because the toolbar buttons come from
	 * buildToolBar and the in-group button comes from initGUI.
	 */
	public PanelTemConSetGroup() {
		buildToolBar();
		initGUI();
	}
	
	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			// Row 0 holds the form, rows 1 and 2 hold the master table, row 3 holds the in-group
			// button and row 4 holds the detail table. Only rows 2 and 4 have weight, so the two
			// tables take the extra height, and column 4 takes the extra width.
			thisLayout.rowWeights = new double[] {0.0, 0.0, 0.1, 0.0, 0.1};
			thisLayout.rowHeights = new int[] {30, 46, 137, 30, 7};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1, 0.0};
			thisLayout.columnWidths = new int[] {100, 150, 100, 150, 20, 7};
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(668, 357));
			{
				jLabel1 = new JLabel();
				this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel1.setText("组名称");
			}
			{
				jTextFieldGroupName = new JTextField();
				this.add(jTextFieldGroupName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jLabel2 = new JLabel();
				this.add(jLabel2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel2.setText("描述");
			}
			{
				jTextFieldBrief = new JTextField();
				this.add(jTextFieldBrief, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jScrollPane1 = new JScrollPane();
				// The master table spans rows 1 and 2, so it grows with row 2's weight.
				this.add(jScrollPane1, new GridBagConstraints(0, 1, 7, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				{
					jTableContent = new JTable();
					jScrollPane1.setViewportView(jTableContent);
				}
			}
			{
				jButtonTemConSetInGroup = new JButton();
				this.add(jButtonTemConSetInGroup, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jButtonTemConSetInGroup.setText("组内容操作");
			}
			{
				jScrollPane2 = new JScrollPane();
				this.add(jScrollPane2, new GridBagConstraints(0, 4, 7, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				{
					jTableDetails = new JTable();
					jScrollPane2.setViewportView(jTableDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getSelectedIndex(){
		return jTableContent.getSelectedRow();
	}
	
	public void setSelectedIndex(int index){
		// With toggle and extend both false, JTable clears the selection and selects this row,
		// so calling it on the row that is already selected keeps it selected.
		jTableContent.changeSelection(index, -1, false, false);
	}
	
	/**
	 * Listeners are matched to buttons by position: 0 insert, 1 delete, 2 update, 3 refresh, 4
	 * export, 5 search, 6 in-group. For example, an array of five listeners wires insert through
	 * export and leaves search and in-group without a listener, while more than seven throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void register(ActionListener[] als){
		JButton[] buttons = new JButton[]{
				jButtonInsert,jButtonDelete,jButtonUpdate,jButtonRefresh,jButtonExport,jButtonSearch,
				jButtonTemConSetInGroup
		};
		for(int i=0;i<als.length;i++)
			buttons[i].addActionListener(als[i]);
	}
	/**
	 * The selection model outlives setModel, so each call adds lsl again, and two calls deliver
	 * every selection event twice.
	 */
	public void registerTable(TableModel model,ListSelectionListener lsl){
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		// Single selection keeps getSelectedIndex meaningful as the one chosen row, or -1 when
		// nothing is selected.
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	public void registerTableDetails(TableModel model,ListSelectionListener lsl){
		jTableDetails.setModel(model);
		jTableDetails.getSelectionModel().addListSelectionListener(lsl);
		jTableDetails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	/**
	 * Swaps only the model; listeners added earlier through registerTable stay attached.
	 */
	public void setTableModel(TableModel model){
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * updateUI reinstalls the table's UI delegate, which forces a full repaint after the model's
	 * rows have changed.
	 */
	public void setContent(){
		jTableContent.updateUI();
	}
	
	public void setContentDetails(){
		jTableDetails.updateUI();
	}
	
	public String getValue(){
		return jTextFieldValue.getText();
	}
	
	/**
	 * Returns one of the TemConSetGroup.titles headings, in the same order as
	 * TemConSetGroup.fields.
	 */
	public String getItem(){
		return (String)jComboBoxItem.getSelectedItem();
	}
	
	/**
	 * Index 0 means exact match and 1 means fuzzy match, following the order of the mode combo's
	 * entries.
	 */
	public int getMode(){
		return jComboBoxMode.getSelectedIndex();
	}
	
	public JToolBar getJToolBar(){
		return jToolBar;
	}
	
	/**
	 * The buttons are created with the toolbar's background colour, and their add order sets the
	 * toolbar order, with separators between the edit, refresh, export and search sections.
	 */
	public void buildToolBar(){
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		
		jButtonInsert = new YButton(color);
		jToolBar.add(jButtonInsert);
		jButtonInsert.setIcon(MvcProperties.imageIconInsert);
		jButtonInsert.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonInsert.setToolTipText("新增");
		jButtonInsert.setText("新增");
		
		jButtonDelete = new YButton(color);
		jToolBar.add(jButtonDelete);
		jButtonDelete.setIcon(MvcProperties.imageIconDelete);
		jButtonDelete.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonDelete.setToolTipText("删除");
		jButtonDelete.setText("删除");
		
		jButtonUpdate = new YButton(color);
		jToolBar.add(jButtonUpdate);
		jButtonUpdate.setIcon(MvcProperties.imageIconUpdate);
		jButtonUpdate.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonUpdate.setToolTipText("修改");
		jButtonUpdate.setText("修改");
		jToolBar.addSeparator();
		
		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");
		jToolBar.addSeparator();
		
		jButtonExport = new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");
		jToolBar.addSeparator();
		jToolBar.addSeparator();
		
		JLabel jLabel3 = new JLabel();
		jLabel3.setPreferredSize(new Dimension(30,30));
		jToolBar.add(jLabel3);
		jLabel3.setText("按");
		jLabel3.setHorizontalAlignment(JLabel.CENTER);
		
		// The item choices reuse TemConSetGroup.titles, so the selected index also locates the
		// matching property name in fields.
		ComboBoxModel jComboBoxItemModel = 
			new DefaultComboBoxModel<String>(
					TemConSetGroup.titles);
		jComboBoxItem = new JComboBox<String>();
		jComboBoxItem.setModel(jComboBoxItemModel);
		jComboBoxItem.setMaximumSize(new Dimension(100,30));
		jToolBar.add(jComboBoxItem);
		
		ComboBoxModel jComboBoxModeModel = 
			new DefaultComboBoxModel<String>(
					new String[] { "精确匹配", "模糊匹配" });
		jComboBoxMode = new JComboBox<String>();
		jComboBoxMode.setMaximumSize(new Dimension(100,30));
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxModeModel);
		
		jTextFieldValue = new JTextField();
		jTextFieldValue.setMaximumSize(new Dimension(180,30));
		jTextFieldValue.setMinimumSize(new Dimension(150,30));
		jToolBar.add(jTextFieldValue);
		
		// The search button shows an icon only, with the tooltip as its label.
		jButtonSearch = new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch.setPreferredSize(new java.awt.Dimension(30, 30));
		jButtonSearch.setToolTipText("搜索");
	}
	
	public JTable getTable(){
		return jTableContent;
	}

	/**
	 * Returns null after showing a dialog when the name is empty, so callers must check for null;
	 * the description may be empty, and colorOption stays 0.
	 */
	public TemConSetGroup get() {
		TemConSetGroup item = new TemConSetGroup();
		String s = jTextFieldGroupName.getText();
		if( s == null || s.equals("") ){
			JOptionPane.showMessageDialog(this,"组名不能为空!");
			return null;
		}
		item.setGroupName(s);
		item.setBrief(jTextFieldBrief.getText());
		return item;
	}

	/**
	 * item must be non-null; its colorOption is not shown in the form.
	 */
	public void set(TemConSetGroup item) {
		jTextFieldGroupName.setText(item.getGroupName());
		jTextFieldBrief.setText(item.getBrief());
	}
	
}
