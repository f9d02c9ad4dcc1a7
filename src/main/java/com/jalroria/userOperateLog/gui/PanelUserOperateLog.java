/*
 * Swing panel that shows log records in a single-selection table and supplies a separate toolbar
 * for refresh, export, a field search and a date-range search. The constructor builds the toolbar
 * first and then the table. A host reads the toolbar through getJToolBar, installs a table model
 * through registerTable or setTableModelPrivilege, and wires the button actions through register.
 * When a search runs, the caller reads the chosen heading, match mode, text and the two dates back
 * through the getters.
 */
package com.jalroria.userOperateLog.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.userOperateLog.data.UserOperateLog;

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

import org.freixas.jcalendar.JCalendar;
import org.freixas.jcalendar.JCalendarCombo;

public class PanelUserOperateLog extends JPanel implements ToolBarable{
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
    private JComboBox jComboBoxMode2;
    private JCalendar jCalendarBegin;
    private JCalendar jCalendarEnd;
    private YButton jButtonExport;
    private YButton jButtonRefresh;
	private JTable jTableContent;
	private JToolBar jToolBar;
	private JCalendarCombo dateStart;
	private JCalendarCombo dateEnd;
	private YButton jButtonSearch3;

	
	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
	}
	
	public PanelUserOperateLog() {
		buildToolBar();
		initGUI();
	}
	
	public JTable getTable()
	{
		return jTableContent;
	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			// Three rows and thirteen columns, matching the scroll pane's gridwidth of 13 and
			// gridheight of 3. Only the last two columns carry weight, so they take any extra
			// width.
			thisLayout.rowWeights = new double[] {0.1, 0.1, 0.1};
			thisLayout.rowHeights = new int[] {7, 7, 7};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.1};
			thisLayout.columnWidths = new int[] {50, 50, 50, 45, 56, 117, 50, 203, 44, 50, 50, 20, 7};
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				// Fill 1 is GridBagConstraints.BOTH, so the scroll pane stretches over its whole
				// span.
				this.add(scrollPane, new GridBagConstraints(0, 0, 13, 3, 0.0, 0.0,GridBagConstraints.CENTER, 1, new Insets(0, 0, 0, 0), 0, 0));
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void setContent(List<Privilege> list)//在开始时生成表格
	{
		jTableContent.updateUI();	
		
	}
	
	public void setSelectedIndex(int index){
		// With toggle and extend both false, JTable selects just this row, so calling this
		// twice for the same row leaves it selected.
		jTableContent.changeSelection(index, -1, false, false);
	}
	public int getSelectedIndex(){
		// Returns -1 when no row is selected.
		return jTableContent.getSelectedRow();
	}

	public void register(ActionListener[] als)
	{
		// Listeners bind by position in this order: refresh, export, field search, date search.
		// Passing more than four listeners throws ArrayIndexOutOfBoundsException, and passing
		// fewer leaves the later buttons without one.
		YButton[] buttons ={jButtonRefresh, jButtonExport, jButtonSearch, jButtonSearch3};
		for(int i=0;i<als.length;i++)
			buttons[i].addActionListener(als[i]);
	}
	
	public void registerTable(TableModel model, ListSelectionListener lsl )
	{
		jTableContent.setModel(model);
		// setModel keeps the same selection model, so each call adds another listener alongside
		// the earlier ones.
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	//设置table的model，但是不加listener
	public void setTableModelPrivilege(TableModel model )
	{
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setContent()//refresh table
	{
		jTableContent.updateUI();	
	}
	

	public String getValue()
	{
		return jTextFieldValue.getText();
	}
	
	public String getItem()
	{
		return (String)jComboBoxItem.getSelectedItem();
	}
	
	public int getMode()
	{
		// 0 is exact match and 1 is fuzzy match, following the order of the mode list built in
		// buildToolBar.
		return jComboBoxMode.getSelectedIndex();
	}

	@Override
	public JToolBar getJToolBar() 
	{
		return jToolBar;
	}
	
	public void buildToolBar()
    {
    	
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
	    { 	
			jButtonRefresh = new YButton(color);
			jToolBar.add(jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
	    }
	    {
	    	jToolBar.addSeparator();
			jButtonExport = new YButton(color);
			jToolBar.add(jButtonExport);
			jButtonExport.setIcon(MvcProperties.imageIconExport);
			jButtonExport.setPreferredSize(new Dimension(60, 30));
			jButtonExport.setToolTipText("导出");
			jButtonExport.setText("导出");
	    }
		{
		    
			jToolBar.addSeparator();
			jToolBar.addSeparator(new Dimension(10, 30));
	    }
	    {
			// The item choices are the UserOperateLog.titles headings, so getItem returns a
			// heading, not the matching key from fields.
			ComboBoxModel jComboBoxModeModel = 
				new DefaultComboBoxModel<String>(UserOperateLog.titles);
			jComboBoxItem = new JComboBox<>();
			jComboBoxItem.setModel(jComboBoxModeModel);
			jToolBar.add(jComboBoxItem);
		}
		{
			ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel<String>(
					new String[] { "精确匹配", "模糊匹配" });
			jComboBoxMode = new JComboBox<>();
			jToolBar.add(jComboBoxMode);
			jComboBoxMode.setModel(jComboBoxItemModel);
		}
		{
			jTextFieldValue = new JTextField();
			jToolBar.add(jTextFieldValue);
		}
		{
			jButtonSearch = new YButton(color);
			jToolBar.add(jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setPreferredSize(new Dimension(30, 30));
			jButtonSearch.setToolTipText("搜索");
		}
		{
			jToolBar.addSeparator();
	    }
	    {
			jToolBar.addSeparator(new Dimension(10, 30));
	    }
	    {
			JLabel jLabel3 = new JLabel();
			jToolBar.add(jLabel3);
			jLabel3.setText("日期从");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		}
		{
			dateStart = new JCalendarCombo(1, true);
			// Both date pickers start at the current date when the toolbar is built.
			dateStart.setDate(new Date());
			jToolBar.add(dateStart);
		}
		{
			JLabel jLabel31 = new JLabel();
			jToolBar.add(jLabel31);
			jLabel31.setText("到");
			jLabel31.setHorizontalAlignment(SwingConstants.CENTER);
		}
		{
			dateEnd = new JCalendarCombo(1, false);
			dateEnd.setDate(new Date());
			jToolBar.add(dateEnd);
		}
		{
			// A second search button placed after the date range, separate from jButtonSearch,
			// which follows the text field. register gives it the fourth listener.
			jButtonSearch3 = new YButton(color);
			jToolBar.add(jButtonSearch3);
			jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch3.setPreferredSize(new Dimension(30, 30));
			jButtonSearch3.setToolTipText("搜索");
		}
    }

	public Date getDateStart() {
		return dateStart.getDate();
	}

	public Date getDateEnd() {
		return dateEnd.getDate();
	}

	public String getJComboBoxItem() {
		// Returns the same value as getItem.
		return (String) jComboBoxItem.getSelectedItem();
	}

	public String getJTextFieldValue() {
		return jTextFieldValue.getText();
	}

	/**
	 * Returns the mode text, whereas getMode returns its index.
	 */
	public String getJComboBoxMode() {
		return (String) jComboBoxMode.getSelectedItem();
	}

	
}
