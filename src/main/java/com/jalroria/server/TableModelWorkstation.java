package com.jalroria.server;

import com.jalroria.server.data.Workstation;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 工作站列表模型
 */
public class TableModelWorkstation extends AbstractTableModel {
	private List<Workstation> list;
	private Object[] obj = new Object[Workstation.titles.length];
	private JTable table;

	public TableModelWorkstation(JTable table) {
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		return Workstation.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Workstation wk = list.get(rowIndex);
		int k = 0;
		obj[k++] = wk.getPostCode();
		obj[k++] = wk.getMac();
		obj[k++] = wk.getProvince();
		obj[k++] = wk.getCity();
		obj[k++] = wk.getAddr();
		obj[k++] = wk.getStateString();
		obj[k++] = wk.getIp();
		obj[k++] = wk.getName();
		obj[k++] = wk.getDate() != null ? DateFormat.getDateTimeInstance().format(wk.getDate()) : null;
		return obj[columnIndex];
	}

	@Override
	public String getColumnName(int col) {
		return Workstation.titles[col];
	}

	public void setList(List<Workstation> list) {
		this.list = list;
		fireTableDataChanged();
	}
}
