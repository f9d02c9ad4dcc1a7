/*
 * Adapts the current WksRegInfo list to a Swing JTable, one row per entry, with column titles
 * taken from WksRegInfo.titles. setList also gives consecutive rows that share a MAC address,
 * ignoring case, an alternating color flag, and the first cell read after a new list repaints the
 * table's row colors.
 */
package com.jalroria.wksRegister;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelWksReg extends AbstractTableModel{
	private List<WksRegInfo> list;
	/**
	 * One buffer reused for every cell read; getValueAt writes ten values into it, so titles needs
	 * at least ten entries.
	 */
	private Object[] obj=new Object[WksRegInfo.titles.length];
	private JTable table;
	private int columnNum;
	private int oldNum;
	
	public TableModelWksReg(JTable table) {
		this.table=table;
	}

	@Override
	public int getColumnCount() {
		return columnNum=WksRegInfo.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// setList sets oldNum to -1 and getColumnCount stores the count in columnNum, so the
		// repaint runs once, on the first read of cell (0,0) after a new list.
		if(rowIndex==0&&columnIndex==0&&oldNum!=columnNum&&table!=null){
			oldNum=columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		
		WksRegInfo ui=list.get(rowIndex);
		int i=0;
		// Column order is t1, mac, machineCode, date, nodeNumber, useNumber, registerCode, mode,
		// user, dateOp; it must match the order of the titles.
		obj[i++]=ui.getT1();
		obj[i++]=ui.getMac();
		obj[i++]=ui.getMachineCode();
		obj[i++]=ui.getDate();
		obj[i++]=ui.getNodeNumber();
		obj[i++]=ui.getUseNumber();
		obj[i++]=ui.getRegisterCode();
		obj[i++]=ui.getMode();
		obj[i++]=ui.getUser();
		obj[i++]=ui.getDateOp();
		return obj[columnIndex];
	}
	public void setList(List<WksRegInfo> list){
		this.list=list;
		oldNum=-1;
		setColor();		
	}
	public List<WksRegInfo> getList() {
		return list;
	}

	@Override
	public String getColumnName(int col) {
		return WksRegInfo.titles[col];
	}
	
	public void setColor(){
		if(list==null)
			return ;
		int n=list.size();
		WksRegInfo ht=null;
		byte color=0;
		for(int i=0;i<n;i++){
			WksRegInfo tem=list.get(i);
			// Groups follow list order, so rows must already be sorted by MAC, as the database
			// query does; macs "a", "A", "b" get colors 1, 1, 0.
			if(ht==null||!ht.getMac().toUpperCase().equals(tem.getMac().toUpperCase())){
				color++;
				color%=2;
				tem.setColorOption(color);
				ht=tem;
			}
			else{
				tem.setColorOption(color);
			}			
		}
	}

}
