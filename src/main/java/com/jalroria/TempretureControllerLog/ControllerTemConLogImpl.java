/*
 * Handles the import action: shows a file chooser limited to .xls files, passes the chosen file's
 * absolute path to the model's importExcel, and reports the outcome in a dialog and in the status
 * bar. It returns the imported byte arrays, or null when the user cancels or any step throws.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.gui.JFrameGuiSuper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 处理从view中获取的事件，并调用model的相应方法返回相应的数据。
 *
 */

public class ControllerTemConLogImpl implements ControllerTemConLog{
	private ModelTemConLog model;
	private ViewTemConLog view;
	public ControllerTemConLogImpl(ModelTemConLog model, ViewTemConLog view){
		this.model = model;
		this.view = view;
		// Registering with the view lets the view call processImport when the user asks for an
		// import.
		this.view.addControllerListener(this);
	}

	public List<byte[]>  processImport() {
		List<byte[]> ll = new ArrayList<byte[]>();
		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);//设置文件名搜索过滤器。
			int result = jfc.showOpenDialog( null );
			// Cancelling or closing the dialog returns null with no message.
			if ( result != JFileChooser.APPROVE_OPTION ) {
				return null;
			}
			File file = jfc.getSelectedFile();
			ll = model.importExcel(file.getAbsolutePath());
		} catch (Exception e) {
			// Any failure, in the chooser or in the model, shows an error dialog and status text
			// and returns null.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Import failed", null, JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Import failed");
			return null; 
		}
		JOptionPane.showMessageDialog(null, "导入成功");
		JFrameGuiSuper.gui.showStatus("导入成功");
		return ll;

	}

}
