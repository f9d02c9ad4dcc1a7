/*
 * Swing view for the customer panel: it wires button listeners and a selection listener into the
 * panel and redraws the table from the model when the model reports a change. The constructor
 * registers with the model and runs an initial processModelChange, which asks the model for rows
 * matching the stored search condition and hands them to the table model. Insert and export go
 * through the controller from addControllerListener, so it must be set before those buttons are
 * used; delete and update call the model directly, and the model's notification redraws the table.
 * The search listener builds an SQL condition that later refreshes reuse.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.customer.gui.JPanelCustomer;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewCustomerImpl implements ViewCustomer {
	private JPanelCustomer jPanel;
	private ModelCustomer modelCustomer;
	private TableModelCustomer tableModelCustomer;
	private String cond;// 用于服务器端的sql的条件，最初为空
	/**
	 * Selected row set by the selection listener; delete and update do nothing while it is
	 * negative.
	 */
	private int index;
	private ControllerCustomer con;

	public ViewCustomerImpl(ModelCustomer modelCustomer) {
		this.modelCustomer = modelCustomer;
		this.modelCustomer.addViewListener(this);
		jPanel = (JPanelCustomer) JFrameGuiServer
				.getGui().getPanel(
						JPanelCustomer.name);
		
		// als and lsl are declared below but are field initializers, which run before this
		// constructor body, so they are already built here.
		jPanel.register(als);
		tableModelCustomer = new TableModelCustomer(jPanel.getJTable());
		jPanel.register(tableModelCustomer, lsl);
		// cond is still null, so the first fill shows every customer.
		processModelChange(null);
	}

	public void addControllerListener(ControllerCustomer con) {
		this.con = con;
	}

	/**
	 * The argument is ignored; rows always come from the model using the stored cond.
	 */
	public void processModelChange(Object object) {
		try {
			List<Customer> list = modelCustomer.get(cond);
			tableModelCustomer.setList(list);
			jPanel.update();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(jPanel, "查询失败：" + e.getMessage());
		}
	}

	public static void main(String[] args) {
	}

	transient ActionListener alInsert = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Customer ct = jPanel.get();
			if (ct == null)
				return;
			con.processInsert(ct);

			// Selects the new customer by its position in the model's list; the position is -1 if
			// the customer is not found.
			int index = modelCustomer.get(ct);
			jPanel.setSelectedIndex(index);
			index = jPanel.getSelectedIndex();
			if (index < 0)
				jPanel.setSelectedIndex(index);

		}
	};

	transient ActionListener alDelete = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (index < 0)
				return;
			// The row is taken from the model's list, the same order the table shows, since the
			// table model is given that list.
			Customer ct = modelCustomer.getByIndex(index);
			try {
				modelCustomer.delete(ct);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(jPanel, "删除失败：" + ex.getMessage());
			}
		}
	};
	transient ActionListener alUpdate = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (index < 0)
				return;
			Customer ct = jPanel.get();// 使用界面上编辑后的数据。
			if (ct == null)
				return;
			try {
				modelCustomer.update(ct);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(jPanel, "更新失败：" + ex.getMessage());
			}
		}
	};
	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			modelCustomer.setDirty(true);// 强制重新查询。
			// The argument is ignored, and dirty set to true makes the database model query again
			// even for the same cond.
			processModelChange(cond);
		}
	};
	transient ActionListener alSearch = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String value = jPanel.getValue();

			if (value == null || value.equals("")) {
				// An empty search value clears the condition, so all rows are shown.
				cond = null;
			} else {
				String item = jPanel.getItem();
				// Maps the displayed title to its database column; with no match the search is
				// abandoned and cond is left unchanged.
				item = ToolKit.getCorresponding(item, Customer.titles,
						Customer.titlesDB);
				if (item == null)
					return;
				// 转义单引号，避免搜索值破坏sql条件。
				String escaped = value.replace("'", "''");
				// Mode 0 matches exactly; any other mode matches a substring. Example: column col
				// with value ab'c in mode 1 gives col like '%ab''c%'.
				if (jPanel.getMode() == 0)
					cond = item + "= '" + escaped + "'";
				else
					cond = item + " like '%" + escaped + "%'";
			}
			System.out.println("ViewCustomerImpl:" + cond);
			processModelChange(cond);
		}
	};

	transient ActionListener alExport = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int confirm=JOptionPane.showConfirmDialog(jPanel, "确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION);
			// Export runs only after the user confirms.
			if(confirm==JOptionPane.YES_OPTION)
				con.processExport();
		}
	};

	transient ActionListener[] als = { alInsert, alDelete, alUpdate,
			alRefresh, alExport, alSearch };
	ListSelectionListener lsl = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Stored even when negative, so delete and update are disabled while nothing is
			// selected.
			index = jPanel.getSelectedIndex();
			if (index < 0)
				return;
			Customer ct = modelCustomer.getByIndex(index);
			if (ct == null) {
				JOptionPane.showMessageDialog(jPanel, "无效索引："
						+ index);
				return;
			}
			jPanel.set(ct);
		}
	};

}
