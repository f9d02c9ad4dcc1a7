/*
 * Swing table model that shows a user list in the columns named by User.titles. Each row reads
 * name, groups, state, getT1 and getT2. setList stamps alternating color options on the users and
 * resets a marker, so the first cell read repaints the row colors through RowColorRenderer.
 */
package com.jalroria.user;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.user.domObject.User;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelUser extends AbstractTableModel {
	private List<User> list;
	private Object[] obj = new Object[User.titles.length];
	private JTable table;
	private int oldNum;

	public TableModelUser(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		return User.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// oldNum is -1 after setList, so the first read of cell (0,0) repaints the row colors
		// once; later reads skip it until the next setList.
		if (rowIndex == 0 && columnIndex == 0 && oldNum != getColumnCount() && table != null) {
			oldNum = getColumnCount();
			RowColorRenderer.paintColorRow(table);
		}
		User ui = list.get(rowIndex);
		int i = 0;
		// One shared array is refilled on each call. The fill order must follow User.titles, and
		// titles needs at least five entries.
		obj[i++] = ui.getName();
		obj[i++] = ui.getGroups();
		obj[i++] = ui.getState();
		obj[i++] = ui.getT1();
		obj[i++] = ui.getT2();
		return obj[columnIndex];
	}

	public void setList(List<User> list) {
		this.list = list;
		oldNum = -1;
		if (list == null)
			return;
		for (int i = 0; i < list.size(); i++)
			list.get(i).setColorOption((byte) (i % 2));
	}

	public List<User> getList() {
		return list;
	}

	@Override
	public String getColumnName(int col) {
		return User.titles[col];
	}
}
