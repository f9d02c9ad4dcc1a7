/*
 * Handles the export action for a history view. It asks for a save path with a Swing file chooser,
 * makes sure the path ends in .xls, and passes it with the live flag to the model's exportExcel.
 * Any exception is printed and reported in a dialog and in the shared status bar.
 */
package com.jalroria.historyTem;

import com.jalroria.gui.JFrameGuiSuper;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerHistoryTemImpl implements ControllerHistoryTem {
	private ModelHistoryTem model;
	private ViewHistoryTemp view;

	public ControllerHistoryTemImpl(ModelHistoryTem model, ViewHistoryTemp view) {
		super();
		this.model = model;
		this.view = view;
		// Registers itself on the view during construction, so the view can call processExport as
		// soon as this object exists.
		this.view.addControllerListener(this);
	}

	@Override
	public void processExport(boolean live) {
		try {
			JFileChooser jfc = new JFileChooser();

			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showSaveDialog(null);
			if (result == JFileChooser.APPROVE_OPTION) {
				
			} else {
				// Cancelling or closing the dialog returns quietly, with no message or status.
				return;
			}
			File file = jfc.getSelectedFile();
			String path = file.getAbsolutePath();
			// Keeps the path if it already ends in .xls in any letter case, e.g. 'Report.XLS'
			// stays as it is, while 'report' becomes 'report.xls'.
			model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path + ".xls", live);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return;
		}
		
		JOptionPane.showMessageDialog(null, "导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
	}

}
