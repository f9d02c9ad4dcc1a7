/*
 * Swing table model that shows one customer per row. getValueAt fills a shared row buffer only
 * when the requested row changes, so cells of the same row reuse it. setList resets the markers so
 * the next read reloads the row and recolours the table once.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.gui.RowColorRenderer;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelCustomer extends AbstractTableModel {
	private List<Customer> list;
	private Object[] obj = new Object[Customer.titles.length];
	/**
	 * Never assigned, so it stays 0; oldNum reset to -1 therefore differs from it on the next
	 * getValueAt.
	 */
	private int columnNum;
	/**
	 * Row held in obj; setList sets it to -1 so row 0 is loaded on the first read.
	 */
	private int oldRowNum;
	private JTable table;
	
	public TableModelCustomer(JTable table) {
		this.table = table;
	}

	public int getColumnCount() {
		return Customer.titles.length;
	}

	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	public String getColumnName(int col) {
		return Customer.titles[col];
	}

	private int oldNum = -1;
	public Object getValueAt(int rowIndex, int columnIndex) {
		// 只在oldNum被重置后重新着色一次。
		if (oldNum != columnNum) {
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		if (obj == null) {
			obj = new Object[columnNum];
		}
		if ((oldRowNum != rowIndex)) {
			// 只有在行数改变时才更新，用于行重新画时。
			Customer ct = list.get(rowIndex);
			int i = 0;
			obj[i++] = ct.getCustId();
			obj[i++] = ct.getCustType();
			obj[i++] = ct.getCustName();
			obj[i++] = ct.getCustAddr();
			obj[i++] = ct.getCustTel();
			obj[i++] = ct.getCustQQ();
			obj[i++] = ct.getCustEmail();
			obj[i++] = ct.getCustMobile();
			obj[i++] = ct.getCustEmployee();
			oldRowNum = rowIndex;
		}
		// The cell comes from the buffer of the row loaded last.
		return obj[columnIndex];
	}

	public List<Customer> getList() {
		return list;
	}

	public void setList(List<Customer> list) {
		this.list = list;
		// 将oldRowNum和oldNum置为负值，使getValueAt重新读取行数据并重新着色。
		oldRowNum = -1;
		oldNum = -1;
		setColor();
	}
	/**
	 * Gives runs of equal T1 the same colour option and alternates between 0 and 1 at each change.
	 * Example: T1 values A, A, B, null, B get 1, 1, 0, 1, 0, because a null T1 always starts a new
	 * run and the next row's T1 is compared with that null.
	 */
	public void setColor(){
		if(list==null)
			return;
		int n=list.size();
		Customer prev=null;
		byte color=0;
		for(int i=0;i<n;i++){
			Customer current=list.get(i);
			if(prev!=null && current.getT1()!=null && current.getT1().equals(prev.getT1()) )
				current.setColorOption(color);
			else{
				color++;
				color %=2;
				current.setColorOption(color);
				prev=current;
			}
		}
	}

}
