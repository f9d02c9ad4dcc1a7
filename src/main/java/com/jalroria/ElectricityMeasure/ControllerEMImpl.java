/*
 * Swing controller for electricity readings: it registers itself with the view when built, then
 * turns view actions into model calls. Delete asks for confirmation first, and each outcome is
 * reported on the shared GUI status bar. The two export actions differ only in the live flag
 * passed to the model, which picks the live readings or the last queried history.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;

import java.io.File;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerEMImpl implements ControllerElectricityMeasure{
	
	ModelElectricityMeasure model;
	ViewElectricityMeasure view;
	
	/**
	 * The controller registers here, so the view can call back as soon as the controller exists.
	 */
	public ControllerEMImpl(ModelElectricityMeasure model,ViewElectricityMeasure view){
		this.model = model;
		this.view = view;
		view.addControllerListener(this);
	}

	public void delete(ElectricityMeasure cust){
		AuthModel.getInstance();
		int choose = JOptionPane.showConfirmDialog(null,"确定删除"+cust+"吗？");
		// Any answer but Yes, including Cancel or closing the dialog, returns without touching the
		// model.
		if(choose!=JOptionPane.YES_OPTION){
			return;
		}
		try{
			model.delete(cust);
			JFrameGuiSuper.gui.showStatus("delete "+cust);
		}catch(SQLException se){
			// An SQLException from the model's delete gets a modal prompt; any other failure only
			// reaches the status bar.
			JFrameGuiSuper.gui.prompt("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
		}catch(Exception e){
			JFrameGuiSuper.gui.showStatus(e);
		}
	}
	
	public void insert(ElectricityMeasure cust){
		AuthModel.getInstance();
		try{
			model.insert(cust);
			JFrameGuiSuper.gui.showStatus("insert "+cust);
		}catch(Exception e){
			JFrameGuiSuper.gui.showStatus(e);
		}
	}
	
	/**
	 * Cancelling the file chooser returns silently, with no dialog and no status message.
	 */
	@Override
	public void processExport() {
   		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showSaveDialog(null);
			if(result != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			// .xls is appended unless the path already ends with it, compared case-insensitively:
			// data becomes data.xls, while REPORT.XLS is kept.
			model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path+".xls", true);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"Export failed","Export failed",JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return ;
		} 
		JOptionPane.showMessageDialog(null,"导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
	}
	
	/**
	 * Same flow as processExport, but live=false makes the model write its last query result.
	 */
	@Override
	public void processExportHistory() {
		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showSaveDialog(null);
			if(result != JFileChooser.APPROVE_OPTION)
				return;
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path+".xls", false);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"Export failed","Export failed",JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return ;
		} 
		JOptionPane.showMessageDialog(null,"导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
	}

}
