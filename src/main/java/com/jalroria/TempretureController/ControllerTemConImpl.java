/*
 * Swing controller that sends temperature-controller insert, update, delete, spreadsheet import
 * and export requests from the view to the model and reports each outcome through the shared
 * status bar or a dialog. Every operation first runs the same permission check (user type 1, or
 * the SystemSetPrivilege operation check), and a refusal only shows a dialog. The constructor
 * registers this controller with the view, so the model and the view must exist before the
 * controller is built. The model does the database work and refreshes its caches, and this class
 * only handles dialogs, confirmation and error display.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthModel;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class ControllerTemConImpl implements ControllerTemCon {
	static Logger logger = Logger.getLogger(ControllerTemConImpl.class);
	ModelTemCon model;
	ViewTemCon view;
	/**
	 * Registration happens here, so a view passed in receives this controller as its listener as
	 * soon as it is constructed.
	 */
	public ControllerTemConImpl(ModelTemCon model, ViewTemCon view) {
		this.model = model;
		this.view = view;
		this.view.addControllerListener(this);
	}
	/**
	 * delete an existing Temperature Controller from the DB.
	 */
	public void delete(TempretureController cust) {
		AuthModel aModel = AuthModel.getInstance();
		// The confirmation comes before the permission check, so a user without rights still sees
		// it first. Any answer other than OK (No, Cancel, closing the dialog) aborts with nothing
		// deleted.
		int ret = JOptionPane.showConfirmDialog(null, "确定删除" + cust + "吗？");
		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
		if( aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege"))
			try{
				model.delete(cust);
				JFrameGuiSuper.gui.showStatus("delete " + cust);
			}catch(SQLException se){
				JFrameGuiSuper.gui.prompt("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
			}catch(Exception e){
				JFrameGuiSuper.gui.showStatus(e);
				return;
			}
		else
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");

	}

	/**
	 * add a new Temperature Controller into the DB.
	 */
	public void insert(TempretureController cust) {
		AuthModel aModel = AuthModel.getInstance();
		if( aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege"))
			try {
				model.insert(cust);
				JFrameGuiSuper.gui.showStatus("insert " + cust);
			} catch (Exception e) {
				JFrameGuiSuper.gui.showStatus(e);
			}
		else
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
	}
	@Override
	public void insert(List<TempretureController> list){
		AuthModel aModel = AuthModel.getInstance();
		// Items are processed one at a time, each in its own try. A failing item does not stop the
		// rest, so three SQL failures give three separate prompts. Items that already exist are
		// skipped inside the model without an exception, so they still get an "Inserted" status.
		if( aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege"))
			for(int i = 0; i < list.size(); i++)
				try {
					model.insert(list.get(i));
					JFrameGuiSuper.gui.showStatus("Inserted " + list.get(i));
				} catch (SQLException se) {
					JFrameGuiSuper.gui.prompt(se.toString());
				} catch (Exception e) {
					JFrameGuiSuper.gui.showStatus(e);
					logger.error(e);
				}
		else
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
	}
	@Override
	public void delete(List<TempretureController> list){
		AuthModel aModel = AuthModel.getInstance();
		if( aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege")) {
			int ret = JOptionPane.showConfirmDialog(null, "确定删除吗？");
			if (ret != JOptionPane.OK_OPTION) {
				return;
			}
			try {
				System.out.println(list);
				for(int i = 0; i < list.size(); i++) {
					// Every exception from one item, SQL or not, gets the referenced-elsewhere
					// prompt. The loop then continues, so the delete status appears only for rows
					// that succeeded.
					try{
						model.delete(list.get(i));
					}catch(Exception e){
						e.printStackTrace();
						logger.error("此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户", e);
						JFrameGuiSuper.gui.prompt(list.get(i) + "\n此客户在其他表中被关联\n再删除其他表中与此客户有关的信息之前不能删除此客户");
						continue;
					}
					JFrameGuiSuper.gui.showStatus("delete " + list.get(i));
				}
			} catch (Exception e) {
				JFrameGuiSuper.gui.showStatus(e);
				logger.error(e);
			}
		} else
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
	}

	/**
	 * 更新
	 */
	public void update(TempretureController cust) {
		AuthModel aModel = AuthModel.getInstance();
		if( aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege"))
			try {
				model.update(cust);
				JFrameGuiSuper.gui.showStatus("update " + cust);
			} catch (Exception e) {
				JFrameGuiSuper.gui.showStatus(e);
			}
		else
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");

	}
	
	public void processExport() {
		AuthModel aModel = AuthModel.getInstance();
		if( aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege")){
			try {
				JFileChooser jfc = new JFileChooser();
				// The filter only narrows what the chooser lists. The extension is enforced below.
				FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
				jfc.setFileFilter(ff);
				int result = jfc.showSaveDialog(null);
				if (result != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File file = jfc.getSelectedFile();
				String path = file.getAbsolutePath();
				// The suffix test ignores case. For example, "report" becomes "report.xls", while
				// "DATA.XLS" is kept as typed.
				if (!path.toLowerCase().endsWith(".xls")) {
					path += ".xls";
				}
				// The model writes out its current list, meaning the rows from the last
				// conditioned query, not necessarily every controller.
				model.exportExcel(path);
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
				JFrameGuiSuper.gui.showStatus("Export failed");
				// Returning here keeps the success message from also being shown after a failure.
				return;
			}
			JOptionPane.showMessageDialog(null, "导出成功");
			JFrameGuiSuper.gui.showStatus("导出成功");
		}else
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
	}
	
	public void processImport(){
		AuthModel aModel = AuthModel.getInstance();
		// This is the negated form of the shared permission check, used for an early return
		// instead of an else branch.
		if( !(aModel.getUser().getType() == 1 || AuthModel.isValidOperation("SystemSetPrivilege"))){
			JOptionPane.showMessageDialog(null, "当前用户无操作权限!");
			return;
		}
		try {
			JFileChooser jfc = new JFileChooser();
			FileFilter ff = new FileNameExtensionFilter(".xls", "xls");
			jfc.setFileFilter(ff);
			int result = jfc.showOpenDialog(null);
			if (result != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = jfc.getSelectedFile();
			// The model inserts each spreadsheet row in turn and skips rows whose workstation,
			// address code and name already exist.
			model.importExcel(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Import failed", "Import failed", JOptionPane.ERROR_MESSAGE);
			JFrameGuiSuper.gui.showStatus("Import failed");
			return;
		}
		JOptionPane.showMessageDialog(null, "导入成功");
		JFrameGuiSuper.gui.showStatus("导入成功");
	}
	
}
