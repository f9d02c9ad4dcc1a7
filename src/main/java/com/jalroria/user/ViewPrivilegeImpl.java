/*
 * Privilege management panel. It registers as the model's view, fills a read-only table and the
 * panel from model.get(null), and turns the panel's four buttons into insert, delete, update and
 * reload. Edits go to the controller, and the model's change event then calls processModelChange
 * to reload the table. addControllerListener must be called before any edit button is used.
 */
package com.jalroria.user;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.intf.ControllerPrivilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * 权限管理面板：列出权限定义，新增、删除、修改交给ControllerPrivilege
 */
public class ViewPrivilegeImpl implements ViewPrivilege {
	private ModelPrivilege model;
	private ControllerPrivilege con;
	private PanelPrivilege panel;
	/**
	 * Created through ViewUserImpl.tableModel, so its cells cannot be edited.
	 */
	private DefaultTableModel tableModel = ViewUserImpl.tableModel(Privilege.titles);
	private List<Privilege> list;

	public ViewPrivilegeImpl(ModelPrivilege model) {
		this.model = model;
		this.model.addViewListener(this);
		panel = (PanelPrivilege) JFrameGuiSuper.gui.getPanel(PanelPrivilege.name);
		panel.registerTable(tableModel, lsl);
		panel.register(als);
		// Field initializers have already built lsl and als, so the panel is wired before this
		// first load.
		processModelChange(null);
	}

	public void addControllerListener(ControllerPrivilege controller) {
		this.con = controller;
	}

	public void processModelChange(Object details) {
		try {
			// A failed load keeps the previous list and table and only shows the error.
			list = model.get(null);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		ViewUserImpl.setRows(tableModel, list);
		panel.setContent(list);
	}

	private Privilege selected() {
		int index = panel.getSelectedIndex();
		// Maps the selected row onto the cached list; no selection or an index past the end gives
		// null.
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}

	private void select(Privilege item) {
		int index = list == null ? -1 : list.indexOf(item);
		if (index >= 0)
			panel.setSelectedIndex(index);
	}

	private ListSelectionListener lsl = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			Privilege item = selected();
			if (item != null)
				panel.set(item);
		}
	};

	/**
	 * In order: insert, delete, update and reload. The whole array is handed to panel.register.
	 */
	private ActionListener[] als = { new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Privilege item = panel.get();
			if (item == null)
				return;
			con.processInsert(item);
			// Looks the item up by equals in the list as reloaded by the change event; an index of
			// -1 leaves the selection unchanged.
			select(item);
		}
	}, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Privilege item = selected();
			if (item == null) {
				JOptionPane.showMessageDialog(panel, "请先选择权限！");
				return;
			}
			// Only an explicit Yes deletes; No, Cancel or closing the dialog aborts.
			if (JOptionPane.showConfirmDialog(panel, "确定删除" + item + "吗？") != JOptionPane.YES_OPTION)
				return;
			con.processDelete(item);
		}
	}, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Privilege item = panel.get();
			if (item == null)
				return;
			con.processUpdate(item);
			select(item);
		}
	}, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			processModelChange(null);
		}
	} };
}
