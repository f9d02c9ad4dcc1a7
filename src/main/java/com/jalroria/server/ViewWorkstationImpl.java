/*
 * Swing view that shows workstations from a ModelServer in the PanelWorkstation table and turns
 * the panel's buttons and check box into model calls. The constructor registers with the model,
 * hooks the listeners onto the panel, binds a TableModelWorkstation to the panel's table and then
 * loads the first rows. processModelChange either takes a pushed List as is or reloads the list
 * filtered by the panel's show state, then redraws the panel. Delete and update first check the
 * "ServerOp,SuperPrivilege" operation, then act on the row at the panel's selected index.
 */
package com.jalroria.server;

import com.jalroria.Controller;
import com.jalroria.View;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.DialogWks;
import com.jalroria.remoteManagement.gui.PanelWorkstation;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class ViewWorkstationImpl implements View<Workstation> {
	Logger logger = Logger.getLogger(ViewWorkstationImpl.class);
	private ModelServer model;
	private Controller con;
	private String cond;
	PanelWorkstation panel;
	String name = "网络工作站";
	TableModelWorkstation tableModel;

	public ViewWorkstationImpl(ModelServer model) {
		this.model  	= model;
		model.addViewListener(this);

		// Register action listeners and check box item listener
		panel = (PanelWorkstation) JFrameGuiSuper.gui
				.getPanel(PanelWorkstation.name);
		// Field initializers run before the constructor body, so actionListeners and itemListener
		// are already built here even though they are declared further down.
		panel.register(actionListeners, itemListener);

		// Set model and item selection listener for table
		tableModel = new TableModelWorkstation(panel.getTable());
		panel.registerTable(tableModel, listSelectionListener);

		// Initialize table without list select
		processModelChange(null);
	}

	@Override
	public void addControllerListener(Controller<Workstation> con) {
		this.con = con;
	}

	@Override
	public void processModelChange(Object obj) {
		if (obj instanceof List) {
			// The view is registered with the model before tableModel is created, so a list pushed
			// in that window is skipped here.
			if (tableModel != null)
			{
				tableModel.setList((List) obj);
			}
		} else
		{
			List<Workstation> list = null;
			try {
				// Get list from model
				model.get();
				list = model.getWorkstationsCurr(panel.getShowState());
				System.out
						.println("ViewWorkstationImpl.processModelChange:list="
								+ list);
				// Set list for all table model
				tableModel.setList(list);
			} catch (Exception e) {
				e.printStackTrace();
				// Returning here skips panel.setContent, so the panel keeps its previous rows when
				// the reload fails.
				return;
			}
		}

		// Set content for Panel
		panel.setContent();
	}

	public static void main(String[] args) throws Exception {
	}

	transient ActionListener alDelete = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			AuthModel auth = AuthModel.getInstance();
			if (!auth.isValidOperation("ServerOp,SuperPrivilege")) {
				JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
				return;
			}
			// Confirm the operation
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定删除选定的工作站吗？",
					"确认对话框", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				int index = panel.getSelectedIndex(); // If none selected , idx
														// = -1
				if (index < 0) {
					JOptionPane.showMessageDialog(null, "未指定删除项!");
					return;
				}
				try {
					// The selected row index is passed straight to the model, so this relies on
					// the table showing rows in the model's list order.
					Workstation w = model.getByIndex(index);
					model.delete(w);
				} catch (Exception excp) {
					logger.error(excp);
					JOptionPane.showMessageDialog(null, "删除失败!");
				}
			}
		}
	};

	transient ActionListener alUpdate = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			AuthModel auth = AuthModel.getInstance();
			if (!auth.isValidOperation("ServerOp,SuperPrivilege")) {
				JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
				return;
			}
			
			
			int index = panel.getSelectedIndex(); // If none selected , idx
													// = -1
			if (index < 0) {
				JOptionPane.showMessageDialog(null, "未指定删除项!");
				return;
			}
			Workstation w = model.getByIndex(index);
			DialogWks dialog = new DialogWks("修改工作站", w);

			dialog.setModal(true);
			
			User user = AuthSession.getInstance().getUser();
			// A null result from the dialog means nothing is saved.
			w = dialog.getWks();
			if (w != null) {
				// Before saving, the record's name is overwritten with the logged-in user's name
				// and its date with the current time.
				w.setName(user.getName());
				w.setDate(new java.util.Date());
				try {
					model.update(w);
				} catch (Exception excp) {
					excp.printStackTrace();
					JOptionPane.showMessageDialog(null, "修改失败!");
				}
			}
			dialog = null;

		}
	};

	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			processModelChange(null);
		}
	};
	
	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Confirm the operation
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？",
					"导出对话框", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				try {					
					JFileChooser jfc=new JFileChooser();
					FileFilter filter = new FileNameExtensionFilter(".xls", "xls");
					jfc.setFileFilter(filter);
					// Cancelling the save dialog ends the export silently, with no message.
					int result = jfc.showSaveDialog(null);
					if (result != JFileChooser.APPROVE_OPTION)
						return;
					File file = jfc.getSelectedFile();
					// Appends ".xls" unless the path already ends with it in any case:
					// "C:\out\list" becomes "C:\out\list.xls", while "report.XLS" is kept as is.
					model.processExportWorkstation( file.getAbsolutePath().toLowerCase().endsWith(".xls") ? file.getAbsolutePath() : file.getAbsolutePath() + ".xls" );
					}catch (Exception ex) { ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
						JFrameGuiSuper.gui.showStatus("Export failed");
						return;
					}
					// Reached only when the export did not throw, because the catch block returns.
					JOptionPane.showMessageDialog(null, "导出成功");
					JFrameGuiSuper.gui.showStatus("导出成功");
			}
		}
	};

	transient ActionListener[] actionListeners = { alDelete, alUpdate,
			alRefresh, alExport };

	// Selection event on the table view
	transient ListSelectionListener listSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent lse) {
		}
	};

	transient ItemListener itemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Unlike processModelChange, this filters by the new show state without calling
			// model.get() first.
			int state = panel.getShowState();
			List<Workstation> ll = model.getWorkstationsCurr(state);
			tableModel.setList(ll);
			panel.setContent();
		}
	};

}
