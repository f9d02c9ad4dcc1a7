/*
 * Drives two panels: users with their groups, and groups with their privileges. It registers as
 * the user model's view, picks the network or database privilege model to match the user model,
 * and wires the selection and button listeners. Each edit calls the model, whose change event runs
 * processModelChange to reload users, groups and privilege choices and then redraw the detail
 * tables. Static helpers for read-only tables, row filling and the SuperPrivilege check are shared
 * with the privilege classes.
 */
package com.jalroria.user;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.db.ModelDBImplPrivilege;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.PanelGroupPrivilege;
import com.jalroria.user.gui.PanelUser;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ModelUser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * 用户组管理与组权限管理两个面板：用户、用户所属的组、组、组的权限都经ModelUser读写
 */
public class ViewUserImpl implements ViewUser {
	static Logger logger = Logger.getLogger(ViewUserImpl.class);
	private ModelUser model;
	private ModelPrivilege modelPrivilege;
	private PanelUser panelUser;
	private PanelGroupPrivilege panelGroup;
	private TableModelUser tableModel;
	private DefaultTableModel tableModelUserGroup = tableModel(Group.titles);
	private DefaultTableModel tableModelGroup = tableModel(Group.titles);
	private DefaultTableModel tableModelGroupPrivilege = tableModel(Privilege.titles);
	private List<Group> groups;

	public ViewUserImpl(ModelUser model) {
		this.model = model;
		this.model.addViewListener(this);
		// The privilege source follows the user model: remote when it is ModelUserNetImpl,
		// otherwise the database singleton.
		modelPrivilege = model instanceof ModelUserNetImpl ? ModelPrivilegeNetImpl.getInstance()
				: ModelDBImplPrivilege.getInstance();
		panelUser = (PanelUser) JFrameGuiSuper.gui.getPanel(PanelUser.name);
		panelGroup = (PanelGroupPrivilege) JFrameGuiSuper.gui.getPanel(PanelGroupPrivilege.name);
		tableModel = new TableModelUser(panelUser.getTable());
		panelUser.registerTable(tableModel, lslUser);
		panelUser.registerTableDetails(tableModelUserGroup);
		panelUser.register(alsUser);
		panelGroup.registerTable(tableModelGroup, lslGroup);
		panelGroup.registerTableDetails(tableModelGroupPrivilege);
		panelGroup.register(alsGroup);
		// The listener fields were initialized before the constructor body, so this first load
		// runs with everything registered.
		processModelChange(null);
	}

	/** 不可编辑的表格模型 */
	static DefaultTableModel tableModel(String[] titles) {
		return new DefaultTableModel(titles, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
	}

	/** 以组或权限的名称和说明填充表格 */
	static void setRows(DefaultTableModel tm, List<?> list) {
		// Clearing first means a null list leaves an empty table.
		tm.setRowCount(0);
		if (list == null)
			return;
		for (Object o : list) {
			// Elements must be Group or Privilege; anything else fails the cast.
			if (o instanceof Group)
				tm.addRow(new Object[] { ((Group) o).getName(), ((Group) o).getBrief() });
			else
				tm.addRow(new Object[] { ((Privilege) o).getName(), ((Privilege) o).getBrief() });
		}
	}

	/** 用户与权限管理需要SuperPrivilege */
	static boolean allowed() {
		// A refusal shows its own dialog, so callers only need to return.
		if (AuthModel.isValidOperation("SuperPrivilege"))
			return true;
		JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "当前用户无操作权限!");
		return false;
	}

	public void processModelChange(Object details) {
		try {
			// The steps share one try, so a failure stops the rest. For example, a failed group
			// load leaves the user table new but the group table old; the detail tables below are
			// still redrawn.
			tableModel.setList(model.getUser());
			panelUser.setContent();
			groups = model.getGroup();
			setRows(tableModelGroup, groups);
			panelUser.setGroups(groups);
			panelGroup.setPrivileges(modelPrivilege.get(null));
		} catch (Exception e) {
			logger.error("processModelChange", e);
			JFrameGuiSuper.gui.showStatus(e);
		}
		showUser();
		showGroup();
	}

	private User selectedUser() {
		int index = panelUser.getSelectedIndex();
		List<User> list = tableModel.getList();
		// The selected row indexes the list held by tableModel; no selection or an index past the
		// end gives null.
		return list == null || index < 0 || index >= list.size() ? null : list.get(index);
	}

	private Group selectedGroup() {
		int index = panelGroup.getSelectedIndex();
		return groups == null || index < 0 || index >= groups.size() ? null : groups.get(index);
	}

	private void showUser() {
		User u = selectedUser();
		if (u != null)
			panelUser.set(u);
		// With nothing selected the detail table is cleared rather than left showing the previous
		// user's groups.
		setRows(tableModelUserGroup, u == null ? null : u.getGroups());
	}

	private void showGroup() {
		Group g = selectedGroup();
		if (g != null)
			panelGroup.set(g);
		setRows(tableModelGroupPrivilege, g == null ? null : g.getPrivileges());
	}

	private void selectUser(User u) {
		// Uses the model's cached list, which is the one the table shows after processModelChange.
		int index = model.getIndex(u);
		if (index >= 0)
			panelUser.setSelectedIndex(index);
	}

	private void selectGroup(Group g) {
		int index = model.getIndex(g);
		if (index >= 0)
			panelGroup.setSelectedIndex(index);
	}

