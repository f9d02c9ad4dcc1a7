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
				return;
			}
			File file = jfc.getSelectedFile();
			model.exportExcel(file.getAbsolutePath()+".xls",live);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showConfirmDialog(null, "Export failed");
			JFrameGuiSuper.gui.showStatus("Export failed");
			return;
		}
		
		JOptionPane.showMessageDialog(null, "导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
	}

}
