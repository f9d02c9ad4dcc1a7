/*
 * Presents a list of OutputTime entries to a Swing table, taking the column count and titles from
 * OutputTime.titles and filling a text cell, an hour cell and a minute cell for each row.
 */
package com.jalroria.outputTime;

import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelOutputTime extends AbstractTableModel {

	private ModelOutputTime model;
	private List<OutputTime> list;
	
	
	public int getColumnCount() {
		return OutputTime.titles.length;
	}

	public int getRowCount() {
		return list==null?0:list.size();
	}
	// cached cell values of the last requested row
	Object[] obj =new Object[OutputTime.titles.length];
	int row=-1;

	public Object getValueAt(int rowIndex, int columnIndex) {
		OutputTime item = list.get(rowIndex);
		// Rebuilds the three cached cells only when the row changes, so reading every column of
		// one row converts that entry only once.
		if(row != rowIndex){
			obj[0]=item.toString();
			obj[1]=item.getHour();
			obj[2]=item.getMin();		
			row=rowIndex;
		}
		return obj[columnIndex];
	}
	@Override
	public String getColumnName(int i) {
		return OutputTime.titles[i];
	}
	public void setList(List<OutputTime> list){
		this.list=list;
		// Resetting the cached row stops a new list from being shown with values cached from the
		// old list at the same index.
		row=-1;
	}
	
	public static void main(String[] args) {
		
	}

}