	private ListSelectionListener lslUser = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			showUser();
		}
	};

	private ListSelectionListener lslGroup = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			showGroup();
		}
	};

	/**
	 * Base for the edit buttons. It checks SuperPrivilege, runs the step, and turns any exception
	 * into a log entry and a failure dialog, so run may simply throw.
	 */
	private abstract class Action implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (!allowed())
				return;
			try {
				run();
			} catch (Exception ex) {
				logger.error("用户管理", ex);
				JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "操作失败：" + ex.getMessage());
			}
		}

		abstract void run() throws Exception;
	}

	/**
	 * In order: insert, delete, update, reload, join group and leave group. alsGroup reuses the
	 * reload entry at index 3.
	 */
	private ActionListener[] alsUser = { new Action() {
		void run() throws Exception {
			User item = panelUser.get();
			if (item == null)
				return;
			model.insert(item);
			JFrameGuiSuper.gui.showStatus("新增用户 " + item);
			selectUser(item);
		}
	}, new Action() {
		void run() throws Exception {
			User item = selectedUser();
			if (item == null) {
				JOptionPane.showMessageDialog(panelUser, "请先选择用户！");
				return;
			}
			if (JOptionPane.showConfirmDialog(panelUser, "确定删除" + item + "吗？") != JOptionPane.YES_OPTION)
				return;
			model.delete(item);
			JFrameGuiSuper.gui.showStatus("删除用户 " + item);
		}
	}, new Action() {
		void run() throws Exception {
			User item = panelUser.get();
			if (item == null)
				return;
			// Matches the edited user against the table by equals, then copies type and state from
			// the listed user so this update keeps them unchanged.
			int index = model.getIndex(item);
			if (index < 0) {
				JOptionPane.showMessageDialog(panelUser, "用户不存在：" + item);
				return;
			}
			User old = tableModel.getList().get(index);
			item.setType(old.getType());
			item.setState(old.getState());
			model.update(item);
			JFrameGuiSuper.gui.showStatus("修改用户 " + item);
			selectUser(item);
		}
	}, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			try {
				// Forces both caches dirty so processModelChange refetches. As a plain listener it
				// skips the SuperPrivilege check, and a fetch error is shown but the redraw still
				// runs.
				model.getUser(true);
				model.getGroup(true);
			} catch (Exception ex) {
				JFrameGuiSuper.gui.showStatus(ex);
			}
			processModelChange(null);
		}
	}, new Action() {
		void run() throws Exception {
			User u = selectedUser();
			Group g = panelUser.getSelectedGroup();
			if (u == null || g == null) {
				JOptionPane.showMessageDialog(panelUser, "请先选择用户和组！");
				return;
			}
			// A duplicate is caught locally from the user's held groups before any model call.
			if (u.getGroups().contains(g)) {
				JFrameGuiSuper.gui.showStatus(u + "已在组中：" + g);
				return;
			}
			model.insert(u, g);
			JFrameGuiSuper.gui.showStatus(u + "加入组 " + g);
			selectUser(u);
		}
	}, new Action() {
		void run() throws Exception {
			User u = selectedUser();
			int index = panelUser.getSelectedIndexDetails();
			if (u == null || index < 0) {
				JOptionPane.showMessageDialog(panelUser, "请先选择用户和所属的组！");
				return;
			}
			// The detail row index maps straight into u's group list, which showUser loaded into
			// that table in the same order.
			Group g = u.getGroups().get(index);
			model.delete(u, g);
			JFrameGuiSuper.gui.showStatus(u + "退出组 " + g);
			selectUser(u);
		}
	} };

	private ActionListener[] alsGroup = { new Action() {
		void run() throws Exception {
			Group item = panelGroup.get();
			if (item == null)
				return;
			model.insert(item);
			JFrameGuiSuper.gui.showStatus("新增组 " + item);
			selectGroup(item);
		}
	}, new Action() {
		void run() throws Exception {
			Group item = selectedGroup();
			if (item == null) {
				JOptionPane.showMessageDialog(panelGroup, "请先选择组！");
				return;
			}
			if (JOptionPane.showConfirmDialog(panelGroup, "确定删除" + item + "吗？") != JOptionPane.YES_OPTION)
				return;
			model.delete(item);
			JFrameGuiSuper.gui.showStatus("删除组 " + item);
		}
	}, new Action() {
		void run() throws Exception {
			Group item = panelGroup.get();
			if (item == null)
				return;
			model.update(item);
			JFrameGuiSuper.gui.showStatus("修改组 " + item);
			selectGroup(item);
		}
	}, alsUser[3], new Action() {
		void run() throws Exception {
			Group g = selectedGroup();
			Privilege p = panelGroup.getSelectedPrivilege();
			if (g == null || p == null) {
				JOptionPane.showMessageDialog(panelGroup, "请先选择组和权限！");
				return;
			}
			if (g.getPrivileges().contains(p)) {
				JFrameGuiSuper.gui.showStatus(g + "已有权限：" + p);
				return;
			}
			model.insert(g, p);
			JFrameGuiSuper.gui.showStatus(g + "添加权限 " + p);
			selectGroup(g);
		}
	}, new Action() {
		void run() throws Exception {
			Group g = selectedGroup();
			int index = panelGroup.getSelectedIndexDetails();
			if (g == null || index < 0) {
				JOptionPane.showMessageDialog(panelGroup, "请先选择组和要删除的权限！");
				return;
			}
			// The detail row index maps into g's privilege list, which showGroup loaded in the
			// same order.
			Privilege p = g.getPrivileges().get(index);
			model.delete(g, p);
			JFrameGuiSuper.gui.showStatus(g + "删除权限 " + p);
			selectGroup(g);
		}
	} };
}
