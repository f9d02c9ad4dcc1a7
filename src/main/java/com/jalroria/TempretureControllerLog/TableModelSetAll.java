/*
 * Shows a list of TemConLog entries as a four-column table: hex address code, controller name,
 * status and result. Every getValueAt call refills the shared row buffer ss and returns one
 * element of it. setList swaps in a new list and resets the remembered row.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.directive.Directive14;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableModelSetAll extends AbstractTableModel {

	private static final long serialVersionUID = 0L;
	List<TemConLog> list = null;
	private String cond = null;
	
	private int columnNum;
	/**
	 * One buffer is reused by every cell request, so index 0..3 matches the column titles.
	 */
	private Object[] ss = new Object[TemConLog.titlesProcess.length];
	private int row = -1;
	private JTable table;

	public static String[] colNames = TemConLog.titlesProcess;

	@Override
	public int getColumnCount() {
		return colNames.length;
	}

	@Override
	public int getRowCount() {
		return list == null ? 0 : list.size();

	}

	private int oldNum = -1;

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		TemConLog con = list.get(rowIndex);
		ss[0] = Integer.toHexString(con.getTemConAddrCode());
		ss[1] = con.getTemConName();
		int dir = con.getDirective();
		dir &= 0xff;
		// Broadcast commands and some group settings have no per-device status
		if (con.getDir().isSetAll()
				|| (con.getTemConName() == 0)
				&& ((dir >= 160 && dir <= 171 && !Directive14.setttingMode[Directive14
						.getNo(dir)]) || (dir >= 192 && dir <= 201))) {
			ss[3] = ss[2] = "";
		} else {
			// A negative result, including the default -1, shows the pending text; 0..3 indexes
			// TemConLog.results.
			ss[2] = (con.getDirectiveResult() < 0) ? "进行中" : "完成";
			ss[3] = (con.getDirectiveResult() >= 0) ? TemConLog.results[con
					.getDirectiveResult()] : "请等待";
		}
		row = rowIndex;
		return ss[columnIndex];
	}

	@Override
	public String getColumnName(int col) {
		return colNames[col];
	}

	public void setCondition(String cond) {
		this.cond = cond;
	}

	public void setList(List list) {
		row = -1;
		this.list = list;
	}

	public List<TemConLog> getList() {
		return list;
	}
}
