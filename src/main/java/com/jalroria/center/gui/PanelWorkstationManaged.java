/*
 * Builds a Swing panel holding one table in a scroll pane, plus a separate toolbar that a host
 * window gets through getJToolBar. The toolbar holds two buttons, a field chooser filled from
 * Workstation.titles, a match-mode chooser, a text field and a search button. Callers set table
 * models, attach listeners with register, and call setContent after data changes so the table
 * redraws.
 */
package com.jalroria.center.gui;

import com.jalroria.MvcProperties;
import com.jalroria.center.TableModelWk1;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.server.data.Workstation;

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

public class PanelWorkstationManaged extends javax.swing.JPanel implements ToolBarable {
	private JTable jTableContent;
	private TableModelWk1 tablemodel;
	private YButton jButtonSearch;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private YButton jButtonExport;
	private JToolBar jToolBar;
	private YButton jButtonRefresh;
	private JComboBox jComboBoxItem;
	private YButton jButtonImport;


	
	/**
	* Displays this JPanel inside a new JFrame.
	*/
	public static void main(String[] args) {
		// Stand-alone preview: closing the window disposes it rather than exiting the JVM.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelWorkstationManaged());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * The toolbar is built first but never added to this panel; only the table goes into the
	 * panel's layout.
	 */
	public PanelWorkstationManaged() {
		buildToolBar();
		initGUI();
	}

	/**
	 * A one-cell GridBag grid with nonzero weights, so the scroll pane takes all spare space and
	 * the table grows with the panel.
	 */
	private void initGUI() {
		try {
			GridBagLayout thisLayout = new GridBagLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(893, 113));
			thisLayout.rowWeights = new double[] {0.1};
			thisLayout.rowHeights = new int[] {15};
			thisLayout.columnWeights = new double[] {0.1};
			thisLayout.columnWidths = new int[] {50};
			{
				jTableContent = new JTable();
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.getViewport().add(jTableContent, null);
				this.add(scrollPane,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the table model and forces single-row selection, so getSelectedIndex reports at
	 * most one row.
	 */
	public void setTableModelPrivilege(TableModel model) {
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JToolBar getJToolBar() {
		return jToolBar;
	}
	
	public void buildToolBar() {
		jToolBar = new JToolBar();
		// Fixed size shared by toolbar items; d is reassigned for later items (100, 90, 200, then
		// 60 wide, all 28 high), so minimum and maximum match and items cannot stretch.
		Dimension d=new Dimension(60,28);
		// Buttons take the toolbar's background colour.
		Color color=jToolBar.getBackground();
		jToolBar.addSeparator();
		jButtonRefresh=new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setMaximumSize(d);
		jButtonRefresh.setMinimumSize(d);
		jButtonRefresh.setText("刷新");

		jToolBar.addSeparator();
		
		jButtonImport=new YButton(color);
		jToolBar.add(jButtonImport);
		jButtonImport.setIcon(MvcProperties.imageIconSearch);
		jButtonImport.setMaximumSize(d);
		jButtonImport.setMinimumSize(d);
		jButtonImport.setToolTipText("实时监控");
		jButtonImport.setText("监控");

		jToolBar.addSeparator();

		JLabel jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("搜索");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		ComboBoxModel jComboBoxModeModel = 
				new DefaultComboBoxModel(Workstation.titles);
		jComboBoxItem = new JComboBox();
		jComboBoxItem.setModel(jComboBoxModeModel);
		jComboBoxItem.setMaximumSize(d=new Dimension(100,28));
		jComboBoxItem.setMinimumSize(d);
		jToolBar.add(jComboBoxItem);

		ComboBoxModel jComboBoxItemModel = 
				new DefaultComboBoxModel(
						new String[] { "精确匹配","模糊匹配" });
		jComboBoxMode = new JComboBox();
		jComboBoxMode.setMaximumSize(d=new Dimension(90,28));
		jComboBoxMode.setMinimumSize(d);
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxItemModel);
		
		jTextFieldValue=new JTextField();
		jTextFieldValue.setMaximumSize(d=new Dimension(200,28));
		jTextFieldValue.setMinimumSize(d);
		jToolBar.add(jTextFieldValue);
		
		jButtonSearch=new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		jButtonSearch.setMaximumSize(d=new Dimension(60,28));
		jButtonSearch.setMinimumSize(d);
		jButtonSearch.setText("搜索");

	}

	/**
	 * Listeners match buttons by position: als[0] goes to jButtonImport and als[1] to
	 * jButtonRefresh. A third entry would overrun the button array. The search controls get no
	 * listener here.
	 */
	public void register(ActionListener[] als, ListSelectionListener lsl) {
		YButton[] buttons={jButtonImport,
				jButtonRefresh};
		for (int i = 0; i < als.length; i++) {
			buttons[i].addActionListener(als[i]);
		}
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public JTable getTable() {
		return jTableContent;
	}
	/**
	 * updateUI makes the table re-read and repaint after its model's data changed in place.
	 */
	public void setContent() {
		jTableContent.updateUI();
	}
	/**
	 * Returns the selected view row, or -1 when nothing is selected.
	 */
	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}
	/**
	 * Unlike setTableModelPrivilege, this does not set the selection mode.
	 */
	public void setTableModel(TableModel model) {
		jTableContent.setModel(model);
	}

}
