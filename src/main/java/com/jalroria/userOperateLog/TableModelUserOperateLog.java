/*
 * Adapts a list of log entries to a JTable whose visible columns follow the static ItemColumnState
 * array, one state per title. A cell read copies the row's six fields into a reusable buffer once
 * per row, then maps the view column to the state with that number. setList swaps the data and
 * drops the buffered row.
 */
package com.jalroria.userOperateLog;

import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelUserOperateLog extends AbstractTableModel
{
	private static final long serialVersionUID = 0L;
	List<UserOperateLog>	list			= null;
	private String			cond			= null;
	private JTable table;
	private Object ss[];

	public static String	colNames[]				= UserOperateLog.titles;
	/**
	 * Shared by every instance; the static block creates one state per title and clears the
	 * enabled flag on the first six.
	 */
	public static ItemColumnState	ics[]				= new ItemColumnState[colNames.length];
	static
	{
		for(int i  = 0; i< ics.length; i++)
		{
			ics[i] = new ItemColumnState(colNames[i], true, true, i);	
		}
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[2].setEnabled(false);
		ics[3].setEnabled(false);
		ics[4].setEnabled(false);
		ics[5].setEnabled(false);
		
	}
	private int	columnNum;
	private int oldNum;

	private static ConnectionPool	connectionPool	= null;

	public TableModelUserOperateLog()
	{
		connectionPool = ConnectionPool.getInstance();
		columnNum = ics.length;
	}
	/**
	 * Only this constructor sets table and the row buffer that getValueAt relies on.
	 */
	public TableModelUserOperateLog(JTable table)
	{
		columnNum = ics.length;
		   this.table = table;
		   ss = new Object[UserOperateLog.titles.length];

	}
	// 以下三个方法是继承AbstractTableModel必须要实现的
	// 有多少列

	public int getColumnCount()
	{
		// Recomputed on every call and kept for getValueAt, which repaints row colours when the
		// count differs from the last painted one.
		columnNum = 0;
		for (ItemColumnState it:ics)
			if(it.isVisible())
				columnNum++;
		return columnNum;
	}

	// 表有多少行
	public int getRowCount()
	{
		return list == null ? 0 : list.size();
	}
	private int row=-1;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if(rowIndex==0&&columnIndex==0&&oldNum!=columnNum){
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		UserOperateLog item = list.get(rowIndex);

		// Column -1 returns the whole entry instead of one field.
		if(columnIndex==-1) return item;
		// Buffer index i pairs with ics[i] and colNames[i]; for view column c the loop below
		// returns ss[i] of the state numbered c, or null when none matches.
		if(row!=rowIndex){
			ss[0]=item.getNo();
			ss[1]=item.getTime();
			ss[2]=item.getIncident();
			ss[3]=item.getResult();
			ss[4]=item.getUserName();
			ss[5]=item.getComment();
					
			 row=rowIndex;
		}
		for(int i=0; i<ics.length; i++)
		{
			if(ics[i].getNo()==columnIndex)
				return ss[i];
		}
		return null;
	}

	public String getColumnName(int col)
	{
			for(int i=0; i<ics.length; i++)
			{
				if(ics[i].getNo()==col)
					return colNames[i];
			}
			return null;

	}

	public void setCondition(String joinProcessCond)
	{
		cond = joinProcessCond;
	}

	public void setList(List Ueruseroperatelog)
	{
		this.list =  Ueruseroperatelog;
		// Forgets the buffered row so the next read copies from the new list.
		row = -1;
	}

	public List<UserOperateLog> getList()
	{
		return list;
	}

}
