/*
 * Swing table model that shows electricity readings, with column visibility held in
 * ItemColumnState entries and row colors alternating per address. setList swaps in the data and
 * recomputes colors. getValueAt formats one row at a time into a cache and asks RowColorRenderer
 * to repaint when the visible column count has changed.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.user.AuthSession;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelElectricityMeasure extends AbstractTableModel {

	private List<ElectricityMeasure> list;
	
	private JTable table;
	
	public static String[] colNames = ElectricityMeasure.titles;
	
	public ItemColumnState[] ics = new ItemColumnState[colNames.length];
	
	private boolean setColor = true;
	
	private int columnNum;
	
	private int oldNum;
	Object[] obj;
	int row;
	
	
	public TableModelElectricityMeasure(JTable table) {
		for(int i=0;i<ics.length;i++){
			ics[i] = new ItemColumnState(colNames[i],true,true,i);
		}
		// For user type 2, the second-to-last column is also hidden and numbered -1, and the last
		// column takes its number.
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[ics.length-2].setEnabled(false);
		if(AuthSession.getInstance().getUser().getType()==2){
			ics[ics.length-2].setVisible(false);
			ics[ics.length-2].setNo(-1);
			ics[ics.length-1].setNo(ics.length-2);
		}
		obj = new Object[ElectricityMeasure.titles.length];
		row = -1;
		this.table = table;
	}

	@Override
	public int getColumnCount() {
		columnNum = 0;
		for (ItemColumnState it:ics) {
			if (it.isVisible()) {
				columnNum ++;
			}
		}
		return columnNum;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (oldNum != columnNum) {
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		// obj caches the formatted values of one row, so the per-column calls for that row format
		// it only once; setList resets row to -1.
		if (row != rowIndex) {
			ElectricityMeasure item = list.get(rowIndex);
			int i=0;
			obj[i++] = item.getEmAddr();
			// Addresses show in hex, e.g. 26 becomes 1a.
			obj[i++] = Integer.toHexString(item.getAddrCode());
			float total = item.getTotal();
			obj[i++] = item.getEmSet();
			obj[i++] = (total<0?"":MvcProperties.toStr(item.getMeasure1(),1));
            obj[i++] = (total<0?"":MvcProperties.toStr(item.getMeasure2(),1));
            obj[i++] = (total<0?"":MvcProperties.toStr(item.getMeasure3(),1));
			obj[i++] = (total<0?"故障":MvcProperties.toStr(total,1));
			obj[i++] = MvcProperties.sdf.format(item.getEmDate());		

			row = rowIndex;
		}
		return obj[columnIndex];
	}

	public String getColumnName(int i) {
		return ElectricityMeasure.titles[i];
	}

	
	public void setList(List<ElectricityMeasure> list){
		this.list = list;
		row = -1;
		oldNum = -1;
		setColor(list);
		
	}
	
	public static void main(String[] args) {

	}

	/**
	 * Color flips between 0 and 1 whenever the address changes, so addresses 3,3,5,7 get colors
	 * 1,1,0,1; rows must be sorted by address.
	 */
	public static synchronized void setColor(List<ElectricityMeasure> list) {
		if(list==null)
			return;
		int n = list.size();
		ElectricityMeasure ht = null;
		byte color = 0;
		for(int i=0; i<n;i++){
			ElectricityMeasure tem = list.get(i);
			if(ht==null || ht.getAddrCode() != tem.getAddrCode()){
				color +=1;
				color = (byte)(color %2);
				tem.setColorOption(color);
				ht = tem;
			}else{
				tem.setColorOption(color);
			}
		}
	}


}
