/*
 * Swing view for the monitoring center panel. The constructor registers it with the server model,
 * looks up its panel by name, and wires in refresh and export listeners and a table selection
 * listener, then loads the first rows. The model pushes changes through processModelChange, which
 * either takes a supplied list or re-queries the center log for the logged-in user. Export asks
 * for confirmation, lets the user choose a file and has the model write it as .xls.
 */
package com.jalroria.server;

import com.jalroria.Controller;
import com.jalroria.View;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.PanelCenter;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.user.AuthModel;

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

public class ViewCenterImpl implements View<MonitorLog> {

	private ModelServer model;

	private Controller con;

	private String cond;

	PanelCenter panel;

	/**
	 * Key for finding the panel in the main frame; if that panel is not registered, the
	 * constructor fails.
	 */
	String name = "监控中心";
	TableModelCenter tableModel;

	public ViewCenterImpl(ModelServer model) {
		this.model = model;
		this.model.addViewListenerCenter(this);
		panel = (PanelCenter) JFrameGuiSuper.gui.getPanel(name);
		// Field initializers run before this body, so als and lslTemCon already hold their
		// listeners here.
		panel.register(als);
		tableModel = new TableModelCenter(panel.getTable());
		panel.registerTable(tableModel, lslTemCon);
		// Passing null forces the initial query rather than using a supplied list.
		processModelChange(null);
	}

	public void addControllerListener(Controller<MonitorLog> con) {
		this.con = con;
	}

	public void processModelChange(Object obj) {
		// A List argument replaces the rows directly; anything else reloads them from the model,
		// filtered by the current user's getT1() value. If that reload fails, the stack trace is
		// printed and the panel is left unchanged.
		if (obj instanceof List) {
			tableModel.setList((List) obj);
		} else {
			List<MonitorLog> list = null;
			try {
				list = model.getCenter(AuthModel.getInstance().getUser().getT1());
				tableModel.setList(list);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		panel.setContent();
	}

	public static void main(String[] args) throws Exception {

	}

	transient ActionListener alRefresh = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			processModelChange(null);
		}

	};
	transient ActionListener alExport = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// 0 is YES_OPTION, so only a "yes" answer proceeds.
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION) == 0) {
				try {
					JFileChooser jfc=new JFileChooser();  
					FileFilter ff=new FileNameExtensionFilter(".xls", "xls");
					jfc.setFileFilter(ff);  
					int result =jfc.showSaveDialog(null);
					if (result == JFileChooser.APPROVE_OPTION) {
						File file=jfc.getSelectedFile();	
						String path = file.getAbsolutePath();
						// The extension is added only when missing, ignoring case, e.g.
						// "C:\report" becomes "C:\report.xls" while "C:\a.XLS" is kept as is.
						model.processExportCenter(path.toLowerCase().endsWith(".xls") ? path : path + ".xls");
					}else{
						// A cancelled file dialog ends silently with no message.
						return;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
						JFrameGuiSuper.gui.showStatus("Export failed");
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				JFrameGuiSuper.gui.showStatus("导出成功");
			}
		}

	};
	/**
	 * Refresh comes first and export second in the array passed to the panel.
	 */
	transient ActionListener[] als = { alRefresh, alExport };
	/**
	 * Registered with the table, but selecting rows has no effect.
	 */
	transient ListSelectionListener lslTemCon = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {

		}

	};
	

}
