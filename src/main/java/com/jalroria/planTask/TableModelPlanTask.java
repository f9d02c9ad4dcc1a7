/*
 * A Swing table model shows a PlanTask list, one column per entry in PlanTask.titles. It gives
 * alternating row colors to runs of consecutive rows that share an address code.
 */
package com.jalroria.planTask;

import com.jalroria.gui.RowColorRenderer;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelPlanTask extends AbstractTableModel {
	private ModelPlanTask model;
	private List<PlanTask> list;
	private JTable table;
	
	public TableModelPlanTask(JTable table) {
		super();
		this.table=table;
	}

	@Override
	public int getColumnCount() {
		return PlanTask.titles.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	boolean first=true ;
	/**
	 * Holds the cell values of the row most recently built.
	 */
	Object[] obj=new Object[PlanTask.titles.length];
	int row=-1;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row-color renderer is installed lazily, on the first cell request.
		if(first==true){
			RowColorRenderer.paintColorRow(table);
			first=false;
		}
		PlanTask item = list.get(rowIndex);
		if(row!=rowIndex){
			int k=0;
			obj[k++]=item.getPtNo();
			// Shown in hex, e.g. 26 becomes "1a".
			obj[k++]= Integer.toHexString(item.getPtTemConAddrCode());
			obj[k++]=item.getPtTemConName();
			obj[k++]=(item.getPtType()==0 ? "关机" : "开机");
			// ptMode is used directly as an index into PlanTask.modes.
			obj[k++]= PlanTask.modes[item.getPtMode()];
			obj[k++]=item.getPtUserName();
			obj[k++]=item.getPtTime();
			obj[k++]=item.getPtState();
		}
		return obj[columnIndex];
	}

	@Override
	public String getColumnName(int i) {
		return PlanTask.titles[i];
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<PlanTask> list) {
		this.list = list;
		System.out.println("TableModelPlanTask.setList()"+" list="+list);
		setColor();
		// Forces the next cell request to rebuild its row from the new list.
		row=-1;
	}
	/**
	 * Consecutive rows with the same address share a color, and each change of address flips it.
	 * For addresses 5,5,7,9 the colors are 1,1,0,1.
	 */
	public void setColor(){
		if(list==null)
			return;
		int n=list.size();
		PlanTask tem,ht=null;
		byte color=0;
		for(int i=0;i<n;i++){
			tem=list.get(i);
			if(ht!=null&&tem.getPtTemConAddrCode()==ht.getPtTemConAddrCode())
				tem.setColorOption(color);
			else{
				color++;
				color=(byte)(color%2);
				tem.setColorOption(color);
				ht=tem;
			}
		}
	}
	/**
	 * @return the list
	 */
	public List<PlanTask> getList() {
		return list;
	}

	public static void main(String[] args) {
		
	}
}
