/*
 * Presents a list of Fee records as a Swing table. Its columns are described by one
 * ItemColumnState entry per title in Fee.titles, and that column state is saved and loaded under
 * the key "fee" through MvcProperties. setList installs the rows and gives each one a colour
 * option. getValueAt builds every cell of a row at once and caches them until a different row is
 * asked for. The column index the table sends is mapped back to a title through each entry's
 * number.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.fee.data.Fee;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelFee extends AbstractTableModel{
	private static final long serialVersionUID = 0L;
	private ModelFee model;
	List<Fee> list = null;

	private String cond = null;
	private int columnNum;
	// cell values of the row that was built last
	private Object[] values = new Object[Fee.titles.length];
	private int row = -1;
	private JTable table;
	
	public String[] colNames = null;
	public ItemColumnState[] ics = null;

	public TableModelFee(ModelFee model, JTable table) {
		this.model = model;
		this.table = table;
		
		try {
			colNames = Fee.titles;

			ics = new ItemColumnState[colNames.length];
			for (int i = 0; i < ics.length; i++) {
				ics[i] = new ItemColumnState(colNames[i], true, true, i);
			}
			// The first five entries are set not enabled before any saved state is loaded.
			ics[0].setEnabled(false);
			ics[1].setEnabled(false);
			ics[2].setEnabled(false);
			ics[3].setEnabled(false);
			ics[4].setEnabled(false);
		}
		catch (Exception e) {
		}

		// Saved column state is applied on top of the defaults, so ics must already be built here.
		MvcProperties.loadColumn("fee", ics);

		columnNum = ics.length;
	}

	@Override
	public int getColumnCount() {
		// Only visible entries are counted; getValueAt compares this count with oldNum to detect a
		// change of column layout.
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
		// Row colours are repainted once per change of the visible column count, triggered when
		// the top-left cell is read.
		if (rowIndex == 0 && columnIndex == 0 && oldNum != columnNum) {
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}

		Fee con = list.get(rowIndex);

		// a negative column index asks for the row object itself
		if (columnIndex < 0) {
			return con;
		}
		
		// All cells of a row are built together on its first request and reused for later cells of
		// that row, which suits a table that reads row by row.
		if (row != rowIndex) {
			int i = 0;
			String s = null;

			TempretureController tc = con.getTc();
			// Values are written in Fee.titles order, so values[i] belongs to the entry at ics
			// position i.
			values[i++] = Integer.toHexString(con.getTemConAddrCode());
			values[i++] = Integer.toString(con.getTemConName());
			values[i++] = DateFormat.getDateInstance().format(con.getDate());
			values[i++] = (tc == null
					|| (s = tc.getTemConAddr1()) == null) ? ""
							: s;
			values[i++] = (tc == null
					|| (s = tc.getTemConAddr2()) == null) ? ""
							: s;
			values[i++] = (tc == null
					|| (s = tc.getTemConAddr3()) == null) ? ""
							: s;

			values[i++] = (tc == null
					|| (s = tc.getSetAddr()) == null) ? ""
							: s;
			values[i++] = con.getMinute(0);
			values[i++] = MvcProperties.toStr(con.getFee(0));
			values[i++] = con.getMinute(1);
			values[i++] = MvcProperties.toStr(con.getFee(1));
			values[i++] = con.getMinute(2);
			values[i++] = MvcProperties.toStr(con.getFee(2));
			float tt = con.getEnergy();
			values[i++] = MvcProperties.toStr(tt);

			// Per-size figures divide by the controller's size; without a controller the cell
			// holds 0.
			values[i++] = (tc == null)
					? 0 : MvcProperties.toStr(tt / tc
							.getSize());

			values[i++] = MvcProperties.toStr(con.getTotal());

			values[i++] = (tc == null)
					? 0 : MvcProperties.toStr(con.getTotal() / tc
							.getSize());
			row = rowIndex;
		}

		// The search for the entry numbered columnIndex starts at position columnIndex, so an
		// entry's number must not exceed its position; if ics[2] carries number 1, column 1
		// returns values[2].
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

	public void setIcs(ItemColumnState[] ics) {
		this.ics = ics;
		MvcProperties.storeColumn("fee", ics);
	}

	/**
	 * Replaces each entry with a new one for its title and position, then refreshes the table and
	 * saves the state.
	 */
	public void setIcsAll() {
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}

		ItemColumnState.setNos(ics);

		this.fireTableStructureChanged();
		MvcProperties.storeColumn("fee", ics);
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

	public void setCondition(String cond) {
		this.cond = cond;
	}

	public void setList(List<Fee> list) {
		this.list = list;
		setColor();
	}

	public List<Fee> getList() {
		// Clearing row drops the cached cells, so they are rebuilt after a caller changes the list
		// through the returned reference.
		row = -1;
		return list;
	}

	/**
	 * Consecutive rows with the same address code share a colour option, alternating 1 and 0
	 * between runs: codes A,A,B,C give 1,1,0,1. The list must not be null; an empty one changes
	 * nothing.
	 */
	public void setColor() {
		int n = list.size();
		Fee ht = null;
		Fee tem;
		byte color = 0;
		for (int i = 0; i < n; i++) {
			tem = list.get(i);

			if (ht != null
					&& ht.getTemConAddrCode() == tem
							.getTemConAddrCode()) {
				tem.setColorOption(color);
			}
			else {
				color++;
				color %= 2;
				tem.setColorOption(color);
				ht = tem;
			}
		}
	}

}
