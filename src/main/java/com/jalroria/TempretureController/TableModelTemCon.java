/*
 * Feeds temperature controller records to a Swing table, with one column per
 * TempretureController.titles entry and visibility read from static ItemColumnState entries.
 * setList installs a list, assigns alternating color options and clears the row cache. getValueAt
 * fills a shared cell array once per row and serves that row's later columns from it.
 */
package com.jalroria.TempretureController;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelTemCon extends AbstractTableModel {
	private static final long serialVersionUID = 0;
	private ModelTemCon model;
	List<TempretureController> list=null;
	private String cond = null;
	protected int columnNum;
	/**
	 * Holds the cells of the row last read, indexed like titles; row holds that row's index, and
	 * -1 forces a refill.
	 */
	protected Object[] ss;
	protected int row =-1;
	protected JTable table;
	
	public TableModelTemCon(ModelTemCon model,JTable table){
		ss=new Object[TempretureController.titles.length];
		this.model = model;
		this.table = table;
		try {
			colNames = TempretureController.titles;
			// ics and colNames are static, so each new instance replaces the column states that
			// all instances read.
			ics = new ItemColumnState[colNames.length];
			for(int i=0;i<ics.length;i++){
				ics[i] = new ItemColumnState(colNames[i],true,true,i);
			}
			ics[0].setEnabled(false);//设备地址
			ics[1].setEnabled(false);//用户名
			ics[2].setEnabled(false);
			ics[3].setEnabled(false);
			ics[4].setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		columnNum = ics.length;
		
	}
	public static String[] colNames = null;
	
	public static ItemColumnState[] ics = null;

	@Override
	public int getColumnCount() {
		columnNum = 0;
		for(ItemColumnState it : ics){
			if(it.isVisible()){
				columnNum ++;
			}
		}
		return columnNum;
	}

	@Override
	public int getRowCount() {
		return list==null ? 0 : list.size();
	}
	private int oldNum = -1;
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// getColumnCount recomputes columnNum on every call, so a change in the visible column
		// count repaints the row colors once.
		if(oldNum!=columnNum&&table!=null){
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		TempretureController con = list.get(rowIndex);
		if(columnIndex<0){
			return con;
		}
		String doorNo=null,floorNo=null;
		// A three-character third address splits by position, so "251" gives door "2" and floor
		// "5". A longer one is split on "-", so "12-3" gives door "12" and floor "3". Shorter
		// values leave both null.
		if (con.getTemConAddr3().length() == 3) {
			doorNo = con.getTemConAddr3().substring(0, 1);
			floorNo = con.getTemConAddr3().substring(1, 2);
		} else if (con.getTemConAddr3().length() > 3) {
			String[] sss = con.getTemConAddr3().split("-");
			doorNo = sss[0];
			if (sss.length > 1) {
				floorNo = sss[1];
			}
		}
		if(row!=rowIndex){
			ss[0]=Integer.toHexString(con.getTemConAddrCode());
			ss[1]=con.getTemConName();
			ss[2]=con.getTemConAddr1();
			ss[3]=con.getTemConAddr2();
			ss[4]=con.getTemConAddr3();
			ss[5]=doorNo;
			ss[6]=floorNo;
			ss[7]=con.getSetAddr();
			ss[8]=con.getPowers();
			ss[9]=MvcProperties.toStr(con.getSize());
			ss[10]=con.isState() ? "正常":"异常";
			ss[11]=con.getSerialPort()==null ? "" : con.getSerialPort();
			row =rowIndex;
		}
		// Returns the cell at the position of the ics entry whose number equals the requested
		// column, or null if none matches.
		for(int i = columnIndex;i<ics.length;i++){
			if(ics[i].getNo()==columnIndex){
				return ss[i];
			}
		}
		return null;
	}
	
	@Override
	public String getColumnName(int col) {
		for(int i =0;i<ics.length;i++){
			if(ics[i].getNo()==col){
				return colNames[i];
			}
		}
		return null;
	}
	
	public void setCondition(String cond){
		this.cond = cond;
	}
	
	public void setList(@SuppressWarnings("rawtypes") List list){
		this.list = list;
		setColor();
		row =-1;
	}

	public List<TempretureController> getList() {
		return list;
	}
	public void setColor(){
		if(list==null){
			return;
		}
		int n = list.size();
		TempretureController ht = null;
		byte color = 0;
		for(int i=0;i<n;i++){
			TempretureController tem = list.get(i);
			// Color flips between 1 and 0 whenever the address code changes, so each run of equal
			// codes shares one color; codes 5,5,7 get 1,1,0.
			if(ht==null||ht.getTemConAddrCode()!=tem.getTemConAddrCode()){
				color++;
				color %= 2;
				tem.setColorOption(color);
				ht=tem;
			}
			else{
				tem.setColorOption(color);
			}
		}
	}
}
