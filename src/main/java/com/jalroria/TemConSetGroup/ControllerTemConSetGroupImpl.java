/*
 * Handles the group view's actions: it registers itself with the view when constructed, checks
 * that the current user has type 1 or the SystemSetPrivilege operation, then calls the model and
 * reports the outcome in the main window's status bar. Delete first asks for confirmation, and
 * export first asks for a target file.
 */
package com.jalroria.TemConSetGroup;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerTemConSetGroupImpl implements ControllerTemConSetGroup{
	ModelTemConSetGroup model;
	ViewTemConSetGroup view;
	public ControllerTemConSetGroupImpl(ModelTemConSetGroup model,ViewTemConSetGroup view){
		this.model = model;
		this.view = view;
		// From here on the view calls back into this controller for its actions.
		this.view.addControllerListener(this);
	}	
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ControllerTemConSetGroup#delete(com.jalroria.TemConSetGroup.data.TemConSetGroup)
	 */
	@Override
	public void delete(TemConSetGroup cust){
		AuthModel aModel = AuthModel.getInstance();  
		
		// showConfirmDialog returns 0 only for Yes; No, Cancel or closing the dialog ends the
		// delete before any permission check.
		if(JOptionPane.showConfirmDialog(null,"确定删除"+cust+"吗？")!= 0)
		return;
		// The empty branch lets permitted users fall through to the model call; others get a
		// warning and nothing changes.
		if( aModel.getUser().getType() == 1 || 
			AuthModel.isValidOperation("SystemSetPrivilege")){ 
      	}
      	else{ 
      		JOptionPane.showMessageDialog(null,"当前用户无操作权限!"); 
      		return; 
      	} 
		try {
			model.delete(cust);
			JFrameGuiSuper.gui.showStatus("delete " + cust);
		}catch(SQLException se){
			JFrameGuiSuper.gui.prompt("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}

	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ControllerTemConSetGroup#insert(com.jalroria.TemConSetGroup.data.TemConSetGroup)
	 */
	@Override
	public void insert(TemConSetGroup cust){
		 AuthModel aModel = AuthModel.getInstance();  
	       if( aModel.getUser().getType() == 1 || 
	    		 AuthModel.isValidOperation("SystemSetPrivilege"))  
	       { 
	       } 
	       else 
	       { 
	    	   JOptionPane.showMessageDialog(null,"当前用户无操作权限!"); 
	    	   return; 
	       } 
		try {
			model.insert(cust);
			JFrameGuiSuper.gui.showStatus("insert " + cust);
		} catch (Exception e) 
		{
			JFrameGuiSuper.gui.showStatus(e);
		}
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ControllerTemConSetGroup#update(com.jalroria.TemConSetGroup.data.TemConSetGroup)
	 */
	@Override
	public void update(TemConSetGroup cust){
		AuthModel aModel = AuthModel.getInstance();  
	       if( aModel.getUser().getType() == 1 || 
	    		 AuthModel.isValidOperation("SystemSetPrivilege"))  
	       { 
	       } 
	       else 
	       { 
	    	   JOptionPane.showMessageDialog(null,"当前用户无操作权限!"); 
	    	   return; 
	       } 
		try {
			model.update(cust);
			JFrameGuiSuper.gui.showStatus("update " + cust);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}

	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ControllerTemConSetGroup#processExport()
	 */
	@Override
	public void processExport(){
		AuthModel aModel = AuthModel.getInstance();  
	       if( aModel.getUser().getType() == 1 || 
	    		 AuthModel.isValidOperation("SystemSetPrivilege"))  
	       { 
	       } 
	       else 
	       { 
	    	   JOptionPane.showMessageDialog(null,"当前用户无操作权限!"); 
	    	   return; 
	       } 
		try {
			
		    JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showSaveDialog(null);
			// 0 is JFileChooser.APPROVE_OPTION; cancelling or a dialog error returns without
			// exporting or showing any message.
			if(result!=0)return;
			
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			// Appends .xls unless the path already ends with it in any letter case: "groups"
			// becomes "groups.xls", while "Report.XLS" stays as it is.
			model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path+".xls");
		}catch(Exception se){
			se.printStackTrace();
			JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return;
		}
		// Reached only when the export threw nothing, since the catch returns.
		JOptionPane.showMessageDialog(null, "导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");

	}

}
