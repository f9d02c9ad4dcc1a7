/*
 * Handles user actions on workstation registrations. Each action checks permission, calls
 * ModelWksReg with the session user, and reports back through dialogs and the main window's status
 * line. The constructor registers the controller with its view, so view events reach these
 * methods. The permission check reads the user from AuthModel, while the model calls pass the user
 * from AuthSession.
 */
package com.jalroria.wksRegister;

import com.jalroria.View;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class ControllerWksRegImpl implements ControllerWksReg {
	Logger logger = Logger.getLogger(ControllerWksRegImpl.class);
	
	ModelWksReg model ;
	View view;
	
	public ControllerWksRegImpl(ModelWksReg model, View view) {
		this.model = model;
		this.view = view;
		this.view.addControllerListener(this);
	}

	@Override
	public void processDelete(WksRegInfo cust) {
		AuthModel aModel = AuthModel.getInstance();
		// Confirmation comes before the permission check here, so a user without rights is asked
		// to confirm first and refused afterwards.
		if (JOptionPane.showConfirmDialog(null,
				"确定删除" + cust + "吗？") != JOptionPane.YES_OPTION)
			return;
		// user type 1 may always operate
		if (aModel.getUser().getType() != 1
				&& !AuthModel.isValidOperation("SystemSetPrivilege,ClientOp")) {
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		}
		try {
			model.delete(AuthSession.getInstance().getUser(), cust);
			JFrameGuiSuper.gui.showStatus("delete " + cust);
		} catch (SQLException se) {
			JFrameGuiSuper.gui.prompt("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
	}

	@Override
	public void processInsert(WksRegInfo cust) {
		AuthModel aModel = AuthModel.getInstance();
		if (aModel.getUser().getType() != 1
				&& !AuthModel.isValidOperation("SystemSetPrivilege,ClientOp")) {
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		} try {
			model.insert(AuthSession.getInstance().getUser(), cust);
			JFrameGuiSuper.gui.showStatus("insert " + cust);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
	}

	
	public void insert(List<WksRegInfo> list) {
		AuthModel aModel = AuthModel.getInstance();
		if (aModel.getUser().getType() != 1
				&& !AuthModel.isValidOperation("SystemSetPrivilege,ClientOp")) {
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		}
		// Each item is inserted on its own, so one failed insert is reported and the loop goes on
		// with the next item.
		for (int i = 0; i < list.size(); i++) {
			try {
				model.insert(AuthSession.getInstance().getUser(), list.get(i));
				JFrameGuiSuper.gui.showStatus("Inserted " + list.get(i));
			} catch (SQLException se) {
				JFrameGuiSuper.gui.prompt(se.toString());
			} catch (Exception e) {
				JFrameGuiSuper.gui.showStatus(e);
				logger.error(e);
			}
		}

	}

	public void delete(List<WksRegInfo> list) {
		AuthModel aModel = AuthModel.getInstance();
		if (aModel.getUser().getType() != 1
				&& !AuthModel.isValidOperation("SystemSetPrivilege,ServerOp")) {
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		}
		if (JOptionPane.showConfirmDialog(null,
				"确定删除吗？") != JOptionPane.YES_OPTION)
			return;
		try {
			System.out.println(list);
			for (int i = 0; i < list.size(); i++) {
				try {
					model.delete(AuthSession.getInstance().getUser(), list
							.get(i));
					// The delete status shows only for an item whose delete succeeded.
					JFrameGuiSuper.gui.showStatus("delete " + list.get(i));
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户", e);
					JFrameGuiSuper.gui.prompt("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
				}
			}
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
			logger.error(e);
		}
	}

	@Override
	public void processUpdate(WksRegInfo cust) {
		AuthModel aModel = AuthModel.getInstance();
		if (aModel.getUser().getType() != 1
				&& !AuthModel.isValidOperation("SystemSetPrivilege,ClientOp")) {
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		}
		try {
			model.update(AuthSession.getInstance().getUser(), cust);
			JFrameGuiSuper.gui.showStatus("update " + cust);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
	}

	@Override
	public void processExport() {
		AuthModel aModel = AuthModel.getInstance();
		if (aModel.getUser().getType() != 1
				&& !AuthModel.isValidOperation("SystemSetPrivilege,ClientOp")) {
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		}
		try {
			JFileChooser jfc = new JFileChooser();
			FileNameExtensionFilter ff = new FileNameExtensionFilter(".xls","xls");
			jfc.setFileFilter(ff);
			int result = jfc.showSaveDialog(null);
			// Cancelling the dialog returns without any message.
			if(result!=JFileChooser.APPROVE_OPTION)
				return ;
			File file = jfc.getSelectedFile();
			// The path gets .xls appended unless it already ends in .xls, so choosing report saves report.xls.
			String path = file.getAbsolutePath();
			model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path+".xls");
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return;
		}
		// Reached only when the export threw nothing.
		JOptionPane.showMessageDialog(null, "导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
		
	}

}
