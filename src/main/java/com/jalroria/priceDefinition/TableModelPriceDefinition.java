/*
 * Adapts a list of PriceDefinition rows to a Swing table, with one column per entry of
 * PriceDefinition.titles: number, type label, start, end and price. The list is swapped in through
 * setList and read on every cell request. The first cell request also runs
 * RowColorRenderer.paintColorRow on the table, once.
 */
package com.jalroria.priceDefinition;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class TableModelPriceDefinition extends AbstractTableModel {
	private ModelPriceDefinition model;
	private List<PriceDefinition> list;
	private JTable table;

	public TableModelPriceDefinition(JTable table) {
		this.table=table;
	}

	@Override
	public int getColumnCount() {
		return PriceDefinition.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}
	boolean first=true;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PriceDefinition item = list.get(rowIndex);
		if(first){
			first=false;
			RowColorRenderer.paintColorRow(table);
		}
		switch (columnIndex) {
		case 0:
			return item.getNum();
		case 1:
			return PriceDefinition.types[item.getType()];
		case 2:
			return item.getFromTime();
		case 3:
			return item.getToTime();
		case 4:
			return item.getPrice();
		}
		return null;
	}

	@Override
	public String getColumnName(int i) {
		return PriceDefinition.titles[i];
	}

	/**
	 * Collects every row's start and end hour into one ascending array twice the row count long,
	 * keeping duplicates; rows 8–12 and 12–18 give [8, 12, 12, 18].
	 */
	public Integer[] getLeaveTimes() {
		Integer[] s = new Integer[list.size() * 2];
		for (int i = 0; i < list.size(); i++) {
			s[2 * i] = list.get(i).getFromHour();
			s[2 * i + 1] = list.get(i).getToHour();
		}
		Arrays.sort(s);
		return s;
	}

	public void setList(List<PriceDefinition> list) {
		this.list = list;
	}

	public static void main(String[] args) {

	}

}
