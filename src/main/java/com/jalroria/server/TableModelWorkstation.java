/*
 * Workstation table model that reuses TableModelWk1's rows and columns; setList also fires a data
 * change so the JTable redraws after the list is replaced.
 */
package com.jalroria.server;

import com.jalroria.center.TableModelWk1;

import java.util.List;

import javax.swing.JTable;

/**
 * 工作站列表模型：行同监控中心的TableModelWk1，换表时通知表格
 */
public class TableModelWorkstation extends TableModelWk1 {

	public TableModelWorkstation(JTable table) {
	}

	public void setList(List list) {
		super.setList(list);
		fireTableDataChanged();
	}
}
