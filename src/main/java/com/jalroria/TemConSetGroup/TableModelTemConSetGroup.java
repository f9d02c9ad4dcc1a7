/*
 * Adapts a list of TemConSetGroup records to a Swing table that shows group name and brief, with
 * column visibility held in shared static ItemColumnState entries. setList stores the list,
 * alternates a colour flag between runs of equal group names and clears the row cache. getValueAt
 * serves cells from a one-row buffer that is refilled only when the requested row changes. It also
 * repaints row colours once the visible column count differs from the last one seen.
 */
package com.jalroria.TemConSetGroup;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelTemConSetGroup extends AbstractTableModel{
	private ModelTemConSetGroup model;
	private static final long serialVersionUID = 0L;
	List<TemConSetGroup> list=null;
	private String cond=null;
	private int columnNum;
	/**
	 * One-row cache of cell values, valid only for the row index held in row, where -1 means
	 * nothing is cached.
	 */
	private Object[] ss=new Object[TemConSetGroup.titles.length];
	private int row=-1;
	private JTable table;
	
	public static String[] colNames = null;
	/**
	 * Static, so each new model overwrites the column states and names seen by every instance.
	 */
	public static ItemColumnState[] ics=null;

	public TableModelTemConSetGroup(ModelTemConSetGroup model, JTable table) {
		super();
		this.model = model;
		this.table = table;
		try{

			colNames = TemConSetGroup.titles;
			ics = new ItemColumnState[colNames.length];
			for (int i = 0; i < ics.length; i++) {
				ics[i] = new ItemColumnState(TableModelTemConSetGroup.colNames[i],true,true,i);
			}
			ics[0].setEnabled(false);ics[1].setEnabled(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		columnNum = TableModelTemConSetGroup.ics.length ;
	}
	
	@Override
	public int getColumnCount() {
		// Also stores the count that getValueAt compares with oldNum to decide whether to repaint
		// row colours.
		columnNum = 0;
		for(ItemColumnState it: ics){
			if(it.isVisible()){
				columnNum++;
			}
		}
		return columnNum;
	}

	@Override
	public int getRowCount() {
		return list==null?0:list.size();
	}
	private int oldNum=-1;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// repaint row colours when the visible column count has changed
		if(rowIndex==0&&columnIndex==0){if(oldNum!=columnNum){
			oldNum=columnNum;
			RowColorRenderer.paintColorRow(table);}
		}
		if(rowIndex<0||rowIndex>=list.size()) return null;
		TemConSetGroup con = list.get(rowIndex);
		// A negative column index returns the whole record instead of a cell value.
		if(columnIndex<0) return con;

		if(row!=rowIndex){
			ss[0]=con.getGroupName();
			
			ss[1]=con.getBrief();

			row=rowIndex;
		}
		// map the visible column index to the underlying column
		for(int i=columnIndex;i<ics.length;i++){
			if(ics[i].getNo()==columnIndex){
				return ss[i];
			}
		}
		
		return null;
	}
	public String getColumnName(int col){
		for(int i=0;i<ics.length;i++){
			if(ics[i].getNo()==col){
				return colNames[i];
			}
		}
		return null;
	}
	
	public void setCondition(String cond){
		this.cond=cond;
	}
	public void setList(List<TemConSetGroup> list){
		this.list=list;
		setColor();
		row=-1;
	}
	public List<TemConSetGroup> getList(){
		// Clears the cache because the caller may change entries through the returned list.
		row=-1;
		return list;
	}
	public void setColor(){
		int n = list.size();
		TemConSetGroup ht = null;
		byte color =0;
		for(int i=0;i<n;i++){
			TemConSetGroup tem = list.get(i);
			if(ht!=null&&ht.getGroupName().equals(tem.getGroupName())){				
				tem.setColorOption(color);
			}else{
				// The colour flips between 0 and 1 at each new group name, so names A, A, B, A get
				// 1, 1, 0, 1.
				color++;color%=2;
				tem.setColorOption(color);
				ht = tem;
			}
		}
	}
	
}
