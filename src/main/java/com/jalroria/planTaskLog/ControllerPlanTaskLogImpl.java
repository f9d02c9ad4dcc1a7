/*
 * Forwards insert, delete and update requests to the model and reports each outcome on the shared
 * GUI status line instead of rethrowing. The model notifies the view itself after a successful
 * write, so this controller never refreshes the table directly. Export asks the user for a target
 * file and hands the resulting path to the model.
 */
package com.jalroria.planTaskLog;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.user.AuthModel;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerPlanTaskLogImpl implements ControllerPlanTaskLog{
	
	ModelPlanTaskLog model=null;
	ViewPlanTaskLog view=null;
	public ControllerPlanTaskLogImpl(ModelPlanTaskLog model,ViewPlanTaskLog view){
		this.model=model;
		this.view=view;
	}
	
	@Override
	public void delete(PlanTaskLog cust) {
		try{
			model.delete(cust);
			JFrameGuiSuper.gui.showStatus("delete "+cust);
		}catch(SQLException se){
			// An SQLException gets its own prompt saying the record is referenced by other tables,
			// while any other failure only goes to the status line.
			JFrameGuiSuper.gui.prompt("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
			
		}catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}		
	}
	
	@Override
	public void insert(PlanTaskLog cust) {
		AuthModel.getInstance();
		try { 
			model.insert(cust);
			JFrameGuiSuper.gui.showStatus("insert "+cust);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
	}

	@Override
	public void update(PlanTaskLog cust) {
		
		AuthModel.getInstance();
		try {
			model.update(cust);
			JFrameGuiSuper.gui.showStatus("update "+cust);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);	
		}
	}
	@Override
	public void processExport() {
		try {
			JFileChooser jfc=new JFileChooser();
			FileFilter ff=new FileNameExtensionFilter(".xls","xls");
			jfc.setFileFilter(ff);
			int result=jfc.showSaveDialog(null);
			// Cancelling or closing the dialog returns without exporting and without any message.
			if(result!=JFileChooser.APPROVE_OPTION){
				return ;
			}
			File file=jfc.getSelectedFile();
			String path=file.getAbsolutePath();
			// Appends .xls only when the chosen name lacks it, compared case-insensitively: "Log"
			// becomes "Log.xls", while "LOG.XLS" is kept as is.
			model.exportExcel(path.toLowerCase().endsWith(".xls")?path:path+".xls");
		} catch (Exception e) {
			// Any failure, including one from the model, shows an error dialog and returns early,
			// so the success message below is shown only after a completed export call.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return ;
		
		}
		JOptionPane.showMessageDialog(null, "导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
	}
}
