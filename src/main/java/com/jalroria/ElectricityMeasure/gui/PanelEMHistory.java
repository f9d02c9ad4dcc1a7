/*
 * Shows the history of electricity meter readings as a table that fills the panel, with a toolbar
 * for refresh, export and two searches. One search works by field (column, match mode, value) and
 * the other by date range, with a checkbox beside it. The panel only owns widgets: a controller
 * supplies the table model and listeners through the register methods and reads the search inputs
 * back through the getters. The toolbar is built in the constructor before the grid and is not
 * added to this panel; it is handed out through getJToolBar.
 */
package com.jalroria.ElectricityMeasure.gui;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendarCombo;

public class PanelEMHistory extends JPanel implements ToolBarable {
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private JFormattedTextField jTextFieldValue2 = new JFormattedTextField();
	private JComboBox jComboBoxMode2 = new JComboBox();
	private YButton jButtonExport;
	private YButton jButtonRefresh;
	private YButton jButtonSetting;
	private JTable jTableContent;
	private JToolBar jToolBar;
	private YButton jButtonSearch3;
	private JCalendarCombo dateStart;
	private JCalendarCombo dateEnd;
	private JComboBox jComboBoxWk;
	private JCheckBox jCheckCondition;
	private JLabel jLabel3;
	private JLabel jLabel33;
	public static  String name="电能表历史记录";

	public static void main(String[] args) {
		PanelPrivilege inst = new PanelPrivilege();
		inst.setVisible(true);
        
	}

