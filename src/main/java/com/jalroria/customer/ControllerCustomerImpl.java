/*
 * Handles customer view actions by calling the ModelCustomer directly. Each of the four actions
 * first checks the current session user for the privilege string and returns after a message if
 * the check fails. Insert, delete and update report their result only in the server window's
 * status bar and do not throw. Export asks for a target file and writes an .xls file through the
 * model.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.user.AuthSession;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerCustomerImpl implements ControllerCustomer {

	private ModelCustomer modelCustomer;
	private ViewCustomer viewCustomer;

	public ControllerCustomerImpl(ModelCustomer modelCustomer,
			ViewCustomer viewCustomer) {
		this.modelCustomer = modelCustomer;
		this.viewCustomer = viewCustomer;
		// The controller registers itself with the view so the view's actions reach these methods.
		this.viewCustomer.addControllerListener(this);
	}

	public void processInsert(final Customer ct) {
		if (!AuthSession.getInstance().getUser()
				.hasPrivilege("ServerView,SuperPrivilege")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}
		try {
			modelCustomer.insert(ct);
			// The status text appends the Customer's string form, and a failure is reported the
			// same way instead of being thrown.
			JFrameGuiServer.getGui().showStatus("新建成功" + ct);
		} catch (Exception e) {
			e.printStackTrace();
			JFrameGuiServer.getGui().showStatus("新建失败" + ct);
		}
	}

	public void processDelete(Customer ct) {
		if (!AuthSession.getInstance().getUser()
				.hasPrivilege("ServerView,SuperPrivilege")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}
		try {
			modelCustomer.delete(ct);
			JFrameGuiServer.getGui().showStatus("删除成功" + ct);
		} catch (Exception e) {
			e.printStackTrace();
			JFrameGuiServer.getGui().showStatus("删除失败" + ct);
		}

	}

	public void processUpdate(Customer ct) {
		if (!AuthSession.getInstance().getUser()
				.hasPrivilege("ServerView,SuperPrivilege")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}
		try {
			modelCustomer.update(ct);
			JFrameGuiServer.getGui().showStatus("更改成功" + ct);
		} catch (Exception e) {
			e.printStackTrace();
			JFrameGuiServer.getGui().showStatus("更改失败" + ct);
		}

	}

	public void processExport() {
		if (!AuthSession.getInstance().getUser()
				.hasPrivilege("ServerView,SuperPrivilege")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}
		String fileName = null;
		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			// Cancelling or closing the chooser returns without any message.
			int result = jfc.showSaveDialog(null);
			if (result != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = jfc.getSelectedFile();
			fileName = file.getAbsolutePath();
			// The extension check ignores case, so "a.XLS" is kept as it is, while "clients"
			// becomes "clients.xls".
			if (!fileName.toLowerCase().endsWith(".xls")) {
				fileName += ".xls";
			}
			modelCustomer.exportExcel(fileName);

		} catch (Exception e) {
			// On failure the method shows an error dialog and status and returns before the
			// success message.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Export failed", "Export failed",
					JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Export failed");
			return;
		}
		JOptionPane.showMessageDialog(null, "导出成功");
		JFrameGuiSuper.gui.showStatus("导出成功");
	}

}
