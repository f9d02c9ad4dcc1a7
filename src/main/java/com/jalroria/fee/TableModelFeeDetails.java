/*
 * Table model over fee detail rows whose visible columns come from an array of column states,
 * loaded from and saved under the key feeDetails. getValueAt formats a whole row into a cache once
 * per row index, then picks the cell by mapping the view column to the state whose number matches
 * it. setList resets that cache and gives consecutive rows alternating color options whenever the
 * address code changes.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 累计工作时间（费用明细）表格模型
 */
public class TableModelFeeDetails extends AbstractTableModel {
	private static final long serialVersionUID = 0L;
	List<FeeDetails> list = null;

	private int columnNum;
	// cell values of the row that was built last
	private Object[] values = new Object[FeeDetails.titles.length];
	/**
	 * Index of the row whose cells are held in values; -1 forces a rebuild on the next call.
	 */
	private int row = -1;
	private JTable table;

	public String[] colNames = null;
	public ItemColumnState[] ics = null;

	public TableModelFeeDetails(JTable table) {
		this.table = table;

		colNames = FeeDetails.titles;
		ics = new ItemColumnState[colNames.length];
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		// The address code, name and start-time columns cannot be unchecked in the column dialog.
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[3].setEnabled(false);

		MvcProperties.loadColumn("feeDetails", ics);

		columnNum = ics.length;
	}

	@Override
	public int getColumnCount() {
		// Recounted on every call; getValueAt compares it with oldNum to repaint row colors once
		// after the visible column count changes.
		columnNum = 0;
		for (ItemColumnState it : ics) {
			if (it.isVisible()) {
				columnNum++;
			}
		}
		return columnNum;
	}

	@Override
	public int getRowCount() {
		return (list == null) ? 0 : list.size();
	}

	private int oldNum = -1;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Row colors are reapplied when cell 0,0 is asked for and the visible column count differs
		// from the last one painted.
		if (rowIndex == 0 && columnIndex == 0 && oldNum != columnNum && table != null) {
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}

		// The list is non-null here because getRowCount reports 0 rows for null.
		FeeDetails fd = list.get(rowIndex);

		// a negative column index asks for the row object itself
		if (columnIndex < 0) {
			return fd;
		}

		if (row != rowIndex) {
			int i = 0;
			DateFormat df = DateFormat.getDateTimeInstance();
			values[i++] = Integer.toHexString(fd.getTemConAddrCode());
			values[i++] = Integer.toString(fd.getTemConName());
			values[i++] = fd.getSetAddr() == null ? "" : fd.getSetAddr();
			values[i++] = fd.getFrom() == null ? "" : df.format(fd.getFrom());
			values[i++] = fd.getTo() == null ? "" : df.format(fd.getTo());
			values[i++] = fd.getMinutes();
			values[i++] = fd.getPower();
			values[i++] = MvcProperties.toStr(fd.getUnitPrice());
			values[i++] = MvcProperties.toStr(fd.getFee());
			row = rowIndex;
		}

		// Hidden columns carry -1 and visible ones are numbered in order, so the state for view
		// column c sits at index c or later; with column 2 hidden, view column 2 is found at index
		// 3.
		for (int i = columnIndex; i < ics.length; i++) {
			if (ics[i].getNo() == columnIndex) {
				return values[i];
			}
		}
		return null;
	}

	public ItemColumnState[] getIcs() {
		return ics;
	}

	public void setIcsAll() {
		for (int i = 0; i < ics.length; i++) {
			// Makes every column visible again, numbered 0 to n-1, rebuilds the table and saves
			// the layout.
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}

		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[3].setEnabled(false);

		ItemColumnState.setNos(ics);

		this.fireTableStructureChanged();
		MvcProperties.storeColumn("feeDetails", ics);
	}

	@Override
	public String getColumnName(int col) {
		for (int i = col; i < ics.length; i++) {
			if (ics[i].getNo() == col) {
				return colNames[i];
			}
		}
		return null;
	}

	public void setList(List<FeeDetails> list) {
		this.list = list;
		// The row cache is dropped so no stale row from the old list is shown.
		row = -1;
		if (list != null) {
			setColor();
		}
	}

	public List<FeeDetails> getList() {
		return list;
	}

	public void setColor() {
		FeeDetails fd = null;
		int color = 0;
		for (FeeDetails tem : list) {
			// The color flips between 0 and 1 whenever the address code differs from the previous
			// group's; codes A, A, B, A give 1, 1, 0, 1.
			if (fd == null || fd.getTemConAddrCode() != tem.getTemConAddrCode()) {
				color++;
				color %= 2;
				fd = tem;
			}
			tem.setColorOption(color);
		}
	}

}
