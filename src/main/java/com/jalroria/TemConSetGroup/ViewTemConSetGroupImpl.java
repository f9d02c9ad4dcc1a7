/*
 * Provides the Swing view for temperature-controller groups: a main panel lists groups with
 * search, insert, update, delete and Excel export, plus a details table of each group's member
 * controllers, and a modal dialog edits which controllers belong to a group. Each button listener
 * checks the user's privilege, sends edits through the controller set by addControllerListener,
 * then calls processModelChange(null), which re-queries the model with the current condition and
 * reloads the table. Selecting a row runs synchronizeSelect, which fills the form and shows the
 * members held in the static TemConSetGroup.map under that group's name. In the dialog, adds and
 * removals go to the model as TemConSetInGroup records and are mirrored into that same map.
 * addControllerListener must run before insert, delete or update is used, because con is null
 * until then.
 */
package com.jalroria.TemConSetGroup;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetInGroup;
import com.jalroria.TemConSetGroup.gui.PanelTemConSetGroup;
import com.jalroria.TemConSetGroup.gui.PanelTemConSetInGroup;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.TableModelTemCon;
import com.jalroria.TempretureController.TableModelTemConSimple;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class ViewTemConSetGroupImpl implements ViewTemConSetGroup {
	static Logger logger=Logger.getLogger(ViewTemConSetGroupImpl.class);
private ModelTemConSetGroup model;
private ControllerTemConSetGroup con;
/**
 * Current search condition, built by alSearch; null means no filter. processModelChange and
 * synchronizeSelect both query with it, so table rows and selection indexes refer to the same
 * filtered list.
 */
private String cond;
PanelTemConSetGroup panel;
String name=PanelTemConSetGroup.name;

TableModelTemConSetGroup tableModel;
TableModelTemCon tableModelDetails;


/**
 * Rows from the last unfiltered-by-argument reload in processModelChange; alRefreshDetails indexes
 * into it.
 */
private List<TemConSetGroup> listTemConSetGroup;
private TableModelTemConSimple tableModelTemCon;
private TableModelTemConSimple tableModelGroupContent;
/**
 * Registers with the model first so that later model changes reach processModelChange. The panel
 * is looked up by name in the shared GUI, then gets all listeners in als and the two table models.
 */
public ViewTemConSetGroupImpl(ModelTemConSetGroup model) {
	this.model=model;
	this.model.addViewListener(this);
	panel=(PanelTemConSetGroup)JFrameGuiSuper.gui.getPanel(name);
	panel.register(als);
	tableModel=new TableModelTemConSetGroup(model, panel.getTable());
	panel.registerTable(tableModel, lsl);
	
	tableModelDetails=new TableModelTemCon(null, null);
	panel.registerTableDetails(tableModelDetails, lslDetails);	
}
public void addControllerListener(ControllerTemConSetGroup con) {
	this.con=con;
	
}

/**
 * A single TemConSetGroup is ignored. A List replaces the rows directly and leaves
 * listTemConSetGroup unchanged. Any other value, including null, re-queries with cond. If that
 * query throws, the status bar shows the error and setContent is skipped.
 */
public void processModelChange(Object obj) {
	
	if(obj instanceof TemConSetGroup){//单个对象变更时不刷新整个表格
		return;
	}
	if(obj instanceof List){
		tableModel.setList((List)obj);
	}
	else{
		try {
			listTemConSetGroup=model.get(cond);
			
			tableModel.setList(listTemConSetGroup);
		} catch (Exception e) {e.printStackTrace(); JFrameGuiSuper.gui.showStatus(e); return;
		}
	}
	panel.setContent();	
}
/**
 * Starts the temperature-controller view and controller on the database model; it does not create
 * this class.
 */
public static void main(String[] args) throws Exception{
	ModelTemCon model=ModelDBImplTemCon.getInstance();
	ViewTemCon view=new ViewTemConImpl(model);
	new ControllerTemConImpl(model, view);
}
transient ActionListener alSearch=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if (!AuthSession.getInstance().getUser().hasPrivilege("ClientOp")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			return;
		}
		String value=panel.getValue();
		if(value!=null && !value.equals("")){
			String item=panel.getItem();
			// Maps the chosen column title to its field name; an unknown title aborts the search
			// with cond unchanged.
			String keyField=ToolKit.getCorresponding(item, TemConSetGroup.titles, TemConSetGroup.fields);
			if(keyField==null)
				return;
			// escape single quotes so the value stays a string literal
			String escaped=value.replace("'", "''");
			// Example: for field f and input a'b, exact mode gives f= 'a''b' and fuzzy mode gives
			// f like '%a''b%'. An empty or null input clears the filter.
			if(panel.getMode()==0){//精确查找
				cond=keyField+ "= '" +escaped+"'";
			}
			else{//模糊查找
				cond=keyField+ " like '%" +escaped+"%'";
			}
		}
		else{
			cond=null;
		}
		try {
			model.get(cond);
		} catch (Exception e1) {
			JFrameGuiSuper.gui.showStatus(e1);
		}
		// processModelChange queries again with the new cond and fills the table.
		processModelChange(null);
	}        
};
transient ActionListener alRefresh=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if (!AuthSession.getInstance().getUser().hasPrivilege("ClientOp")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			return;
		}
		processModelChange(null);
	}        
};
transient ActionListener alInsert=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if (!AuthSession.getInstance().getUser().hasPrivilege("ClientOp")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			return;
		}
		TemConSetGroup item=panel.get();
		con.insert(item);
		processModelChange(null);
		//select the new inserted item
		int index=model.getIndex(item);
		if(index<0){
			return;
		}			
		panel.setSelectedIndex(index);
		// Calls setSelectedIndex again if the first call left no selection.
		if(panel.getSelectedIndex()<0){
			panel.setSelectedIndex(index);
		}
		
		// Tells the two config panels, through their static setItemsWhole, that the group list has
		// changed.
		PanelTemConfig.setItemsWhole();
		PanelTemConfigDay.setItemsWhole();
	}
};;
transient ActionListener alDelete=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if (!AuthSession.getInstance().getUser().hasPrivilege("ClientOp")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			return;
		}
		TemConSetGroup item;
		item=panel.get();
		// The index is taken before the delete so that the neighbouring row can be selected
		// afterwards.
		int index=model.getIndex(item);
		con.delete(item);
		processModelChange(null);
		// Example: with 3 rows, deleting index 2 leaves 2 rows, so index becomes 1 and that row is
		// selected. Deleting the only row gives -1, and nothing is selected.
		if(index>=model.getCount()){ //deleted the last row, select the previous one
			if(--index>=0)
				panel.setSelectedIndex(index);
		}
		if(panel.getSelectedIndex()<0){
			panel.setSelectedIndex(index);
		}
		if(index==0){//selected the first, use listener may not work for equal index
			synchronizeSelect();
		}
		
		PanelTemConfig.setItemsWhole();
		PanelTemConfigDay.setItemsWhole();
	}
};;
transient ActionListener alUpdate=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if (!AuthSession.getInstance().getUser().hasPrivilege("ClientOp")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			return;
		}
		TemConSetGroup item=panel.get();
		con.update(item);
		processModelChange(null);
		//reselect the updated item
		int index=model.getIndex(item);
		if(index>=0){
			panel.setSelectedIndex(index);
			if(panel.getSelectedIndex()<0){
				panel.setSelectedIndex(index);
			}
		}
	}
};

