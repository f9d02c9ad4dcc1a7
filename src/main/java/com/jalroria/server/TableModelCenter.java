/*
 * Swing table model that shows one MonitorLog per row, with columns named from MonitorLog.titles.
 * setList swaps the backing list and tells the table to redraw.
 */
package com.jalroria.server;

import com.jalroria.server.data.MonitorLog;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 监控中心列表模型
 */
public class TableModelCenter extends AbstractTableModel {
	private List<MonitorLog> list;
	/**
	 * One buffer is reused for every cell: it is filled for the whole row on each call and one
	 * element is returned, so a value must be used before the next call.
	 */
	private Object[] obj = new Object[MonitorLog.titles.length];

	public TableModelCenter(JTable table) {
	}

	@Override
	public int getColumnCount() {
		return MonitorLog.titles.length;
	}

	@Override
	public int getRowCount() {
		// A list that was never set shows zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		MonitorLog m = list.get(rowIndex);
		int k = 0;
		// The fill order must match MonitorLog.titles. For example, column 3 is the date formatted
		// with the default locale's date-time format, or null when no date is set.
		obj[k++] = m.getHostId();
		obj[k++] = m.getIp();
		obj[k++] = m.getName();
		obj[k++] = m.getDate() != null ? DateFormat.getDateTimeInstance().format(m.getDate()) : null;
		obj[k++] = m.getWksName();
		return obj[columnIndex];
	}

	@Override
	public String getColumnName(int col) {
		return MonitorLog.titles[col];
	}

	public void setList(List<MonitorLog> list) {
		this.list = list;
		fireTableDataChanged();
	}
}
