/*
 * Swing table model that shows HistoryTem readings, one per row, joined with each device's
 * TempretureController settings and its payment state. ItemColumnState entries can hide columns;
 * getColumnName and getValueAt map a visible column index to the entry whose getNo matches it.
 * getValueAt builds every cell of a row at once into ss and reuses them until a different row is
 * requested; in live mode that build also counts consecutive rebuilds without readings to flag
 * faults. setList replaces the data, recolors the rows and clears the row cache.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.gui.ItemColumnState;
import com.jalroria.gui.RowColorRenderer;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.text.DateFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class TableModelHistoryTem extends AbstractTableModel {
	static Logger logger = Logger.getLogger(TableModelHistoryTem.class);
	private static final long serialVersionUID = 0L;
	ModelHistoryTem model;
	private JTable table;
	List<HistoryTem> list = null;
	private String cond = null;
	/**
	 * Cells of the row whose index is held in row; a row value of -1 means nothing is cached.
	 */
	private Object[] ss;
	public static String[] colNames = HistoryTem.titles;
	public ItemColumnState[] ics = new ItemColumnState[colNames.length];
	private boolean dirty = true;
	private boolean first = true;
	private boolean setColor = true;
	private byte type = 0;
	/**
	 * When type equals this value, setColor marks faulty rows instead of alternating colors by
	 * device.
	 */
	public static byte TYPE1 = 1;
	private int columnNum;
	/**
	 * Column count at the last repaint; setColor sets it to -1 so the next getValueAt repaints the
	 * row colors.
	 */
	private int oldNum;
	private boolean live;
	private int row;
	String workstation;
	HistoryTem sale;
	TempretureController tc;

	public TableModelHistoryTem() {
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[6].setEnabled(false);
		ics[7].setEnabled(false);
		ics[ics.length - 1].setEnabled(false);
		// getValueAt fills indexes up to 17, so titles needs at least 18 entries.
		ss = new Object[HistoryTem.titles.length];
		row = -1;
		tc = null;
		columnNum = ics.length;
	}

	public TableModelHistoryTem(ModelHistoryTem modelprocess, JTable table) {
		for (int i = 0; i < ics.length; i++) {
			ics[i] = new ItemColumnState(colNames[i], true, true, i);
		}
		ics[0].setEnabled(false);
		ics[1].setEnabled(false);
		ics[6].setEnabled(false);
		ics[7].setEnabled(false);
		ics[ics.length - 1].setEnabled(false);
		ss = new Object[HistoryTem.titles.length];
		row = -1;
		tc = null;
		this.model = modelprocess;
		columnNum = ics.length;
		this.table = table;
	}

	/**
	 * Stores the visible count in columnNum; getValueAt compares it with oldNum to repaint after a
	 * visibility change.
	 */
	public int getColumnCount() {
		columnNum = 0;
		for (ItemColumnState it : ics) {
			if (it.isVisible()) {
				columnNum++;
			}
		}

		return columnNum;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getRowCount() {
		// Refreshes workstation from the model, so device lookups in getValueAt use the model's
		// current workstation.
		workstation = model.getWorkstation();
		return list == null ? 0 : list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		boolean willHidden = true;
		if (oldNum != columnNum) {
			oldNum = columnNum;
			RowColorRenderer.paintColorRow(table);
		}
		// Rebuilds only when a different row is requested, so the live fault counter advances once
		// per row change, not once per cell.
		if (row != rowIndex) {
			sale = list.get(rowIndex);
			tc = TempretureController.getTemCon(workstation, sale.getTemConAddrCode(),
					sale.getTemConName());
			if (tc != null) {
				// The device whose set address equals the label compared here shows only its room
				// reading and stores it in MvcProperties.outDoor.
				willHidden = !tc.getSetAddr().equals("室外");
				if (!willHidden) {
					MvcProperties.outDoor = sale.getTemRoom();
				}
			}
			ss[0] = (Integer.toHexString(sale.getTemConAddrCode()));

			ss[1] = (sale.getTemConName());
			ss[2] = (tc != null ? tc.getTemConAddr1() : "");
			ss[3] = (tc != null ? tc.getTemConAddr2() : "");
			ss[4] = (tc != null ? tc.getTemConAddr3() : "");
			ss[5] = (tc != null ? tc.getSetAddr() : "");

			// A device in state keeps its state only while some reading is nonzero or it carries
			// that label; the count resets while in state and grows by one per rebuild otherwise.
			if (live && tc != null) {// 无预设的温控仪不判断
				if (tc.isState()) {
					tc.setState(sale.getTemRoom() != 0 || sale.getTemfloor() != 0 ||
							sale.getData4()!=0||sale.getData5()!=0||sale.getData6()!=0||sale.getData7()!=0 ||
							"室外".equals(tc.getSetAddr()));
				}
				if (tc.isState()) {
					sale.setCount((byte) 0);
				}  else {
					sale.setCount((byte) (sale.getCount() + 1));
				}
			}
			// Counts 0, 1 and 2 still show readings; from 3 on, or with no settings found, the
			// data cells show the fault text.
			if (live && sale.getCount() >= 3 && (tc == null || !tc.isState())) {
				ss[6] = ("故障");
				ss[7] = ("");
				ss[8] = ("");
				ss[9] = ("");
				ss[10] = ("");
				ss[11] = ("");
				ss[12] = ("");
				ss[13] = ("");
				ss[14] = ("");
				ss[15] = ("");
			} else {
				ss[6] = (willHidden ? MvcProperties.toStr(sale.getTemSet(), 1) : "");
				ss[7] = (MvcProperties.toStr(sale.getTemRoom(), 1));
				ss[8] = (willHidden ? MvcProperties.toStr(sale.getTemfloor(), 1) : "");
				ss[9] = (HistoryTem.getStateDesc(9, sale.getData4H4()));
				ss[10] = (HistoryTem.getStateDesc(10, sale.getData4L4()));
				ss[11] = (HistoryTem.getStateDesc(11, sale.getData5H4()));
				ss[12] = (HistoryTem.getStateDesc(12, sale.getData5L4()));
				ss[13] = (HistoryTem.getStateDesc(13, sale.getData6H4()));
				ss[14] = (HistoryTem.getStateDesc(14, sale.getData6L4()));
				ss[15] = (HistoryTem.getStateDesc(15, sale.getData7L4()));
			}

			try {
				Payment p = null;
				// Type 3 users read payments from the network model unless the session is remote;
				// every other path uses the local database singleton.
				if (AuthModel.getInstance().getUser().getType() == 3) {
					if(!AuthSession.getInstance().isRemote()) {
						p = ModelNetImplPayment.getInstance().get(true).get(sale.getTemConAddrCode());
					}else {
						p = ModelDBImplPayment.getInstance().get().get(sale.getTemConAddrCode());
					}
				} else {
					p = ModelDBImplPayment.getInstance().get().get(sale.getTemConAddrCode());
				}
				// A missing record or any exception shows payStates[0]; otherwise the stored state
				// indexes payStates directly.
				if (p == null) {
					ss[16] = (Payment.payStates[0]);
				} else {
					ss[16] = (Payment.payStates[p.getState()]);
				}
			} catch (Exception e) {
				ss[16] = (Payment.payStates[0]);
			}
			ss[17] = (DateFormat.getDateTimeInstance().format(sale.getDate()));
			row = rowIndex;
		}

		// Searches from position columnIndex onward, so a column's entry must sit at or after the
		// position equal to its number.
		for (int i = columnIndex; i < ss.length; i++) {
			if (ics[i].getNo() == columnIndex) {
				return ss[i] == null ? "" : ss[i];
			}
		}
		return "";
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		for (int i = 0; i < ics.length; i++) {
			if (ics[i].getNo() == col) {
				return colNames[i];
			}
		}
		// Returns null when no entry carries that column number.
		return null;
	}

	public void setList(List list) {
		// A null list is ignored, and the previous list and cache are kept.
		if (list == null) {
			return;
		}
		this.list = list;
		setColor(this.list);
		row = -1;
	}

	public List<HistoryTem> getList() {
		return list;
	}

	public ItemColumnState[] getICS() {
		return ics;
	}
	
	public void setColor(List<HistoryTem> list) {
		if (list == null) {
			return;
		}
		int n = list.size();
		HistoryTem ht = null;
		byte color = 0;
		for (int i = 0; i < n; i++) {
			HistoryTem tem = list.get(i);
			// Outside TYPE1, colors alternate per run of consecutive equal addresses: addresses
			// 5,5,7,5 get 1,1,0,1.
			if (type != TYPE1) {
				if (ht != null && ht.getTemConAddrCode() == tem.getTemConAddrCode()) {
					tem.setColorOption(color);
				} else {
					color++;
					color = (byte) (color % 2);
					tem.setColorOption(color);
					ht = tem;
				}
			} else {
				TempretureController tc = TempretureController.getTemCon(tem.getTemConAddrCode(),
						tem.getTemConName());
				// Under TYPE1, a row gets 0 only when its count is below 3 and its device exists
				// and is in state; otherwise it gets 1.
				if (tem.getCount() < 3 && tc != null && tc.isState()) {
					tem.setColorOptionType1((byte) 0);
				} else {
					tem.setColorOptionType1((byte) 1);
				}
			}
		}
		oldNum = -1;
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean isSetColor() {
		return setColor;
	}

	public void setSetColor(boolean setColor) {
		this.setColor = setColor;
	}

	public byte getType() {
		return type;
	}
}