transient ActionListener alRefreshDetails=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if (!AuthSession.getInstance().getUser().hasPrivilege("ClientOp")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
			return;
		}
		int index = panel.getSelectedIndex();
		if (index < 0) {
			JOptionPane.showMessageDialog(null, "请先选择");
			return;
		}
		// listTemConSetGroup is set only by processModelChange's re-query, so this bound check is
		// against the rows from the last reload.
		if(index>=listTemConSetGroup.size()){
			JOptionPane.showMessageDialog(null, "索引值非法："+index+":"+listTemConSetGroup.size());
			return;
		}
		TemConSetGroup fee=listTemConSetGroup.get(index);
		setGroupDetails(fee.getGroupName());
	}
};

transient ActionListener alExport=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		 // Export needs LogPrivilege rather than ClientOp.
		 if (!AuthSession.getInstance().getUser().hasPrivilege("LogPrivilege")) {
				JOptionPane.showMessageDialog(JFrameGui.getGui(),"无设置权限！");
				return;
			}
		if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui,"确定导出吗？", "导出对话框",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				JFileChooser jfc = new JFileChooser();
				FileFilter ff = new FileNameExtensionFilter("xls", "xls");
				jfc.setFileFilter(ff);
				int result = jfc.showSaveDialog(null);
				if (result != JFileChooser.APPROVE_OPTION)
					return;
				File file = jfc.getSelectedFile();
				String path = file.getAbsolutePath();
				// Adds .xls unless the path already ends with it, ignoring case: Data becomes
				// Data.xls, and a.XLS is kept.
				model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path + ".xls");
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
				JFrameGuiSuper.gui.showStatus("Export failed");
				return;
			}
			JOptionPane.showMessageDialog(null, "导出成功");
			JFrameGuiSuper.gui.showStatus("导出成功");
		} 
		else {
			return;
		}

	}
};
private JDialog dialog;
private PanelTemConSetInGroup panelDia;
/**
 * Nulls dialog and panelDia so that the next alTemConSetInGroup call is not blocked by its dialog
 * guard.
 */
