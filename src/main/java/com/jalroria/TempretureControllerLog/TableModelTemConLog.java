/*
 * Table model for the directive log whose column set is driven by the static ics array, which all
 * instances share. getColumnCount counts the visible entries. getValueAt and getColumnName map a
 * view column to the ics slot whose getNo equals it. Values for the most recently read row are
 * cached in ss. setList(List) resets that cache and recolors groups of rows.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jy.db.ConnectionPool;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelTemConLog extends AbstractTableModel {

	private static final long serialVersionUID = 0L;

	ModelTemConLog model;
	List<TemConLog> list = null;
	private String cond = null;
	private JTable table;

	private Object[] ss;

	public static String[] colNames = TemConLog.titles;

	public static ItemColumnState[] ics = new ItemColumnState[TableModelTemConLog.colNames.length];
	private int columnNum;
	static {
		// Each column state gets its title, two true flags and its own index as number.
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		// setEnabled(false) is called on columns 0, 1, 8 and the last one, which is 9 with the ten
		// titles.
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[8].setEnabled(false);
		ics[ics.length-1].setEnabled(false);
		connectionPool = null;
	}

	public TableModelTemConLog() {
		// The pool is static, so this constructor sets it for every instance; the two-argument
		// constructor leaves it untouched.
		TableModelTemConLog.connectionPool = ConnectionPool.getInstance();
		this.columnNum = TableModelTemConLog.ics.length;
		this.ss = new Object[TemConLog.titles.length];
	}

	public TableModelTemConLog(ModelTemConLog modelprocess, JTable table) {
		this.model = modelprocess;
		this.columnNum = TableModelTemConLog.ics.length;
		this.table = table;
		this.ss = new Object[TemConLog.titles.length];
		// The shared static array is passed in, so whatever loadColumn changes applies to every
		// instance.
		MvcProperties.loadColumn("temConLog", TableModelTemConLog.ics);
	}

	@Override
	public int getColumnCount() {
		// The count is recomputed on every call; getValueAt compares it with oldNum to notice
		// visibility changes.
		this.columnNum = 0;
		for (ItemColumnState it : TableModelTemConLog.ics) {
			if (it.isVisible()) {
				this.columnNum++;
			}
		}
		return this.columnNum;
	}

	@Override
	public int getRowCount() {
		return this.list == null ? 0 : this.list.size();

	}

	private int row = -1;
	private int oldNum;
	private static ConnectionPool connectionPool;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// oldNum starts at 0 and columnNum at ics.length, so the first cell read repaints the row
		// colors; after that, a repaint happens only when the visible count changes.
		if (this.oldNum != this.columnNum) {
			this.oldNum = this.columnNum;
			if (this.table != null) {
				RowColorRenderer.paintColorRow(this.table);
			}
		}
		final TemConLog item = this.list.get(rowIndex);
		// Index -1 is not a JTable column; callers use it to get the whole log entry.
		if (columnIndex == -1) {
			return item;
		}
		final TempretureController tc = TempretureController.getTemCon(
				Integer.valueOf(item.getTemConAddrCode()), item.getTemConName());
		// Cells are rebuilt only when the row changes, so the other columns of the same row reuse
		// ss; setList(List) sets row to -1 so row 0 of a new list is rebuilt.
		if (this.row != rowIndex) {
			this.ss[0] = Integer.toHexString(item.getTemConAddrCode());
			this.ss[1] = item.getTemConName();
			this.ss[2] = tc != null ? tc.getTemConAddr1() : "";
			this.ss[3] = tc != null ? tc.getTemConAddr2() : "";
			this.ss[4] = tc != null ? tc.getTemConAddr3() : "";
			this.ss[5] = tc != null ? tc.getSetAddr() : "";
			this.ss[6] = item.getDirectiveName();
			this.ss[7] = item.getDirectiveResult() >= 0 ? TemConLog.results[item.getDirectiveResult()] : "";
			this.ss[8] = item.getUser();
			this.ss[9] = DateFormat.getDateTimeInstance().format(item.getDirectiveTime());
			this.row = rowIndex;
		}
		// ss is indexed by ics slot, not by view column; e.g. if ics[3].getNo() is 2, view column
		// 2 shows ss[3]. The result is null when no slot matches.
		for (int i = 0; i < TableModelTemConLog.ics.length; i++) {
			if (TableModelTemConLog.ics[i].getNo() == columnIndex) {
				return this.ss[i];
			}
		}
		return null;
	}

	@Override
	public String getColumnName(int col) {
		for (int i = 0; i < TableModelTemConLog.ics.length; i++) {
			if (TableModelTemConLog.ics[i].getNo() == col) {
				return TableModelTemConLog.colNames[i];
			}
		}
		return null;
	}

	public void setCondition(String joinProcessCond) {
		this.cond = joinProcessCond;
	}

	public void setList(List list) {
		this.list = list;
		this.row = -1;
		setColor();
	}

	/**
	 * Reloads from the model; on an exception the trace is printed and the old list stays.
	 */
	public void setList() {
		try {
			if (this.model != null) {
				this.list = this.model.get(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<TemConLog> getList() {
		return list;
	}

	// Alternates the row color for each group of consecutive entries with the same address code
	public void setColor() {
		// list must be non-null here. Each entry is compared with the first entry of its group
		// (ht), and the color flips on every new address; e.g. codes A, A, B, A give colors 1, 1,
		// 0, 1, because color starts at 0 and is incremented first.
		final int n = list.size();
		TemConLog ht = null;
		byte color = 0;
		for (int i = 0; i < n; i++) {
			TemConLog tem = list.get(i);
			if (ht != null
					&& ht.getTemConAddrCode() == tem.getTemConAddrCode()) {
				tem.setColorOption(color);
			} else {
				color++;
				color %= 2;
				tem.setColorOption(color);
				ht = tem;
			}
		}
	}
}
