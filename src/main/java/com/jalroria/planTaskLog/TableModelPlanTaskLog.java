/*
 * Adapts the cached plan task log list to a Swing table, combining each record with its
 * temperature controller's address fields. Column order and visibility come from the static
 * ItemColumnState array, which maps a view column number to a slot in a row buffer sized to the
 * title count. The buffer is filled once per row and reused while the same row index is requested,
 * and setList resets it. setList also gives alternating colour flags to runs of rows that share an
 * address code.
 */
package com.jalroria.planTaskLog;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelPlanTaskLog extends AbstractTableModel{
	private static final long serialVersionUID = 0L;
	private ModelPlanTaskLog model;
	List<PlanTaskLog> list=null; 
	private String cond=null;
	private int columnNum;
	/**
	 * Values of the most recently built row, indexed by title position; row holds the list index
	 * they belong to, and -1 means none.
	 */
	private Object[] ss=new Object[PlanTaskLog.titles.length];
	private int row=-1;
	private JTable table;
	
	/**
	 * Static, so each new instance replaces the column state shared by all instances.
	 */
	public static String[] colNames = null;
	public static ItemColumnState[] ics = null;    // 标识以及如何排放以及是否显示
	
	public TableModelPlanTaskLog(ModelPlanTaskLog model,JTable table){
		this.model =model;
		this.table=table;
		try{
			colNames = PlanTaskLog.titles;
			ics = new ItemColumnState[colNames.length];
			for(int i = 0; i< ics.length; i++){
				ics[i] = new ItemColumnState(colNames[i], true, true,i); // 显示 排序
			}
			
			ics[0].setEnabled(false);
			ics[1].setEnabled(false);
			ics[2].setEnabled(false);
			ics[3].setEnabled(false);
			ics[4].setEnabled(false);
		}catch(Exception e){}
		
		columnNum = ics.length;
	}
	@Override
	public int getColumnCount() {
		// Counts visible columns on every call and stores the count in columnNum, which getValueAt
		// compares to decide when to repaint row colours.
		columnNum = 0;
		for (ItemColumnState it : ics) {
			if (it.isVisible()) {
				++columnNum;
			}
		}
		 return columnNum;
	}  

	@Override
	public int getRowCount() {
		return (list==null) ? 0 : list.size();
	}
	private int oldNum=-1;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Row colours are reapplied when cell (0,0) is fetched after the visible column count has
		// changed; oldNum starts at -1, so the first paint always triggers it.
		if(rowIndex==0&&columnIndex==0 && oldNum!=columnNum){
			oldNum=columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		if(rowIndex>=0 && rowIndex<list.size()){
			PlanTaskLog  con=list.get(rowIndex);
			if(columnIndex<0){    // 负列号返回整行对象
				return con;
			}
			// The buffer is rebuilt only when a different row is requested, so the controller
			// lookup runs once per row rather than once per cell.
			if(row!=rowIndex){
				TempretureController tc=TempretureController.getTemCon(con.getTemConAddrCode(), con.getTemConName());
				ss[0]=con.getNo();
				// Address code shown in hex, for example 26 becomes "1a"; the search listener
				// parses hex input back to decimal.
				ss[1]=Integer.toHexString(con.getTemConAddrCode());
				ss[2]=con.getTemConName();
				ss[3]=tc.getTemConAddr1();
				ss[4]=tc.getTemConAddr2();
				ss[5]=tc.getTemConAddr3();
				ss[6]=tc.getSetAddr();
				// The type byte indexes PlanTaskLog.start directly, so it must lie within that
				// array's range.
				ss[7]=PlanTaskLog.start[con.getType()];
				ss[8]=con.getDirectiveResult();
				ss[9]=con.getUser();
				ss[10]=con.getDirectiveTime();
				row=rowIndex;
			}	
			// Finds the state whose number equals the requested view column and returns the
			// buffered value at that state's position, or null when none matches.
			for(int i=0;i<ics.length;i++){					
				if(ics[i].getNo()==columnIndex){
					return ss[i];
				}
			}
			
			return null;
		}
		return null;
	}
	
	@Override
	public String getColumnName(int col) {
		// Uses the same column-number lookup as getValueAt, so names and values stay aligned when
		// columns are reordered.
		for(int i = 0; i < ics.length; i++){
			if(ics[i].getNo() == col){
				return colNames[i];
			}
		}
        return null;
    }
	
	public void setCondition(String cond){
		this.cond=cond;
	}
	
	/**
	 * Resetting row stops the old buffer from being served for the same index in the new list.
	 */
	public void setList(List list){
		this.list=list;	
		row=-1;
		setColor();
	}
	public void setColor(){
		// Flips the colour each time the address code differs from the first row of the current
		// run: codes 5,5,7,5 give colours 1,1,0,1. The list must not be null.
		int n=list.size();
		 PlanTaskLog ht=null;
		byte color=0;
		for(int i=0;i<n;i++){
			PlanTaskLog tem=list.get(i);
			if(ht==null || ht.getTemConAddrCode()!=tem.getTemConAddrCode()){
				color++;
				color%=2;
				tem.setColorOption(color);
				ht=tem;
			}else{
				tem.setColorOption(color);
			}
		}
	}
}
