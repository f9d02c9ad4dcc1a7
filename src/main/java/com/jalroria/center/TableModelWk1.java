/*
 * Shows a list of Workstation objects as a Swing table with one column per entry of
 * Workstation.titles, turning a row's fields into display values only when a cell is read and
 * caching the last row it turned.
 */
package com.jalroria.center;

import com.jalroria.server.data.Workstation;

import java.text.DateFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 工作站列表模型
 */
public class TableModelWk1 extends AbstractTableModel {
	private List<Workstation> list;
	private ModelWk model;

	public TableModelWk1() {
		super();
		model = ModelWk.getInstance();
	}

	// 返回列数
	public int getColumnCount() {
		return Workstation.titles.length;
	}

	// 返回行数
	public int getRowCount() {
		// A null list counts as zero rows, so the table can be drawn before setList is called.
		return list == null ? 0 : list.size();
	}

	/**
	 * Cache of the last row read; row -1 means it is empty. Reading every column of row 3 fills
	 * the array on the first call, and the later calls only index into it.
	 */
	Object obj[] = new Object[Workstation.titles.length];
	int row = -1;

	// 返回(i,j)
	public Object getValueAt(int rowIndex, int columnIndex) {
		Workstation wk = list.get(rowIndex);
		if (row != rowIndex) {
			int k = 0;
			obj[k++] = wk.getPostCode();
			obj[k++] = wk.getMac();
			obj[k++] = wk.getProvince();
			obj[k++] = wk.getCity();
			obj[k++] = wk.getAddr();
			obj[k++] = wk.getStateString();
			obj[k++] = wk.getIp();
			obj[k++] = wk.getName();
			// A null date leaves the cell null instead of formatted text.
			obj[k++] = wk.getDate() != null ? DateFormat.getDateTimeInstance()
					.format(wk.getDate())
					: null;
			row = rowIndex;
		}

		return obj[columnIndex];
	}

	public String getColumnName(int i) {
		return Workstation.titles[i];
	}

	public void setList(List list2) {
		list = list2;
		// Resetting the cache stops a row index from returning values taken from the old list.
		row = -1;
	}
}
