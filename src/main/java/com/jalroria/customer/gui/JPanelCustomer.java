/*
 * Builds a customer editing screen: a grid of input fields above a scrollable table, and a toolbar
 * with insert, delete, update, refresh, export and a search bar. The panel holds no data itself; a
 * caller supplies the table model and selection listener through register, attaches button
 * handlers in a fixed order, and moves records in and out of the form with get and set. The
 * buttons exist only after buildToolBar runs in the constructor, so listener registration has to
 * follow construction. Search criteria are read back through getItem, getMode and getValue.
 */
package com.jalroria.customer.gui;

import com.jalroria.MvcProperties;
import com.jalroria.customer.ORM.Customer;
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
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class JPanelCustomer extends JPanel implements ToolBarable {
	public static String name="厂商、客户管理";
	private JToolBar jToolBar;
	private JLabel jLabel;
    private JTextField jTextFieldCustId;
    private JTextField jTextFieldCustName;
    private JTextField jTextFieldCustAddr;
    private JTextField jTextFieldCustTel;
    private JTextField jTextFieldCustEmail;
    private JTextField jTextFieldCustQQ;
    private JTextField jTextFieldCustMobile;
    private JTextField jTextFieldCustEmployee;
    private JTextField jTextFieldT1;
    private JTextField jTextFieldT2;
    private JTextField jTextFieldT3;
    //工具栏
    private JButton jButtonInsert;
    private JButton jButtonDelete;
    private JButton jButtonUpdate;
    private JTable jTable;
    private YButton jButtonRefresh;
    private YButton jButtonExport;
    private JComboBox jComboBoxItem;
    private JComboBox jComboBoxMode;
    private JTextField jTextFieldValue;
    private YButton jButtonSearch;
	private JComboBox jComboCustType;
   
    public JPanelCustomer() {
        super();
        initJPanelCustomer();
        buildToolBar();
    }
    public void initJPanelCustomer() {
    	GridBagLayout layout=new GridBagLayout();
    	setLayout(layout);
    	// Thirteen columns: twelve for six label/field pairs, and a last zero-width column with
    	// weight 1.0 that takes all surplus width so the pairs stay at their set sizes on the
    	// left.
    	layout.columnWeights=new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
    	// Widths are in pixels; the 220 and 200 entries give the name and address fields more room
    	// than the 120-pixel fields.
    	layout.columnWidths=new int[] {50, 120, 50, 120, 50, 220, 50, 200, 50, 120, 50, 120, 0};
    	// Three 30-pixel rows for the form, with the fourth row weighted 1.0 so the table absorbs
    	// any extra height.
    	layout.rowWeights=new double[] {0.0, 0.0, 0.0, 1.0};
    	layout.rowHeights=new int[] {30, 30, 30, 0};
    	//第一行
    	jLabel=new JLabel("厂商号");
    	add(jLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustId=new JTextField();
    	add(jTextFieldCustId,new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	jLabel=new JLabel("厂商类别");
    	add(jLabel,new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jComboCustType=new JComboBox();
    	add(jComboCustType,new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));  
    	// Must come after the combo box is created above, since setTypes replaces that box's
    	// model.
    	setTypes(Customer.custTypes);
    	
    	jLabel=new JLabel("厂商名");
    	add(jLabel,new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustName=new JTextField();
    	add(jTextFieldCustName,new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	jLabel=new JLabel("厂商地址");
    	add(jLabel,new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustAddr=new JTextField();
    	add(jTextFieldCustAddr,new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	
    	jLabel=new JLabel("电话");
    	add(jLabel,new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustTel=new JTextField();
    	add(jTextFieldCustTel,new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));   	
    	jLabel=new JLabel("QQ");
    	add(jLabel,new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustQQ=new JTextField();
    	add(jTextFieldCustQQ,new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));   	
    	
    	//第二行
    	jLabel=new JLabel("Email");
    	add(jLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustEmail=new JTextField();
    	add(jTextFieldCustEmail,new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	jLabel=new JLabel("手机");
    	add(jLabel,new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustMobile=new JTextField();
    	add(jTextFieldCustMobile,new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	
    	jLabel=new JLabel("联系人");
    	add(jLabel,new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	jTextFieldCustEmployee=new JTextField();
    	add(jTextFieldCustEmployee,new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	
    	jTable=new JTable();
    	jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    	JScrollPane scroll=new JScrollPane();
    	scroll.setViewportView(jTable);
    	// The table starts at row 2, spans both remaining rows and all 13 columns, and fills both
    	// directions, so it grows with the window.
    	add(scroll,new GridBagConstraints(0, 2, layout.columnWeights.length, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }
    public void update(){
    	// Reinstalls the table's UI delegate from the current look and feel, which redraws it; it
    	// fires no model event.
    	jTable.updateUI();
    }
    public int getSelectedIndex(){
    	// Returns -1 when no row is selected; the value is a view row index.
    	return jTable.getSelectedRow();
    }
    public void setSelectedIndex(int idx){
    	// With toggle and extend both false, JTable clears the selection and selects row idx,
    	// even when that row is already selected.
    	jTable.changeSelection(idx, -1, false, false);
    }
    /**
     * Installs the caller's model, adds its listener and limits selection to one row. Each call
     * adds another listener to the same selection model without removing earlier ones.
     */
    public void register(TableModel tableModel,ListSelectionListener lsl){
    	jTable.setModel(tableModel);
    	jTable.getSelectionModel().addListSelectionListener(lsl);
    	jTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    public void register(ActionListener[] als){
	    // Listeners are matched by position: als[0] insert, als[1] delete, als[2] update, als[3]
	    // refresh, als[4] export, als[5] search. A shorter array throws
	    // ArrayIndexOutOfBoundsException partway through, after some buttons are already wired.
	    JButton[] btns={jButtonInsert,jButtonDelete,jButtonUpdate,jButtonRefresh,
	    		        jButtonExport,jButtonSearch
	    };
	    for(int i=0;i<btns.length;i++){
	    	btns[i].addActionListener(als[i]);
	    }
    }
    public void setTypes(String[] types){
    	// Wraps the array in a new model, discarding the previous entries; a non-empty array
    	// leaves its first entry selected.
    	ComboBoxModel cmb=new DefaultComboBoxModel(types);
    	jComboCustType.setModel(cmb);
    }
    public Customer get(){
    	// Copies the form into a new Customer. Only the id is trimmed and checked: a blank id
    	// shows a message and returns null, so callers must test for null. Other fields are taken
    	// as typed, empty strings included, and t1 to t3 stay null.
    	Customer ct=new Customer();
    	String id=jTextFieldCustId.getText().trim();
    	if(id.equals("")){JOptionPane.showMessageDialog(this, "厂商编号不能为空");return null;}
    	String type=(String)jComboCustType.getSelectedItem();
    	String name=jTextFieldCustName.getText();
    	String addr=jTextFieldCustAddr.getText();
    	String tel=jTextFieldCustTel.getText();
    	String qq=jTextFieldCustQQ.getText();
    	String email=jTextFieldCustEmail.getText();
    	String mobile=jTextFieldCustMobile.getText();
    	String employee=jTextFieldCustEmployee.getText();
    	ct.setCustId(id);
    	ct.setCustType(type);
    	ct.setCustName(name);
    	ct.setCustAddr(addr);
    	ct.setCustTel(tel);
    	ct.setCustQQ(qq);
    	ct.setCustEmail(email);
    	ct.setCustMobile(mobile);
    	ct.setCustEmployee(employee);
    	return ct;
    }
    public void set(Customer ct){
    	// ct must be non-null; each field is overwritten, and a null value clears its text field.
    	jTextFieldCustId.setText(ct.getCustId());
    	// If the stored type is not among the combo entries, a non-editable JComboBox keeps its
    	// current selection, so the shown type can differ from the record.
    	jComboCustType.setSelectedItem(ct.getCustType());
    	jTextFieldCustName.setText(ct.getCustName());
    	jTextFieldCustAddr.setText(ct.getCustAddr());
    	jTextFieldCustTel.setText(ct.getCustTel());
    	jTextFieldCustQQ.setText(ct.getCustQQ());
    	jTextFieldCustEmail.setText(ct.getCustEmail());
    	jTextFieldCustMobile.setText(ct.getCustMobile());
    	jTextFieldCustEmployee.setText(ct.getCustEmployee());
    }
	@Override
	public JToolBar getJToolBar() {
		// Null until buildToolBar has run; the constructor calls it, so a constructed panel
		// returns a toolbar.
		return jToolBar;
	}
	public void buildToolBar() {
		jToolBar=new JToolBar();
		// The toolbar's own background colour is passed to every YButton created below.
		Color color=jToolBar.getBackground();
		//插入
		 jButtonInsert=new YButton(color);
		jToolBar.add(jButtonInsert);
		jButtonInsert.setIcon(MvcProperties.imageIconInsert);
		jButtonInsert.setPreferredSize(new Dimension(60,30));
		jButtonInsert.setToolTipText("新增");
		jButtonInsert.setText("新增");
		 jButtonDelete=new YButton(color);
		jToolBar.add(jButtonDelete);
		jButtonDelete.setIcon(MvcProperties.imageIconDelete);
		jButtonDelete.setPreferredSize(new Dimension(60,30));
		jButtonDelete.setToolTipText("删除");
		jButtonDelete.setText("删除");
		jButtonUpdate=new YButton(color);
		jToolBar.add(jButtonUpdate);
		jButtonUpdate.setIcon(MvcProperties.imageIconUpdate);
		jButtonUpdate.setPreferredSize(new Dimension(60,30));
		jButtonUpdate.setToolTipText("更改");
		jButtonUpdate.setText("更改");
		jToolBar.addSeparator();
		jButtonRefresh=new YButton(color);
		jToolBar.add(jButtonRefresh);
		jButtonRefresh.setIcon(MvcProperties.imageIconRefresh);
		jButtonRefresh.setPreferredSize(new Dimension(60,30));
		jButtonRefresh.setToolTipText("刷新");
		jButtonRefresh.setText("刷新");
		jToolBar.addSeparator();	
		jButtonExport=new YButton(color);
		jToolBar.add(jButtonExport);
		jButtonExport.setIcon(MvcProperties.imageIconExport);
		jButtonExport.setPreferredSize(new Dimension(60,30));
		jButtonExport.setToolTipText("导出");
		jButtonExport.setText("导出");
		jToolBar.addSeparator();	
		 // The search field list shows the Customer.titles labels, so getItem returns one of those
		 // labels, and its index in titles also indexes titlesDB.
		 ComboBoxModel jComboBoxModeModel =new DefaultComboBoxModel(Customer.titles);
	        jComboBoxItem = new JComboBox();
	        jComboBoxItem.setModel(jComboBoxModeModel);
	    	Dimension d=new Dimension(120,30);
	    	// Pinning maximum and minimum to one size keeps the toolbar layout from stretching or
	    	// squeezing the box.
	    	jComboBoxItem.setMaximumSize(d);
	    	jComboBoxItem.setMinimumSize(d);
	    jToolBar.add(jComboBoxItem);
	    // Index 0 is exact match and index 1 is fuzzy match; getMode returns this index.
	    ComboBoxModel jComboBoxItemModel =new DefaultComboBoxModel(new String[]{"精确匹配","模糊匹配"});
	        jComboBoxMode = new JComboBox();
	        jComboBoxMode.setModel(jComboBoxItemModel);
	    	Dimension d1=new Dimension(80,30);
	    	jComboBoxMode.setMaximumSize(d1);
	    	jComboBoxMode.setMinimumSize(d1);
	    jToolBar.add(jComboBoxMode);
	    jTextFieldValue=new JTextField();
	    	// d is pointed at a new Dimension rather than changed in place, so the item box keeps
	    	// its 120-pixel limits.
	    	d=new Dimension(200,30);
	    	jTextFieldValue.setMaximumSize(d);
	    	jTextFieldValue.setMinimumSize(d);
	    jToolBar.add(jTextFieldValue);
	    jButtonSearch=new YButton(color);
	    jButtonSearch.setText("搜索");
	    jButtonSearch.setIcon(MvcProperties.imageIconSearch);
	    jToolBar.add(jButtonSearch);
	    jButtonSearch.setPreferredSize(new Dimension(80,30));
	    jButtonSearch.setToolTipText("搜索");
	}

	public String getItem() {
		return (String) jComboBoxItem.getSelectedItem();
	}

	public String getValue() {
		// Trimmed, so a value made only of spaces becomes an empty string.
		return  jTextFieldValue.getText().trim();
	}

	public int getMode() {
		// 0 for the first mode option, 1 for the second.
		return jComboBoxMode.getSelectedIndex();
	}
	public JTable getJTable(){
		return jTable;
	}
}