public void closeDialog(){
	dialog.setVisible(false);
	dialog.dispose();
	panelDia=null;
	dialog=null;			
}
transient ActionListener alTemConSetInGroup=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		// Only one membership dialog at a time; dialog stays non-null until closeDialog.
		if (dialog != null)
			return;
		int index = panel.getSelectedIndex();
		if (index < 0) {
			JOptionPane.showMessageDialog(panel, "请先选择温控器组！");
			return;
		}
		
		TemConSetGroup gn = null;
		try {
			// Reads the group at the selected row from an unconditioned model.get().
			List<TemConSetGroup> ll = model.get();
			gn = ll.get(index);
		} catch (Exception e1) {
			e1.printStackTrace();
			JFrameGuiSuper.gui.showStatus(e1);
			return;
		}
		dialog = new JDialog();
		panelDia = new PanelTemConSetInGroup();
		dialog.add(panelDia);
		dialog.setSize(1000, 600);
		dialog.setLocationRelativeTo(panel);
		dialog.setModal(true);
		// Closing the window through its frame does the same as alEnd: show the group's members in
		// the details table, then dispose of the dialog.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setGroupDetails(panelDia.getGroupName());
				
				closeDialog();
			}
		});
		// Both table models are created once and reused by every later dialog.
		if (tableModelTemCon == null)
			tableModelTemCon = new TableModelTemConSimple(null, null);
		panelDia.registerTable(tableModelTemCon, null);
		
		if (tableModelGroupContent == null)
			tableModelGroupContent = new TableModelTemConSimple(null, null);
		panelDia.registerTableGroupContent(tableModelGroupContent, null);//no listener
		
		panelDia.register(alsGroupContent);

		try {
			List<TempretureController> ll;
			// Type 3 users read controllers from the network model; all others read them from the
			// database model.
			if (AuthModel.getInstance().getUser().getType() == 3)// net user
				ll = ModelNetImplTemCon.getInstance().get();
			else
				ll = ModelDBImplTemCon.getInstance().get();

			tableModelTemCon.setList(ll);
			panelDia.setContent();	
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		// The right-hand table shows the group's current members from the shared map; this may be
		// null if the group has none yet.
		List<TempretureController> ll=TemConSetGroup.map.get(gn.getGroupName());
		tableModelGroupContent.setList(ll);
		panelDia.setContentGroup();
		panelDia.setGroupName(gn.getGroupName());
		// The dialog is modal, so this call blocks until the dialog is closed.
		dialog.setVisible(true);
	}
};
transient ActionListener[] als={alInsert,alDelete,alUpdate,alRefresh,alExport,
alSearch, alTemConSetInGroup};
transient ActionListener alAdd=new ActionListener() {public void actionPerformed(ActionEvent e) 
{
	// Selected rows of the left table, which holds all controllers or the last search result.
	int [] index=panelDia.getSelectedIndex();
	if(index==null){
		return;
	}

	List<TempretureController> ll=null;
	try {
		if (AuthModel.getInstance().getUser().getType() == 3)// net user
			ll = ModelNetImplTemCon.getInstance().get();
		else
			ll = ModelDBImplTemCon.getInstance().get();
	} catch (Exception e1) {
		e1.printStackTrace();
		logger.error("定义组g时异常返回：",e1);
		return;
	}			
	
	String groupName=panelDia.getGroupName();
	List<TempretureController> listTem=TemConSetGroup.map.get(groupName);
	// Creates the map entry on the first add so that later adds and deletes share the same list.
	if(listTem==null){
		listTem=new ArrayList<TempretureController>();
		TemConSetGroup.map.put(panelDia.getGroupName(), listTem);
	}
	
	TempretureController tc;
	int i;
	for(i=0;i<index.length;i++){
		tc=tableModelTemCon.getList().get(index[i]);// the row shown, also after a search
		// Controllers already in this group are skipped silently. Ones with a group name set are
		// reported rather than moved.
		if(listTem.contains(tc)){
			// already in this group, skip
		}
		else {
			if(tc.getGroupName()!=null){
				JOptionPane.showMessageDialog(dialog,
						"已在组中："+tc.getGroupName());
			}
			else{
				TemConSetInGroup it=new TemConSetInGroup();
				it.setGroupName(groupName);
				it.setTemConAddrCode(tc.getTemConAddrCode(),tc.getTemConName());
				try {
					// The controller joins the in-memory list only after the model insert
					// succeeds. If the insert fails, the controller's group name is cleared.
					model.insert(it);
					listTem.add(tc);
					
				} catch (Exception e1) {	
					e1.printStackTrace();	
					logger.error("组插入操作时",e1);
					tc.setGroupName(null);
				}
			}
		}		
	}
	// The right-hand table is reloaded even if some or all inserts failed.
	tableModelGroupContent.setList(listTem);
	panelDia.setContentGroup();;	
}
};