	public PanelEMHistory() {
		super();
		buildToolBar();
		initGUI();

	}

	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			setLayout(thisLayout);
			// There are three equal-weight rows, and only the last two columns take extra width.
			// The scroll pane below spans all 13 columns and 3 rows, so the table covers the whole
			// panel.
			thisLayout.rowWeights = new double[] { 0.1, 0.1, 0.1 };
			thisLayout.rowHeights = new int[] { 7, 7, 7 };
			thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.1 };
			thisLayout.columnWidths = new int[] { 50, 50, 50, 45, 56, 117, 50,
					203, 44, 50, 50, 20, 7 };
			jTableContent = new JTable();
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(jTableContent, null);
			this.add(scrollPane, new GridBagConstraints(0, 0, 13, 3, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setContent(List<Privilege> list) {
		// Ignores the list. updateUI reinstalls the table's look-and-feel delegate, which redraws
		// the table from the model it already holds.
		jTableContent.updateUI();
		System.out.println("PanelHistoryTem:setContent:updateUI()");
	}

	public void setSelectedIndex(int index) {
		// With toggle and extend both false, JTable clears the selection and selects the row.
		// Calling this twice with the same index therefore keeps the row selected.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}

	/**
	 * Listeners are matched by position: 0 refresh, 1 export, 2 field search, 3 date-range search.
	 * als may be shorter than four entries but not longer, and null buttons are skipped.
	 */
	public void register(ActionListener[] als) {
		YButton[] buttons = { jButtonRefresh, jButtonExport, jButtonSearch,
				jButtonSearch3 };
		for (int i = 0; i < als.length; i++) {
			if (buttons[i] != null)
				buttons[i].addActionListener(als[i]);
		}

	}

	/**
	 * A null listener is allowed and simply not added. Selection is forced to one row at a time
	 * whichever model is passed.
	 */
	public void registerTable(TableModel model, ListSelectionListener lsl) {
		jTableContent.setModel(model);
		if (lsl != null)
			jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

	}

	/**
	 * Does the same as registerTable but never attaches a selection listener.
	 */
	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);

		jTableContent.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

	}

	/**
	 * Like the other setContent overloads, this only redraws the table; none of them reads its
	 * argument.
	 */
	public void setContent() {
		jTableContent.updateUI();
	}
	public void setContent(HistoryTem item) {
		jTableContent.updateUI();
	}

	public String getValue() {
		return jTextFieldValue.getText();
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	public int getIndex() {
		// Gives the position in ElectricityMeasure.titlesSearch, in the same order as the text
		// getItem returns.
		return jComboBoxItem.getSelectedIndex();
	}

	public int getMode() {
		// Returns 0 for "=" and 1 for "~", following the order of the mode combo's model.
		return jComboBoxMode.getSelectedIndex();
	}

	
	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * Adds widgets left to right in this order: refresh, export, column combo, mode combo, value
	 * field, field search, "from" label, start date, "to" label, end date, date-range search,
	 * checkbox. d is reassigned before each group and used as both minimum and maximum size, which
	 * pins each widget's width in the toolbar. The 130x30 size set for the start date is reused
	 * for the end date.
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();
		jToolBar.addSeparator();
		Dimension d = new Dimension(60, 30);
		jButtonRefresh = new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setMaximumSize(d);
		jButtonRefresh.setMinimumSize(d);
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();

		jButtonExport = new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);

		jButtonExport.setMaximumSize(d);
		jButtonExport.setMinimumSize(d);
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");
		jToolBar.addSeparator();

		jToolBar.addSeparator(new Dimension(10, 30));

		ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(
				ElectricityMeasure.titlesSearch);
		jComboBoxItem = new JComboBox();
		d = new Dimension(100, 30);
		jComboBoxItem.setMaximumSize(d);
		jComboBoxItem.setMinimumSize(d);

		jToolBar.add(jComboBoxItem);
		jComboBoxItem.setModel(jComboBoxModeModel);

		ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(new String[] { "=", "~", });
		jComboBoxMode = new JComboBox();
		d = new Dimension(40, 30);
		jComboBoxMode.setMaximumSize(d);
		jComboBoxMode.setMinimumSize(d);
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxItemModel);

		jTextFieldValue = new JTextField();
		d = new Dimension(180, 30);
		jTextFieldValue.setMaximumSize(d);
		jTextFieldValue.setMinimumSize(d);
		jToolBar.add(jTextFieldValue);

		// 搜索按钮
		jButtonSearch = new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		d = new Dimension(60, 30);
		jButtonSearch.setMaximumSize(d);
		jButtonSearch.setMinimumSize(d);
		jButtonSearch.setText("搜索");

		jToolBar.addSeparator();

		jLabel33 = new JLabel();
		jToolBar.add(jLabel33);
		jLabel33.setText("从");
		jLabel33.setHorizontalAlignment(SwingConstants.CENTER);

		// Both date pickers are set to the current date when the toolbar is built.
		this.dateStart = new JCalendarCombo(JCalendarCombo.DISPLAY_DATE, true);
		d=new Dimension(130, 30);
		this.dateStart.setMaximumSize(d);
		this.dateStart.setMinimumSize(d);
		this.dateStart.setDate(new java.util.Date());
		jToolBar.add(this.dateStart);

		JLabel jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("到");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		this.dateEnd = new JCalendarCombo(JCalendarCombo.DISPLAY_DATE, false);
		this.dateEnd.setDate(new java.util.Date());
		this.dateEnd.setMaximumSize(d);
		this.dateEnd.setMinimumSize(d);
		jToolBar.add(this.dateEnd);

		// 搜索按钮
		jButtonSearch3 = new YButton(color);
		jToolBar.add(jButtonSearch3);
		jButtonSearch3.setIcon(MvcProperties.imageIconSearch);
		d = new Dimension(60, 30);
		jButtonSearch3.setMaximumSize(d);
		jButtonSearch3.setMinimumSize(d);
		jButtonSearch3.setText("搜索");
		jCheckCondition = new JCheckBox("条件累加");
		jToolBar.add(jCheckCondition);
		d = new Dimension(100, 30);
		jCheckCondition.setMaximumSize(d);
		jCheckCondition.setMinimumSize(d);

	}

	public boolean doesCondition() {
		// Only reports whether the checkbox is ticked; nothing in this panel reacts to it.
		return jCheckCondition.isSelected();
	}

	public Date getDateStart() {
		Date d = this.dateStart.getDate();
		return MvcProperties.getCurrentDayBegin(d);
	}

	public void setDateStart(Date dateStart) {
		this.dateStart.setDate(dateStart);

	}

	/**
	 * The end and start bounds go through different MvcProperties helpers, so the two bounds are
	 * not computed the same way even when both pickers show the same day.
	 */
	public Date getDateEnd() {
		Date d = this.dateEnd.getDate();
		// 往后移一天

		return MvcProperties.getNextDayBegin(d);
		

	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd.setDate(dateEnd);

	}

	/**
	 * Text that Float.parseFloat rejects, including empty text, is reported through
	 * JFrameGuiSuper.gui.showStatus and turned into 0. A caller therefore cannot tell a bad entry
	 * from a typed 0.
	 */
	public float getJTextFieldValue2() {
		String s = jTextFieldValue2.getText();
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus("获取温度值时错误" + s + ":" + e);
		}
		return 0;
	}

	public void setJTextFieldValue2(float jTextFieldValue2) {
		this.jTextFieldValue2.setText(Float.toString(jTextFieldValue2));
	}

	public String getJComboBoxMode2() {
		return (String) jComboBoxMode2.getSelectedItem();
	}

	public void setJComboBoxMode2(String jComboBoxMode2) {
		this.jComboBoxMode2.setSelectedItem(jComboBoxMode2);
	}
	/**
	 * Overrides JPanel.setEnabled without calling super, so only the date-range search button
	 * changes. The panel and its other controls keep their state.
	 */
	public void setEnabled(boolean enabled){
		this.jButtonSearch3.setEnabled(enabled);
	}

	public JTable getTable() {
		return jTableContent;
	}

	public int getTableSelected() {
		return jTableContent.getSelectedRow();
	}
	JRadioButton []button=new JRadioButton[3];
	private int popupMenuIndex;
	private JPopupMenu jMenu=new JPopupMenu();

	/**
	 * Gives button i the listener ils[i]; ils needs at least as many entries as button has.
	 */
	public void register(ItemListener[] ils) {
		for(int i=0;i<button.length;i++)
		{
			if (button[i] != null)
				button[i].addItemListener(ils[i]);
		}


	}

	public int getPopupMenuIndex() {
		return popupMenuIndex;
	}

	public void setPopupMenuIndex(int popupMenuIndex) {
		this.popupMenuIndex = popupMenuIndex;
	}

	public void setJComboBoxWk(List list) {
		// toArray makes a new array for the model, so later changes to list do not reach the
		// combo.
		ComboBoxModel  model = new DefaultComboBoxModel(list.toArray());
		if (jComboBoxWk != null)
			jComboBoxWk.setModel(model);
		
	}

	public Object getSelectedIndexWk() {
		
		// Returns null instead of throwing when the combo was never created, which
		// register(ItemListener) also tolerates.
		return jComboBoxWk==null ? null : jComboBoxWk.getSelectedItem();
	}

	public void register(ItemListener il) {
		if(jComboBoxWk!=null)
		jComboBoxWk.addItemListener(il);
	}


}
