/*
 * Builds a Swing form for editing plan-task records, with a detail row of fields, a result table
 * and a separate toolbar of action and search controls. Callers wire behaviour from outside:
 * register attaches button listeners, registerTable installs the table model and selection
 * listener, and set/get move one PlanTask between the fields and the caller. The toolbar is never
 * added to this panel; a host obtains it through getJToolBar and places it itself. The panel holds
 * no record state of its own beyond what the Swing components show.
 */
package com.jalroria.planTask.gui;

import com.jalroria.MvcProperties;
import com.jalroria.gui.panel.DateChooserJButton;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.gui.panel.YButton;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.user.AuthSession;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class PanelPlanTask extends JPanel implements ToolBarable{
	/**
	 * Standalone launcher that shows the panel in a bare frame with no listeners or table model
	 * attached, so the buttons do nothing.
	 */
	public static void main(String[] args) {
		JFrame frame=new JFrame();
		frame.getContentPane().add(new PanelPlanTask());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Both builders run here, so every button exists before register can be called.
	 */
	public PanelPlanTask() {
		super();
		buildToolBar();
		this.initGUI();
	}

	/**
	 * Lays out five rows over twelve columns: rows 0 and 1 hold the detail fields, and rows 2 to 4
	 * hold the table. Only the last column and the three table rows carry weight, so extra width
	 * goes to the right edge and extra height goes to the table. If any step throws, the trace is
	 * printed and the components after it are never created.
	 */
	private void initGUI(){
		try{
			GridBagLayout thisLayout = new GridBagLayout();
			thisLayout.rowWeights = new double[] {0.0, 0.0, 0.1, 0.1, 0.1};
			thisLayout.rowHeights = new int[] {15, 15, 7, 7, 7};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
			thisLayout.columnWidths = new int[] {50, 50, 88, 45, 56, 68, 95, 66, 79, 76, 97, 20};
			this.setLayout(thisLayout);
			jLabelPtNo = new JLabel();
			this.add(jLabelPtNo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPtNo.setText("\u5e8f\u53f7");
			jLabelPtNo.setHorizontalAlignment(SwingConstants.RIGHT);
			jTextFieldPtNo = new JTextField();
			this.add(jTextFieldPtNo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// Read-only; it is filled only by set, so its text is empty or a number written by
			// Integer.toString.
			jTextFieldPtNo.setEditable(false);
			jLabelPtConcreteTask = new JLabel();
			this.add(jLabelPtConcreteTask, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPtConcreteTask.setText("\u4efb\u52a1");
			jLabelPtConcreteTask.setHorizontalAlignment(SwingConstants.RIGHT);
			ComboBoxModel jComboBoxPtConcreteTaskModel = 
					new DefaultComboBoxModel<String>(
							new String[] { "0:\u5173\u673a", "1:\u5f00\u673a" });
			jComboBoxPtType = new JComboBox<String>();
			// The index of the selected item, 0 or 1, is what get stores as the type.
			this.add(jComboBoxPtType, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jComboBoxPtType.setModel(jComboBoxPtConcreteTaskModel);
			jLabelPtMode = new JLabel();
			this.add(jLabelPtMode, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPtMode.setText("\u6267\u884c\u6a21\u5f0f");
			jLabelPtMode.setHorizontalAlignment(SwingConstants.RIGHT);
			ComboBoxModel jComboBoxPtModeModel = 
					new DefaultComboBoxModel<>(
                            PlanTask.modes);
			jComboBoxPtMode = new JComboBox<String>();
			this.add(jComboBoxPtMode, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jComboBoxPtMode.setModel(jComboBoxPtModeModel);
			jLabelPtExecuteTime = new JLabel();
			this.add(jLabelPtExecuteTime, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPtExecuteTime.setText("\u6267\u884c\u65f6\u95f4");
			jLabelPtExecuteTime.setHorizontalAlignment(SwingConstants.RIGHT);
			jLabelPtUserName = new JLabel();
			this.add(jLabelPtUserName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelPtUserName.setText("\u7528\u6237");
			jLabelPtUserName.setHorizontalAlignment(SwingConstants.RIGHT);
			jTextFieldPtUserName = new JTextField();
			this.add(jTextFieldPtUserName, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jTextFieldPtUserName.setEditable(false);
			jTableContent = new JTable();
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(jTableContent, null);
			// Spans all twelve columns and rows 2 to 4, filling both ways, so the table takes
			// whatever space the weighted rows receive.
			this.add(scrollPane, new GridBagConstraints(0, 2, 12, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			jLabelTemConAddrCode = new JLabel();
			this.add(jLabelTemConAddrCode, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelTemConAddrCode.setText("\u5355\u5143\u63a7\u5236\u7bb1");
			jLabelTemConAddrCode.setHorizontalAlignment(SwingConstants.RIGHT);
			jComboBoxTemConAddrCode = new JComboBox<String>();
			this.add(jComboBoxTemConAddrCode, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// Editable so that an address code not in the list can be typed; get reads whatever is
			// shown as a hexadecimal string.
			jComboBoxTemConAddrCode.setEditable(true);
			jLabelTemConName = new JLabel();
			this.add(jLabelTemConName, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jLabelTemConName.setText("\u6e29\u63a7\u5668\u53f7");
			jLabelTemConName.setHorizontalAlignment(SwingConstants.RIGHT);
			jTextFieldTemConName = new JTextField();
			this.add(jTextFieldTemConName, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jButtonTimeChooser = new DateChooserJButton();
			this.add(jButtonTimeChooser, new GridBagConstraints(6, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats the current moment with SimpleDateFormat's default pattern and locale, so the output
	 * shape depends on the running JVM's locale.
	 */
	public String getCurrentTime() {
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat();
		String time = df.format(date);
		return time;		
	}
	
	/**
	 * Requires a logged-in user in AuthSession; the result is the name that get later copies into
	 * the record.
	 */
	public void setUserName() {
		jTextFieldPtUserName.setText(AuthSession.getInstance().getUser().getName());
	}
	
	/**
	 * Listeners are matched by position to insert, delete, update, refresh, search, run and stop.
	 * This order differs from the toolbar order, where search comes last. Fewer than seven
	 * listeners leaves the later buttons unbound, and more than seven throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void register(ActionListener[] als) {		
		YButton[] buttons = {jButtonInsert,jButtonDelete,jButtonUpdate,
				jButtonRefresh,jButtonSearch,jButtonRun,jButtonStop};
		for (int i=0;i<als.length;i++) {
			buttons[i].addActionListener(als[i]);
		}
		
	}
	
	/**
	 * Restricts the table to single selection, so getSelectedIndex names at most one row.
	 */
	public void registerTable(TableModel model, ListSelectionListener lsl){
		jTableContent.setModel(model);
		jTableContent.getSelectionModel().addListSelectionListener(lsl);
		jTableContent.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Returns -1 when nothing is selected. The index is a view row, not converted to a model row.
	 */
	public int getSelectedIndex() {
		return jTableContent.getSelectedRow();
	}
	public void setSelectedIndex(int index) {
		// With toggle and extend both false, JTable clears the selection and selects the row.
		jTableContent.changeSelection(index, -1, false, false);
	}
	/**
	 * Replaces the whole list; a non-empty array leaves its first element selected.
	 */
	public void setTemConAddrCodes(Object[] ss) {
		ComboBoxModel model = new DefaultComboBoxModel<Object>(ss);
		jComboBoxTemConAddrCode.setModel(model);
	}
	
	/**
	 * Re-applies the look and feel to the table, which also forces it to repaint after the model's
	 * data has changed.
	 */
	public void setContent(){		
		jTableContent.updateUI();
	}
	
	/**
	 * Returns null after showing a dialog when the address or name cannot be parsed, so callers
	 * must check for null. An empty number field leaves ptNo at PlanTask's default, which marks a
	 * record not yet loaded through set.
	 */
	public PlanTask get() {
		PlanTask pt = new PlanTask();
		if(!jTextFieldPtNo.getText().equals("")) {
			pt.setPtNo(Integer.parseInt(jTextFieldPtNo.getText()));
		}
		
		try {
			// The address is parsed as base 16, so "1a" becomes 26. A null selection or a
			// non-String item also throws here, and both cases are caught below.
			pt.setPtTemConAddrCode(Integer.parseInt((String)jComboBoxTemConAddrCode.getSelectedItem(),16));     
			pt.setPtTemConName(Integer.parseInt(jTextFieldTemConName.getText()));   
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "输入格式不正确");
			return null;
		}		
		// Type and mode are stored as list indices, not as the item text.
		pt.setPtType(jComboBoxPtType.getSelectedIndex());
		pt.setPtMode(jComboBoxPtMode.getSelectedIndex());
		pt.setPtUserName(jTextFieldPtUserName.getText());
		pt.setPtState("");
		pt.setPtTime(jButtonTimeChooser.getText());
		return pt;		
	}
	/**
	 * Inverse of get, except that the user name and state are not written back. The address is
	 * shown in lowercase hexadecimal, so 26 becomes "1a" and round-trips through get. Because the
	 * combo is editable, an address not in the list is still displayed. A type or mode index
	 * outside its list makes setSelectedIndex throw IllegalArgumentException.
	 */
	public void set(PlanTask pt) {		
		jTextFieldPtNo.setText(Integer.toString(pt.getPtNo()));	
	    jComboBoxTemConAddrCode.setSelectedItem(Integer.toHexString(pt.getPtTemConAddrCode()));
        jTextFieldTemConName.setText(Integer.toString(pt.getPtTemConName()));					
	    jComboBoxPtType.setSelectedIndex(pt.getPtType());   
	    jComboBoxPtMode.setSelectedIndex(pt.getPtMode());
	    jButtonTimeChooser.setText(pt.getPtTime());   
	}

	public JTable getTable(){
		return jTableContent;
	}
	
	/**
	 * Returns the free-text value to search for, taken from the toolbar field.
	 */
	public String getValue() {
		return jTextFieldValue.getText();
	}
	
	/**
	 * Returns the search column chosen from PlanTask.titles.
	 */
	public String getItem() {
		return (String)jComboBoxItem.getSelectedItem();
	}
	
	/**
	 * Returns 0 or 1, the position of the chosen match style in the toolbar's second combo.
	 */
	public int getJComboBoxMode() {
		return jComboBoxMode.getSelectedIndex();
	}
	
	/**
	 * Each YButton receives the toolbar's own background colour, so the buttons blend with the
	 * bar. Separators split the buttons into edit, refresh and run/stop groups, followed by the
	 * search controls.
	 */
	public void buildToolBar(){
		jToolBar = new JToolBar();		
		Color color = jToolBar.getBackground();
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
		
		
		jButtonRun = new YButton(color);
		jToolBar.add(jButtonRun);
		jButtonRun.setIcon(MvcProperties.imageIconImport);
		jButtonRun.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonRun.setToolTipText("执行");
		jButtonRun.setText("执行");
				
		jButtonStop = new YButton(color);
		jToolBar.add(jButtonStop);
		jButtonStop.setIcon(MvcProperties.imageIconExport);
		jButtonStop.setPreferredSize(new java.awt.Dimension(60, 30));
		jButtonStop.setToolTipText("停止");
		jButtonStop.setText("停止");
		jToolBar.addSeparator();
		

		jLabel3 = new JLabel();
		jToolBar.add(jLabel3);
		jLabel3.setText("搜索");
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		
		ComboBoxModel jComboBoxModeModel = 
				new DefaultComboBoxModel<>(
						PlanTask.titles);
		// Despite its name, jComboBoxModeModel holds the search columns from PlanTask.titles and
		// backs jComboBoxItem.
		jComboBoxItem = new JComboBox<String>();
		jComboBoxItem.setModel(jComboBoxModeModel);
		jToolBar.add(jComboBoxItem);
		
		ComboBoxModel jComboBoxItemModel = 
				new DefaultComboBoxModel<String>(
						new String[] { "精确匹配", "模糊匹配" });
		jComboBoxMode = new JComboBox<String>();
		jToolBar.add(jComboBoxMode);
		jComboBoxMode.setModel(jComboBoxItemModel);
		
		jTextFieldValue = new JTextField();		
		jToolBar.add(jTextFieldValue);
		
		
		jButtonSearch = new YButton(color);
		jToolBar.add(jButtonSearch);
		jButtonSearch.setIcon(MvcProperties.imageIconSearch);
		// Narrower than the other buttons because it shows only an icon and a tooltip, with no
		// text.
		jButtonSearch.setPreferredSize(new java.awt.Dimension(30, 30));
		jButtonSearch.setToolTipText("搜索");
	}

	@Override
	public JToolBar getJToolBar(){
		return jToolBar;
	}
	private JLabel jLabelPtNo;
	private DateChooserJButton jButtonTimeChooser;
	private JTextField jTextFieldTemConName;
	private JLabel jLabelTemConName;
	private JTextField jTextFieldPtTime;
	private JComboBox jComboBoxTemConAddrCode;
	private JLabel jLabelTemConAddrCode;
	private JTable jTableContent;
	private JTextField jTextFieldPtUserName;
	private JLabel jLabelPtUserName;
	private JLabel jLabelPtExecuteTime;
	private JComboBox jComboBoxPtMode;
	private JLabel jLabelPtMode;
	private JComboBox jComboBoxPtType;
	private JTextField jTextFieldPtNo;
	private JLabel jLabelPtConcreteTask;
	private YButton jButtonSearch;
	private JComboBox jComboBoxItem;
	private JTextField jTextFieldValue;
	private JComboBox jComboBoxMode;
	private JLabel jLabel3;
	private YButton jButtonUpdate;
	private YButton jButtonDelete;
	private YButton jButtonInsert;
	private YButton jButtonRun;
	private YButton jButtonStop;
	private YButton jButtonRefresh;
	private JToolBar jToolBar;	
}
