/*
 * Swing view for temperature controller installation settings. It registers itself with the model,
 * takes its panel from the main frame and binds a table model and the button listeners to that
 * panel. Model notifications reach processModelChange, which shows a passed list or reloads the
 * table with the current search condition. Edits go to the controller set through
 * addControllerListener, then the affected row is reselected by its index under the same
 * condition.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureController.gui.DialogTemConSetting;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewTemConImpl implements ViewTemCon {
	private ModelTemCon model;
	private ControllerTemCon con;
	private String cond;
	PanelTemCon panel;
	String name = "温控器安装设置";
	TableModelTemCon tableModel;

	/**
	 * The panel is looked up by the title in name, so a panel with that title must already exist
	 * in JFrameGuiSuper.gui. The als and lslTemCon field initializers have already run when this
	 * body executes.
	 */
	public ViewTemConImpl(ModelTemCon model) {
		this.model = model;
		this.model.addViewListener(this);
		panel = (PanelTemCon) JFrameGuiSuper.gui.getPanel(name);
		panel.register(als);
		tableModel = new TableModelTemCon(model, panel.getTable());
		panel.registerTable(tableModel, lslTemCon);
	}


	@Override
	public void addControllerListener(ControllerTemCon con) {
		this.con = con;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processModelChange(Object obj) {// 读数据库
		// A single-record notification leaves the table unchanged. A List is shown directly, and
		// anything else, including null, reloads the table using cond.
		if (obj instanceof TempretureController) {
			return;
		}
		if (obj instanceof List) {
			tableModel.setList((List<TempretureController>) obj);
		} else {
			List<TempretureController> list = null;
			try {
				list = model.get(cond);
				tableModel.setList(list);
			} catch (Exception e) {
				e.printStackTrace();
				// When the query fails, the panel content and the total size are not refreshed.
				return;
			}
		}
		panel.setContent();
		panel.set(model.getTotalSize());
	}

	public static void main(String[] args) throws Exception {
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
	}

	transient ActionListener alInsert = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			TempretureController tc = panel.get();
			if (tc == null) {
				return;
			}
			con.insert(tc);
			// The index is looked up under the current search condition so it matches the shown
			// rows; the second setSelectedIndex call repeats the selection if the first left
			// nothing selected.
			int index = model.getIndex(tc, cond);
			panel.setSelectedIndex(index);
			if (panel.getSelectedIndex() < 0) {
				panel.setSelectedIndex(index);
			}
		}
	};
	transient ActionListener alDelete = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			TempretureController tc = panel.get();
			System.out.println("ViewTemConImpl:alDelete:"+tc);
			int index = model.getIndex(tc, cond);
			if (index < 0) {
				JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "不存在：" + tc);
				return;
			}
			con.delete(tc);
			// After the last row is deleted, its index equals the new count, so the selection
			// moves up one row. For example, deleting row 4 of five leaves four rows and selects
			// row 3, and deleting the only row selects nothing.
			if (index == model.getCount()) {
				if (--index < 0) {
					return;
				}
			}
			panel.setSelectedIndex(index);
			if (panel.getSelectedIndex() < 0) {
				panel.setSelectedIndex(index);
			}
		}
	};
	transient ActionListener alUpdate = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			TempretureController tc = panel.get();
			con.update(tc);
			int index = model.getIndex(tc, cond);
			panel.setSelectedIndex(index);
			if (panel.getSelectedIndex() < 0) {
				panel.setSelectedIndex(index);
			}
		}
	};
	DialogTemConSetting dialogSetting;
	transient ActionListener alInsertBatch = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The table is reloaded before the dialog opens, and one dialog instance is kept, with
			// its three listeners registered only when it is first created.
			processModelChange(null);
			if (dialogSetting == null) {
				dialogSetting = new DialogTemConSetting();
				dialogSetting.setAlwaysOnTop(true);
				dialogSetting.register(alsDialog);
			}
			dialogSetting.setVisible(true);
		}
	};
	transient ActionListener alInsertByAddr = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// A null list from the dialog keeps it open. Otherwise the dialog is disposed and the
			// field cleared, so the next batch action builds a new dialog.
			List<TempretureController> list = dialogSetting.get();
			if (list == null) {
				return;
			}
			dialogSetting.setVisible(false);
			dialogSetting.dispose();
			dialogSetting = null;
			con.insert(list);
		}
	};
	transient ActionListener alDeleteByAddr = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			List<TempretureController> list = dialogSetting.get();
			dialogSetting.setVisible(false);
			dialogSetting.dispose();
			dialogSetting = null;
			con.delete(list);
		}
	};
	transient ActionListener alCancelByAddr = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			dialogSetting.setVisible(false);
			dialogSetting.dispose();
			dialogSetting =null;
		}
	};
	
	transient ActionListener[] alsDialog = { alInsertByAddr, alDeleteByAddr,alCancelByAddr };

	transient ActionListener alSearch = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String value = panel.getValue();
			if (value == null || value.equals("")) {
				cond = null;
			} else {
				String item = panel.getItem();
				// Maps the chosen column title to its field name; an unmatched title leaves cond
				// unchanged and does nothing.
				item = ToolKit.getCorresponding(item, TempretureController.titles,
						TempretureController.fields);
				if (item == null) {
					return;
				}
				// quotes in the search text are doubled so they stay inside the SQL literal
				String escaped = value.replace("'", "''");
				// Mode 0 builds an exact match and any other mode builds a substring match; field
				// f with value A gives f= 'A' or f like '%A%'.
				if (panel.getJComboBoxMode() == 0) {
					cond = item + "= '" + escaped + "'";
				} else {
					cond = item + " like '%" + escaped + "%'";
				}
			}
			System.out.println("ViewTemconImplo:" + cond);
			processModelChange(null);
		}
	};
	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			ViewTemConImpl.this.processModelChange(null);
		}
	};
	transient ActionListener alExport = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {// 导出Excel
			int re = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？",
					"导出对话框", JOptionPane.YES_NO_OPTION);
			if (re == JOptionPane.YES_OPTION) {
				con.processExport();// 导出Excel
				return;
			}
		}
	};
	transient ActionListener alImport = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			int re = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导入吗？",
					"导入对话框", JOptionPane.YES_NO_OPTION);
			if (re == JOptionPane.YES_OPTION) {
				con.processImport();// 导入Excel
				return;
			}
		}
	};
	
	transient ActionListener[] als = { alInsert, alDelete, alUpdate, alInsertBatch, alSearch, alRefresh, alImport,alExport };

	transient ListSelectionListener lslTemCon = new ListSelectionListener() {// 列表点击事件触发时
		@Override
		public void valueChanged(ListSelectionEvent e) {
			int index = panel.getSelectedIndex();// 获取列表行sekectedRowIndex
			if (index < 0) {
				return;
			}
			TempretureController pri = null;
			try {
				// The selected table index is used as a position in a freshly queried list for
				// cond. A query failure or an out-of-range index is caught, and the form is left
				// unchanged.
				List<TempretureController> list = model.get(cond);
				pri = list.get(index);
			} catch (Exception e1) {
				return;
			}
			panel.set(pri);
		}
	};

}
