/*
 * Builds the workstation registration panel: a scrolling table that fills the panel, and a
 * separate toolbar with delete, update, refresh and export buttons plus a search row of field
 * chooser, match-mode chooser, text box and search button. The panel holds no data or behaviour of
 * its own. A controller supplies the table model and listeners through the two register methods,
 * then reads the search inputs through getItem, getMode and getValue and the chosen row through
 * getSelectIndex. The toolbar is never added to this panel; getJToolBar hands it to whatever
 * container shows it.
 */
package com.jalroria.wksRegister.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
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
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class JPanelRegister extends JPanel implements ToolBarable {
	public static String name = "工作站注册管理";

	private JTable jTable;
	private JToolBar jToolBar;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private YButton jButtonSearch;
	private JLabel jLable;
	private JComboBox jComboboxItem;
	private JComboBox jComboboxValue;
	private YButton jButtonRefresh;
	private YButton jButtonExport;
	private JComboBox jComboBoxItem;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;

	/**
	 * Both builders run here, so every component exists before a controller calls either register
	 * method.
	 */
	public JPanelRegister() {
		super();
		initPanel();
		buildToolBar();
	}

	public void initPanel() {
		GridBagLayout thisLayout = new GridBagLayout();
		this.setLayout(thisLayout);

		// Two columns, where only the second absorbs extra width, and one row that takes all extra
		// height, with a 30-pixel minimum.
		thisLayout.columnWeights = new double[] { 0.0, 1.0 };
		thisLayout.columnWidths = new int[] { 1, 0 };
		thisLayout.rowWeights = new double[] { 1.0 };
		thisLayout.rowHeights = new int[] { 30 };

		jTable = new JTable();
		jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(jTable);
		// Gridwidth is columnWeights.length, i.e. 2, so the scroll pane covers every column
		// defined above and, with fill BOTH, the whole panel.
		this.add(scroll,
				new GridBagConstraints(0, 0, thisLayout.columnWeights.length,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}

	/**
	 * All buttons take the toolbar's own background colour so they blend into it.
	 */
	public void buildToolBar() {
		jToolBar = new JToolBar();
		Color color = jToolBar.getBackground();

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
		jButtonUpdate.setToolTipText("更改");
		jButtonUpdate.setText("更改");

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

		// The field chooser lists WksRegInfo.titles, so getItem returns one of those
		// strings.
		ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(
				WksRegInfo.titles);

		jComboBoxItem = new JComboBox();
		jComboBoxItem.setModel(jComboBoxModeModel);
		Dimension d = new Dimension(120, 30);
		// Equal minimum and maximum sizes stop the toolbar's box layout from stretching the combo
		// box across the remaining width.
		jComboBoxItem.setMaximumSize(d);
		jComboBoxItem.setMinimumSize(d);
		jToolBar.add(jComboBoxItem);

		// Index 0 is exact match and 1 is fuzzy match; getMode returns this index, not the text.
		ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(new String[] {
				"精确匹配", "模糊匹配" });

		jComboBoxMode = new JComboBox();
		jComboBoxMode.setModel(jComboBoxItemModel);
		d = new Dimension(80, 30);
		jComboBoxMode.setMaximumSize(d);
		jComboBoxMode.setMinimumSize(d);
		jToolBar.add(jComboBoxMode);

		jTextFieldValue = new JTextField();
		d = new Dimension(200, 30);
		jTextFieldValue.setMaximumSize(d);
		jTextFieldValue.setMinimumSize(d);
		jToolBar.add(jTextFieldValue);

		jButtonSearch = new YButton(color);
		jButtonSearch.setText("搜索");
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setPreferredSize(new java.awt.Dimension(80, 30));
		jButtonSearch.setToolTipText("搜索");

	}

	/**
	 * Rebuilds the table's look-and-feel delegate and repaints it, which also redraws the rows
	 * from the current model.
	 */
	public void update() {
		jTable.updateUI();
	}
	

	/**
	 * Returns -1 when no row is selected; register sets single selection, so at most one row can
	 * be selected.
	 */
	public int getSelectIndex() {
		return this.jTable.getSelectedRow();
	}


	/**
	 * Each call adds another listener to the table's selection model, and setModel keeps that same
	 * selection model, so calling this twice leaves both listeners attached.
	 */
	public void register(TableModel tableModel, ListSelectionListener lsl) {
		jTable.setModel(tableModel);
		jTable.getSelectionModel().addListSelectionListener(lsl);
		jTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Listeners bind by position: als[0] delete, als[1] update, als[2] refresh, als[3] search,
	 * als[4] export. This differs from the toolbar's visual order, where export comes before
	 * search. An array shorter than five throws ArrayIndexOutOfBoundsException, and extra entries
	 * are ignored.
	 */
	public void register(ActionListener[] als) {
		YButton[] buttons = { jButtonDelete, jButtonUpdate, jButtonRefresh,
				jButtonSearch, jButtonExport, };
		for (int i = 0; i < buttons.length; i++)
			buttons[i].addActionListener(als[i]);

	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	/**
	 * Leading and trailing spaces are removed, so a blank entry returns an empty string.
	 */
	public String getValue() {
		return jTextFieldValue.getText().trim();
	}

	public int getMode() {
		return jComboBoxMode.getSelectedIndex();
	}

	public JTable getJTable() {
		return jTable;
	}
}
