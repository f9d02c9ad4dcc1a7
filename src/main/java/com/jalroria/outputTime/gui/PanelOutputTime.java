/*
 * Builds the hour and minute editing panel: a toolbar of insert, delete, update, refresh, import,
 * export and search controls, two number fields, and a table whose model and selection listener
 * come from outside. The panel holds no data of its own. Callers attach listeners through register
 * and registerTable, read or fill the fields through get/set, and call setContent after changing
 * the model so the table redraws. The toolbar is built but never added to this panel; a host
 * reaches it through getJToolBar.
 */
package com.jalroria.outputTime.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.outputTime.data.OutputTime;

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
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PanelOutputTime extends JPanel implements ToolBarable
{

	private YButton jButtonImport;
	private YButton jButtonExport;
	private JTextField jTextFieldHr;
	private JLabel jLabelHr;
	private JTextField jTextFieldMin;
	private JLabel jLabelMin;
	private JTable jTableContent;
	private YButton jButtonRefresh;
	private YButton jButtonInsert;
	private YButton jButtonDelete;
	private YButton jButtonUpdate;
	private JToolBar jToolBar;
	private JLabel jLabel3;
	private JComboBox jComboBoxMode;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxItem;
	private YButton jButtonSearch;

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PanelOutputTime());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	public PanelOutputTime()
	{
		// The toolbar buttons are created first, so they already exist when register is called.
		buildToolBar();
		initGUI();
	}

	private void initGUI()
	{
		try
		{
			// The grid is 12 columns by 4 rows: row 0 holds the hour and minute inputs, and rows 1
			// to 3 hold the table. Only column 11 and rows 1 to 3 have weight, so extra width goes
			// to the last column and extra height goes to the table rows.
			GridBagLayout thisLayout = new GridBagLayout();
			thisLayout.rowWeights = new double[]
			{ 0.0, 0.1, 0.1, 0.1 };
			thisLayout.rowHeights = new int[]
			{ 22, 7, 7, 7 };
			thisLayout.columnWeights = new double[]
			{ 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
			thisLayout.columnWidths = new int[]
			{ 50, 50, 50, 45, 56, 54, 50, 203, 44, 50, 50, 20 };
			this.setLayout(thisLayout);
			{
				jLabelHr = new JLabel();
				this.add(jLabelHr, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));
				jLabelHr.setText("小时");
				jLabelHr.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldHr = new JTextField();
				this.add(jTextFieldHr, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
						0, 0), 0, 0));
			}
			{
				jLabelMin = new JLabel();
				this.add(jLabelMin, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));
				jLabelMin.setText("分钟");
				jLabelMin.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			{
				jTextFieldMin = new JTextField();
				this.add(jTextFieldMin, new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
						0, 0), 0, 0));
			}
			{
				jTableContent = new JTable();
				JScrollPane jScrollPane = new JScrollPane();
				jScrollPane.getViewport().add(jTableContent, null);
				// The scroll pane spans all 12 columns and rows 1 to 3 and fills in both
				// directions.
				this.add(jScrollPane, new GridBagConstraints(0, 1, 12, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				jScrollPane.setOpaque(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Listeners are attached in order to insert, delete, search, refresh,
	 * import and export.
	 * 
	 * @param als
	 */
	public void register(ActionListener[] als)
	{
		// This array fixes which listener goes to which button: als[0] is insert, als[1] delete,
		// als[2] search, als[3] refresh, als[4] import and als[5] export. The update button is not
		// in the array and gets no listener from register.
		YButton[] jButtons =
		{ jButtonInsert, jButtonDelete, jButtonSearch, jButtonRefresh, jButtonImport, jButtonExport };

		// The loop follows als.length. With fewer than six listeners the later buttons get none,
		// and with more than six the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < als.length; i++)
		{
			jButtons[i].addActionListener(als[i]);
		}
	}

	public void registerTable(TableModel model, ListSelectionListener lsl)
	{
		// setModel keeps the table's selection model, so each call adds lsl again and a second
		// call attaches it twice.
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}


	public int getHr()
	{
		// Parses the text as an int with no range check. An empty or non-numeric field throws
		// NumberFormatException.
		String s = jTextFieldHr.getText();
		return Integer.parseInt(s);
	}

	public void setHr(String hr)
	{
		jTextFieldHr.setText(hr);
	}


	public int getMin()
	{
		String s = jTextFieldMin.getText();
		return Integer.parseInt(s);
	}

	public void setMin(String min)
	{
		jTextFieldMin.setText(min);
	}

	public int getSelectedIndex()
	{
		// Returns -1 when no row is selected. The index is in view order.
		return jTableContent.getSelectedRow();
	}

	public void setSelectedIndex(int index)
	{
		// With toggle false and extend false, JTable replaces the selection with that row.
		jTableContent.changeSelection(index, -1, false, false);
	}

	public void setContent()
	{
		// updateUI reinstalls the table's look-and-feel delegate, which relays out and repaints
		// the table so model changes show.
		jTableContent.updateUI();
	}

	public OutputTime get()
	{
		// Builds a new OutputTime from both fields. If either field is empty or non-numeric,
		// NumberFormatException is thrown before anything is returned.
		OutputTime data = new OutputTime();
		data.setHour(Integer.parseInt(jTextFieldHr.getText()));
		data.setMin(Integer.parseInt(jTextFieldMin.getText()));
		return data;
	}

	public void set(OutputTime data)
	{
		// Writes the numbers without padding, so 9:05 shows as 9 and 5.
		jTextFieldHr.setText(Integer.toString(data.getHour()));
		jTextFieldMin.setText(Integer.toString(data.getMin()));
	}


	public String getValue()
	{
		return this.jTextFieldValue.getText();
	}

	public String getItem()
	{
		// Returns one of OutputTime.titles, the strings the item combo box was built from.
		return (String) this.jComboBoxItem.getSelectedItem();
	}

	public int getJComboBoxMode()
	{
		// Index 0 is exact match and 1 is fuzzy match, following the order of the mode model built
		// below.
		return this.jComboBoxMode.getSelectedIndex();
	}

	public void buildToolBar()
	{
		this.jToolBar = new JToolBar();
		Color color = this.jToolBar.getBackground();
		// Add new .
		{
			this.jButtonInsert = new YButton(color);
			this.jToolBar.add(this.jButtonInsert);
			this.jButtonInsert.setIcon(MvcProperties.imageIconInsert);
			this.jButtonInsert.setPreferredSize(new Dimension(60, 30));
			this.jButtonInsert.setToolTipText("新增");
			this.jButtonInsert.setText("新增");
		}

		// Delete
		{
			this.jButtonDelete = new YButton(color);
			this.jToolBar.add(this.jButtonDelete);
			jButtonDelete.setIcon(MvcProperties.imageIconDelete);
			jButtonDelete.setPreferredSize(new Dimension(60, 30));
			jButtonDelete.setToolTipText("删除");
			jButtonDelete.setText("删除");
		}
		// Update
		{
			this.jButtonUpdate = new YButton(color);
			this.jToolBar.add(this.jButtonUpdate);
			jButtonUpdate.setIcon(MvcProperties.imageIconUpdate);
			jButtonUpdate.setPreferredSize(new Dimension(60, 30));
			jButtonUpdate.setToolTipText("更改");
			jButtonUpdate.setText("更改");
		}
		// Separator
		this.jToolBar.addSeparator();
		// Refresh.
		{
			this.jButtonRefresh = new YButton(color);
			this.jToolBar.add(this.jButtonRefresh);
			jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
			jButtonRefresh.setPreferredSize(new Dimension(60, 30));
			jButtonRefresh.setToolTipText("刷新");
			jButtonRefresh.setText("刷新");
		}
		// Separator
		this.jToolBar.addSeparator();
		// Import from outside.
		{
			this.jButtonImport = new YButton(color);
			this.jToolBar.add(this.jButtonImport);
			jButtonImport.setIcon(MvcProperties.imageIconImport);
			jButtonImport.setPreferredSize(new Dimension(60, 30));
			jButtonImport.setToolTipText("导入");
			jButtonImport.setText("导入");
		}
		// Export.
		{
			this.jButtonExport = new YButton(color);
			this.jToolBar.add(this.jButtonExport);
			jButtonExport.setIcon(MvcProperties.imageIconExport);
			jButtonExport.setPreferredSize(new Dimension(60, 30));
			jButtonExport.setToolTipText("导出");
			jButtonExport.setText("导出");
		}
		// Separator
		this.jToolBar.addSeparator();
		// Search label
		{
			this.jLabel3 = new JLabel();
			jToolBar.add(this.jLabel3);
			jLabel3.setText("搜索");
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		}

		// Search item.
		{
			// The item list reuses OutputTime.titles, so its indexes line up with
			// OutputTime.fields, where index 0 has a null field.
			ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel(OutputTime.titles);
			this.jComboBoxItem = new JComboBox();
			this.jComboBoxItem.setModel(jComboBoxModeModel);
			this.jToolBar.add(jComboBoxItem);
		}
		// Search mode.
		{
			ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel(new String[]
			{ "精确匹配", "模糊匹配" });
			this.jComboBoxMode = new JComboBox();
			this.jToolBar.add(jComboBoxMode);
			this.jComboBoxMode.setModel(jComboBoxItemModel);
		}
		// Value text.
		{
			this.jTextFieldValue = new JTextField();
			this.jToolBar.add(this.jTextFieldValue);
		}
		// Search button.
		{
			this.jButtonSearch = new YButton(color);
			this.jToolBar.add(this.jButtonSearch);
			jButtonSearch.setIcon(MvcProperties.imageIconSearch);
			jButtonSearch.setPreferredSize(new Dimension(30, 30));
			jButtonSearch.setToolTipText("搜索");
		}
	}

	@Override
	public JToolBar getJToolBar()
	{
		return this.jToolBar;
	}
}
