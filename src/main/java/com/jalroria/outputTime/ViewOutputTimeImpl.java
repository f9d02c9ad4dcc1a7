/*
 * Connects the data-gathering time panel to the model. The constructor registers this object as
 * the model's listener, then gives the panel six button listeners, a table model and a
 * row-selection listener. Each button handler first checks that the current user has
 * OutputTimePrivilege, then inserts, deletes, searches, refreshes, imports or exports through the
 * model. Model changes arrive at processModelChange, which swaps the table's list and redraws the
 * panel; selecting a row copies that model entry back into the panel.
 */
package com.jalroria.outputTime;

import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.outputTime.data.OutputTime;
import com.jalroria.outputTime.gui.PanelOutputTime;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ViewOutputTimeImpl implements ViewOutputTime {

	private ModelOutputTime model;
	/**
	 * The panel is looked up by this exact title, so it must match the name the panel is
	 * registered under in the GUI.
	 */
	private String name="数据采集时间点";
	private PanelOutputTime panel;
	/**
	 * Holds the filter from the last search; null means all rows.
	 */
	private String cond;
	TableModelOutputTime tableModel;

	public ViewOutputTimeImpl(ModelOutputTime model) {
		this.model=model;
		model.addViewListener(this);
		// The cast requires that the panel registered under this name is a PanelOutputTime.
		panel = (PanelOutputTime) JFrameGuiSuper.gui.getPanel(name);
		// als is already filled here, because field initializers run before the constructor body.
		panel.register(als);
		tableModel = new TableModelOutputTime();
		panel.registerTable(tableModel,lsl);
	}
	public void processModelChange(Object obj) {
		List<OutputTime> list;
		// A list passed in (as import does) is shown as it is; any other value, including null,
		// calls model.get(), which applies no filter, so after a change a filtered search view
		// goes back to all rows.
		if(obj instanceof List){
			list =(List<OutputTime>) obj;
		}else{
			try {
				list=model.get();			
			} catch (Exception e) {
				e.printStackTrace();
				// If the read fails, the table keeps its current list.
				return;
			}
		}
		tableModel.setList(list);
		panel.setContent();
	}
	transient ActionListener alInsert = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("OutputTimePrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			OutputTime data = panel.get();
			try{
				model.insert(data);
			}catch(Exception e1){
				e1.printStackTrace();
				JFrameGuiSuper.gui.showStatus(e1);
				return;
			}
			// insert has already refreshed the table through processModelChange, so this index
			// refers to the rows now shown.
			int index = model.getIndex(data);			
			panel.setSelectedIndex(index);
		}		
		
	};
	transient ActionListener alDelete = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("OutputTimePrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			// The row to delete comes from panel.get(); delete then refreshes the table through
			// the model's change notice.
			OutputTime data = panel.get();
			try{
				model.delete(data);				
			}catch(Exception e1){
				e1.printStackTrace();
				JFrameGuiSuper.gui.showStatus(e1);
			}
		}
	};
	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("OutputTimePrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			String value =panel.getValue();			
			// An empty or missing search value clears the filter, so every row is listed.
			if(value!=null && !value.equals("")){
				String item=panel.getItem();
				// A null result from ToolKit.getCorresponding abandons the search and leaves the
				// table unchanged.
				item=ToolKit.getCorresponding(item, OutputTime.titles, OutputTime.fields);
				if(item==null){
					System.out.println("item=null");
					return;
				}
				// escape backslashes and quotes so the search text stays a literal
				value=value.replace("\\", "\\\\").replace("'", "''");
				// Mode 0 builds an exact match; any other mode builds a substring match. For
				// example, field f and text 8 give f= '8' or f like '%8%'.
				if(panel.getJComboBoxMode()==0){
					cond=item+"= '"+	value+"'";				
				}
				else{
					cond=item+" like '%"+value+"%'";				
				}
							
			}else{
				cond=null;
			}
			try {
				// model.get(cond) returns its cached list when the filter equals the previous one
				// and nothing has changed since.
				tableModel.setList(model.get(cond));
				panel.setContent();
			} catch (Exception e1) {
				JFrameGuiSuper.gui.showStatus(e1);
			}
			System.out.println("ViewTemconImplo:"+cond);
		}
	};
	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("OutputTimePrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			JFrameGuiSuper.gui.showStatus("数据更新");
			// processModelChange(null) reads model.get(); if no filter is active and nothing has
			// changed since the last load, this returns the cached list rather than querying
			// again.
			processModelChange(null);
		}
	};
	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("OutputTimePrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？","导出对话框", JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {

				try {
					JFileChooser jfc=new JFileChooser();					
					// The filter only limits which files the chooser lists; a name the user types
					// is still accepted.
					FileFilter ff=new FileNameExtensionFilter(".xls","xls");
					jfc.setFileFilter(ff);
					int result=jfc.showSaveDialog(null);
					if (result != JFileChooser.APPROVE_OPTION){
						return;
					}				
					File file = jfc.getSelectedFile();
					String path = file.getAbsolutePath();
					// Appends .xls unless the path already ends with it in any letter case: data
					// becomes data.xls, while DATA.XLS is kept as it is.
					model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path+".xls");
				
				} catch (Exception e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed");
					JFrameGuiSuper.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				JFrameGuiSuper.gui.showStatus("导出成功");
				
				return;
			}		
		}
	};
	transient ActionListener alImport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(!AuthSession.getInstance().getUser().hasPrivilege("OutputTimePrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导入吗？","导入对话框", JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION) {
			
				try {
					JFileChooser jfc=new JFileChooser();					
					FileFilter ff=new FileNameExtensionFilter(".xls","xls");
					jfc.setFileFilter(ff);
					int result=jfc.showOpenDialog(null);
					if (result != JFileChooser.APPROVE_OPTION){
						return;
					}	
					File file = jfc.getSelectedFile();
					// importExcel inserts every parsed row, and each insert refreshes the table;
					// it then passes its list to processModelChange.
					model.importExcel(file.getAbsolutePath());
					
				} catch (Exception e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, "Import failed", "Import failed", JOptionPane.ERROR_MESSAGE);
					JFrameGuiSuper.gui.showStatus("Import failed");				
					return ;
				}
				JOptionPane.showMessageDialog(null, "导入成功");
				JFrameGuiSuper.gui.showStatus("导入成功");

				return ;
			}		
		}
	};
	
	/**
	 * Declared after the listeners it holds, because field initializers run in order and an
	 * earlier declaration would hold nulls.
	 */
	transient ActionListener[] als = {alInsert,alDelete,alSearch,alRefresh,alImport,alExport};
	
	transient ListSelectionListener lsl = new ListSelectionListener() {
		
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();
			// A cleared selection gives a negative index and is ignored.
			if(index<0){
				return;
			}
			// The table rows and model.get(int) read the same list object from the model's last
			// load, so the index lines up.
			OutputTime data = model.get(index);
			if(data==null){
				return;
			}			
			panel.set(data);
		}
	};
		
	
	/**
	 * Manual check; it needs JFrameGuiSuper.gui to be built already, because the constructor looks
	 * the panel up there.
	 */
	public static void main(String[] args) {
		ModelOutputTime model = new ModelDBImplOutputTime();
		ViewOutputTime view = new ViewOutputTimeImpl(model);
	}
	
}
