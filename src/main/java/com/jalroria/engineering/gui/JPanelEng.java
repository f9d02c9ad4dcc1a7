/*
 * Builds the engineering panel: a grid of six labelled text fields above a scrolling table, plus a
 * toolbar of action buttons and search controls. The constructor order matters, because initGUI
 * creates the fields and table, while buildToolBar creates the buttons that
 * register(ActionListener[]) later attaches listeners to. The form fields move to and from
 * EngineerInfo through get and set. The table is driven from outside by a TableModel and selection
 * listener passed to the second register overload. The search combo, mode combo and value box are
 * exposed as plain getters for the view to assemble a query.
 */
package com.jalroria.engineering.gui;

import com.jalroria.MvcProperties;
import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class JPanelEng extends JPanel implements ToolBarable
{
    /**
     * Key under which the frame looks this panel up, so it must match the name used when the panel
     * is added.
     */
    public static String name = "工程管理";
    private JToolBar jToolBar;
    private JButton jButtonInsert;
    private JButton jButtonDelete;
    private JButton jButtonUpdate;

    /**
     * One field reused for every label; only the last label created remains referenced.
     */
    private JLabel jLable;
    private JTable jTable;
    private JTextField jTextEngId;
    private JTextField jTextEngName;
    private JTextField jTextEngAddr;
    private JTextField jTextEngLinkMan;
    private JTextField jTextEngCustId;
    private YButton jButtonRefresh;
    private YButton jButtotExport;
    private JComboBox jComboBoxItem;
    private JComboBox jComboBoxMode;
    private JTextField jTextFieldValue;
    private YButton jButtonSearch;
    /**
     * Edited in the form as the sixth field and stored as the record's t2.
     */
    private JTextField jTextEngCustFinal;
    
    public JPanelEng()
    {
        initGUI();
        buildToolBar();
    }
    public void initGUI()
    {

        GridBagLayout thisLayout = new GridBagLayout();
        setLayout(thisLayout);
        // Seven weights against six widths: only the seventh column has weight, so it takes all
        // extra width and the six form columns keep their set widths.
        thisLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0,0.0,0.0,1.0 };
        thisLayout.columnWidths = new int[] { 100, 150, 100,150,80,150 };
        // Only the fourth row has weight; the table spans rows 2 and 3, so it grows with the panel
        // while the form rows stay 30 pixels.
        thisLayout.rowWeights = new double[] { 0.0, 0.0,0.0, 1.0 };
        thisLayout.rowHeights = new int[] {  30, 30, 30};

        jLable = new JLabel("工程号");
        add(jLable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jTextEngId = new JTextField();
        add(jTextEngId, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jLable = new JLabel("工程名称");

        add(jLable, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jTextEngName = new JTextField();
        add(jTextEngName, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jLable = new JLabel("工程地址");

        add(jLable, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        jTextEngAddr = new JTextField();
        add(jTextEngAddr, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        jLable = new JLabel("工程负责人");
        add(jLable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jTextEngLinkMan = new JTextField();
        add(jTextEngLinkMan, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jLable = new JLabel("施工方");

        add(jLable, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jTextEngCustId = new JTextField();
        add(jTextEngCustId, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        jLable = new JLabel("终极用户");

        add(jLable, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        jTextEngCustFinal = new JTextField();
        add(jTextEngCustFinal, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        
        jTable = new JTable();
        jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        JScrollPane scroll = new JScrollPane();
        scroll.setViewportView(jTable);
        // gridwidth is taken from columnWeights.length (7), so the table spans every column
        // including the stretch one.
        add(scroll, new GridBagConstraints(0, 2, thisLayout.columnWeights.length
                , 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }


    /**
     * Pairs listeners with buttons by position: insert, delete, update, refresh, export, search.
     * The buttons exist only after buildToolBar. More than six listeners would run past the array.
     */
    public void register(ActionListener[] als)
    {
        JButton[] buttons = new JButton[]
        { jButtonInsert, jButtonDelete, jButtonUpdate, jButtonRefresh,
        		jButtotExport,jButtonSearch};
        for (int i = 0; i < als.length; i++)
        {
            buttons[i].addActionListener(als[i]);
        }
    }
    /**
     * 
     * @param lsl 行变化Listener
     * @param tableModel 样例:<code>new TableModelEng(JTable jTable)</code>
     */
	public void register(ListSelectionListener lsl,TableModel tableModel)
    {
    	// The model is set first so the listener attaches to the table's selection model in use.
    	jTable.setModel(tableModel);
        jTable.getSelectionModel().addListSelectionListener(lsl);
        // Single selection keeps getSelectedRow meaning the one chosen record.
        jTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    /**
     * Returns null after a dialog when id or name is blank. Those two are trimmed; the other four
     * fields are stored exactly as typed, including empty strings.
     */
    public EngineerInfo get()
    {
        EngineerInfo ei = new EngineerInfo();
        String id = jTextEngId.getText().trim();
        if (id.equals(""))
        {
            JOptionPane.showMessageDialog(this, "编号不能为空");
            return null;
        }
        String title = jTextEngName.getText().trim();
        if (title.equals(""))
        {
            JOptionPane.showMessageDialog(this, "工程名不能为空");
            return null;
        }
        ei.setEngId(id);
        ei.setEngName(title);
        ei.setEngAddr(jTextEngAddr.getText());
        ei.setEngLinkMan(jTextEngLinkMan.getText());
        ei.setEngCustId(jTextEngCustId.getText());
        ei.setT2(jTextEngCustFinal.getText());
        return ei;
    }

    /**
     * Dereferences ei directly, so callers must pass a non-null record.
     */
    public void set(EngineerInfo ei)
    {
    	jTextEngId.setText(ei.getEngId());
    	jTextEngName.setText(ei.getEngName());
    	jTextEngAddr.setText(ei.getEngAddr());
    	jTextEngLinkMan.setText(ei.getEngLinkMan());
    	jTextEngCustId.setText(ei.getEngCustId());
    	jTextEngCustFinal.setText(ei.getT2());
    }
    public int getSelectedIndex()
    {
        // -1 when no row is selected.
        return jTable.getSelectedRow();
    }

    public void setSelectedIndex(int index)
    {
        // With both flags false, the selection is replaced by this single row; the change fires
        // the registered selection listener, which reloads the form.
        jTable.changeSelection(index, -1, false, false);
    }

    public void setContent()
    {
        // Re-installs the table UI, which repaints with whatever rows the model now reports.
        jTable.updateUI();
    }

    /**
     * Creates the buttons in the same order that register(ActionListener[]) expects. Each YButton
     * takes the toolbar's background colour.
     */
    public void buildToolBar()
    {
        jToolBar = new JToolBar();
        Color color = jToolBar.getBackground();
        jButtonInsert = new YButton(color);
        jToolBar.add(jButtonInsert);
        jButtonInsert.setIcon(MvcProperties.imageIconInsert);
        jButtonInsert.setPreferredSize(new Dimension(60, 30));
        jButtonInsert.setToolTipText("新增");
        jButtonInsert.setText("新增");


        jButtonDelete = new YButton(color);
        jToolBar.add(jButtonDelete);
        jButtonDelete.setIcon(MvcProperties.imageIconDelete);
        jButtonDelete.setPreferredSize(new Dimension(60, 30));
        jButtonDelete.setToolTipText("删除");
        jButtonDelete.setText("删除");


        jButtonUpdate = new YButton(color);
        jToolBar.add(jButtonUpdate);
        jButtonUpdate.setIcon(MvcProperties.imageIconUpdate);
        jButtonUpdate.setPreferredSize(new Dimension(60, 30));
        jButtonUpdate.setToolTipText("更改");
        jButtonUpdate.setText("更改");

        jToolBar.addSeparator();
        jButtonRefresh = new YButton(color);
        jToolBar.add(jButtonRefresh);
        jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
        jButtonRefresh.setPreferredSize(new Dimension(60, 30));
        jButtonRefresh.setToolTipText("刷新");
        jButtonRefresh.setText("刷新");
        jToolBar.addSeparator();
        jButtotExport = new YButton(color);
        jToolBar.add(jButtotExport);
        jButtotExport.setIcon(MvcProperties.imageIconExport);
        jButtotExport.setPreferredSize(new Dimension(60, 30));
        jButtotExport.setToolTipText("导出");
        jButtotExport.setText("导出");
        jToolBar.addSeparator();
  
        JLabel jLabel3 = new JLabel();
        jToolBar.add(jLabel3);
        jLabel3.setText("搜索");
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);

        // Shares the titles array, so getItem returns a label that matches an entry in
        // EngineerInfo.titles.
        String[] items =EngineerInfo.titles;
        ComboBoxModel jComboBoxItemModel = new DefaultComboBoxModel<String>(
                items);
        jComboBoxItem = new JComboBox<String>();
        jComboBoxItem.setModel(jComboBoxItemModel);
        jToolBar.add(jComboBoxItem);

        // getMode reports the position here: 0 for the first (exact) entry, 1 for the second
        // (fuzzy) one.
        ComboBoxModel jComboBoxModeModel = new DefaultComboBoxModel<String>(new String[] { "精确匹配",
                "模糊匹配" });
        jComboBoxMode = new JComboBox<String>();
        jToolBar.add(jComboBoxMode);
        jComboBoxMode.setModel(jComboBoxModeModel);

        jTextFieldValue = new JTextField();
        jToolBar.add(jTextFieldValue);

        // The only toolbar button given no text, just an icon and tooltip, hence its narrower
        // 30-pixel size.
        jButtonSearch = new YButton(color);
        jToolBar.add(jButtonSearch);
        jButtonSearch.setIcon(MvcProperties.imageIconSearch);
        jButtonSearch.setPreferredSize(new Dimension(30, 30));
        jButtonSearch.setToolTipText("搜索");
    }

    @Override
    public JToolBar getJToolBar()
    {
        return jToolBar;
    }
    public String getItem()
    {
        return (String) jComboBoxItem.getSelectedItem();
    }

    public String getValue()
    {
        // Trimmed, so a box holding only spaces reads as empty and the view's search clears its
        // filter.
        return jTextFieldValue.getText().trim();
    }

    public int getMode()
    {
        return jComboBoxMode.getSelectedIndex();
    }

	/**
	 * Exposed so a TableModelEng can be built around this table before register installs it.
	 */
	public JTable getJTable()
	{
		return jTable;
	}

}