transient ActionListener alDel=new ActionListener() {public void actionPerformed(ActionEvent e){
	int index=panelDia.getSelectedIndexInGroup();
	String groupName=panelDia.getGroupName();
	List<TempretureController> listTem=TemConSetGroup.map.get(groupName);
	if(listTem==null){
		return;
	}
	// The index comes from the right-hand table and is checked against the map's list for this
	// group.
	if(index<0 || index>=listTem.size()){
		return;
	}
	TempretureController tc=listTem.get(index);
	TemConSetInGroup it=new TemConSetInGroup();
	it.setGroupName(groupName);
	it.setTemConAddrCode(tc.getTemConAddrCode(),tc.getTemConName());
	try {
		// On success, the controller's group name is cleared and it is removed from the list. On
		// failure, both are left as they were.
		model.delete(it);
		tc.setGroupName(null);
		listTem.remove(index);
		
		JFrameGuiSuper.gui.showStatus("成功删除:"+index);
	} catch (Exception e1) {
		e1.printStackTrace();
		logger.error("组删除操作时",e1);
	}
	tableModelGroupContent.setList(listTem);
	panelDia.setContentGroup();
}
};

transient ActionListener alSearchGroupContent=new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		// This local cond shadows the field, so searching controllers here does not change the
		// group table's filter.
		String cond;
		String value=panelDia.getValue();
		if(value!=null && !value.equals("")){
			String item=panelDia.getItem();
			String keyField=ToolKit.getCorresponding(item, TempretureController.titles, TempretureController.fields);
			if(keyField==null)
				return;
			// escape single quotes so the value stays a string literal
			String escaped=value.replace("'", "''");
			if(panelDia.getMode()==0){//精确查找
				cond=keyField+ "= '" +escaped+"'";
			}
			else{//模糊查找
				cond=keyField+ " like '%" +escaped+"%'";
			}
		}
		else{
			cond=null;
		}
		ModelTemCon model;
		if (AuthModel.getInstance().getUser().getType() == 3)// net user
			model=ModelNetImplTemCon.getInstance();
		else
			model=ModelDBImplTemCon.getInstance();
		try {
			// The result replaces only the left table; group membership in the map is not touched.
			List<TempretureController> list=model.get(cond);
			tableModelTemCon.setList(list);
			panelDia.setContent();
		}		
		catch (Exception e1) {
			 e1.printStackTrace();
		}
		
	}        
};
transient ActionListener alEnd=new ActionListener() {public void actionPerformed(ActionEvent e) 
{
	setGroupDetails(panelDia.getGroupName());
	closeDialog();		
}
};
transient ActionListener[] alsGroupContent={alSearchGroupContent, alAdd, alDel,alEnd};
/**
 * Selection changes in the details table have no effect.
 */
transient ListSelectionListener lslDetails=new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
	}
};
transient ListSelectionListener lsl=new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
		synchronizeSelect();
	}
	
};
/**
 * Re-queries with cond so that the selected index maps onto the same filtered rows the table
 * shows. Any exception, including an index beyond the list, returns silently.
 */
private void synchronizeSelect(){
	int index=panel.getSelectedIndex();
	System.out.println("ViewTemConGroupImpl.lsl:index="+index);
	if(index<0){
		return;
	}
	TemConSetGroup pri=null;
	try {
		List<TemConSetGroup> list = model.get(cond);
		pri= list.get(index);
	} catch (Exception e1) {
		return;
	}
	panel.set(pri);
	List<TempretureController> ll=TemConSetGroup.map.get(pri.getGroupName());
	// Shows the group's members from the shared map; a group with no entry passes null to the
	// table model.
	tableModelDetails.setList(ll);
	panel.setContentDetails();
}
/**
 * Used after the dialog closes and by alRefreshDetails. A group with no map entry only gets a
 * status message, and the details table keeps its old rows.
 */
private void setGroupDetails(String groupName){
	List<TempretureController> ll=TemConSetGroup.map.get(groupName);
	if(ll==null){
		JFrameGuiSuper.gui.showStatus(groupName+"无成员!");
		return;
	}
	tableModelDetails.setList(ll);
	panel.setContentDetails();
}

}
