/*
 * Connects the registration panel to a ModelWksReg: it registers itself as the model's view, gives
 * the panel a table model and listeners, and reloads the table whenever the model reports a
 * change. Button listeners act on the row index kept by the selection listener, call the model
 * with the session user, and rely on the model's change event to refresh. Search builds a SQL
 * filter that later reloads pass to the model; export asks the controller to do the work.
 */
package com.jalroria.wksRegister;

import com.jalroria.Controller;
import com.jalroria.View;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.util.ToolKit;
import com.jalroria.wksRegister.ORM.WksRegInfo;
import com.jalroria.wksRegister.gui.JPanelRegister;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewWksRegImpl implements View<WksRegInfo> {
	private JPanelRegister panel;
	private ModelWksReg model;
	private String cond;
	private TableModelWksReg tableModel;
	/**
	 * -1 means no selection; the row action listeners return early in that case.
	 */
	private int index = -1;
	private ControllerWksReg con;

	public ViewWksRegImpl(ModelWksReg model) {
		super();
		this.model = model;
		// Registering here makes model writes call processModelChange on this view.
		model.addViewListener(this);

		// JFrameGuiSuper.gui must already hold the register panel when this view is built.
		this.panel = (JPanelRegister) JFrameGuiSuper.gui.getPanel(JPanelRegister.name);
		tableModel = new TableModelWksReg(panel.getJTable());
		panel.register(tableModel, lsl);
		panel.register(als);

	}

	@Override
	public void addControllerListener(Controller<WksRegInfo> con) {
		this.con = (ControllerWksReg) con;
	}

	public static void main(String[] args) {

		

	}

	@Override
	public void processModelChange(Object obj) {
		try {
			// Reloads with the stored search filter; the argument is not used.
			List<WksRegInfo> list = model.get(cond);
			tableModel.setList(list);
			panel.update();

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "数据加载失败", "错误", JOptionPane.ERROR_MESSAGE);
		}

	}

	transient ActionListener alInsert = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (index < 0)
				return;
			WksRegInfo ui = new WksRegInfo();
			try {
				model.insert(AuthSession.getInstance().getUser(), ui);
			} catch (Exception e1) {
				System.out.println("插入失败");
				e1.printStackTrace();
			}

		}
	};

	transient ActionListener alDelete = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (index < 0)
				return;
			// The table shows the list returned by model.get, so a table row index addresses the
			// same model entry.
			WksRegInfo ui = model.getByIndex(index);
			try {
				model.delete(AuthSession.getInstance().getUser(), ui);
			} catch (Exception e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "删除失败", "错误", JOptionPane.ERROR_MESSAGE);
			}

		}
	};

	transient ActionListener alUpdate = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (index < 0)
				return;
			WksRegInfo ui = model.getByIndex(index);
			try {
				model.update(AuthSession.getInstance().getUser(), ui);
			} catch (Exception e1) {
				System.out.println("修改失败");
				e1.printStackTrace();
				JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "修改失败", "错误", JOptionPane.ERROR_MESSAGE);
			}
		}

	};

	transient ActionListener alRefresh = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Marks the model dirty so the reload queries again even though the filter is
			// unchanged.
			model.setDirty();
			processModelChange(cond);
		}
	};

	transient ActionListener alSearch = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String value = panel.getValue();
			if (value == null || value.equals(""))
				cond = null;
			else {
				String item = panel.getItem();
				// Maps the displayed column title to its database column name; an unknown title
				// ends the search and keeps the previous filter.
				item = ToolKit.getCorresponding(item, WksRegInfo.titles, WksRegInfo.DBtitles);
				if (item == null)
					return;
				String literal = escapeLiteral(value);
				// Mode 0 matches exactly, any other mode matches a substring: column mac with
				// value ab'c gives mac like '%ab''c%'.
				if (panel.getMode() == 0) {
					cond = item + "= '" + literal + "'";

				} else {
					cond = item + " like '%" + literal + "%'";
				}
			}
			System.out.println("ViewWksRegImpl:" + cond);
			// The new filter differs from the model's stored one, so the model queries again even
			// when it is not dirty.
			processModelChange(null);
		}
	};

	transient ActionListener alExport = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			int res = JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION) {
				// con is set only by addControllerListener, which must run before export is used.
				con.processExport();
			}
		}
	};

	// ListSelection
	transient ListSelectionListener lsl = new ListSelectionListener() {

		@Override
		public void valueChanged(ListSelectionEvent e) {

			index = panel.getSelectIndex();
		}
	};

	// 0,1,2,3,4
	transient ActionListener[] als = { alDelete, alUpdate, alRefresh, alSearch, alExport };

	private static String escapeLiteral(String value) {
		// Doubles backslashes and single quotes so the value stays inside a quoted SQL literal:
		// a\b'c becomes a\\b''c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
