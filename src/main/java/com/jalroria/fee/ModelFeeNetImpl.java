/*
 * Fee model for the center that computes nothing itself. Each query or change is sent as a command
 * through the center client, and the reply of the same command class carries the results. Results
 * are kept in fields that the getters, sort and the Excel exports read, so these reflect the last
 * successful request. Detail rows for a single fee are filtered locally from the cached details.
 * The instance is a lazily created singleton.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.Command;
import com.jalroria.center.CommandComputeFee;
import com.jalroria.center.CommandDeleteFee;
import com.jalroria.center.CommandInsertFee;
import com.jalroria.center.CommandSearchFee;
import com.jalroria.center.CommandSearchFeeDetails;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.gui.JFrameGuiSuper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * 中心的费用模型：经工作站计算和查询
 */
public class ModelFeeNetImpl implements ModelFee {
	private ViewFee view;
	private List<Fee> list = new ArrayList<Fee>();
	private List<FeeDetails> listDetails;
	private ClientCenter client;
	private float total;
	private float size;
	private float energy;
	private int totalTime;

	private static ModelFeeNetImpl modelFee;

	public static ModelFeeNetImpl getInstance() {
		if (modelFee == null) {
			modelFee = new ModelFeeNetImpl();
		}
		return modelFee;
	}

	private ModelFeeNetImpl() {
	}

	public void addViewListener(ViewFee view) {
		this.view = view;
	}

	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	/**
	 * 发送命令并取得同类的回复，最多4次；连接中断或无回复时返回null
	 */
	private Command send(Command com, String failed) throws Exception {
		// The client is fetched anew on every send; null means there is no center connection,
		// which is reported in a dialog.
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return null;
		}
		// Each try writes the command again and reads one reply; a reply of another class is
		// dropped and the command resent, up to 4 times.
		for (int i = 0; i < 4; i++) {
			client.write(com);
			Object obj = client.read();
			if (obj != null && obj.getClass() == com.getClass()) {
				return (Command) obj;
			}
		}
		JFrameGuiSuper.gui.showStatus(failed);
		return null;
	}

	public List<Fee> get() throws Exception {
		return get((String) null);
	}

	public List<Fee> get(String cond) throws Exception {
		CommandSearchFee com = (CommandSearchFee) send(new CommandSearchFee(cond), "远程数据刷新请求失败");
		if (com != null) {
			// On failure the previous list and totals are kept and returned.
			list = com.getList();
			computeTotal(list);
		}
		return list;
	}

	public List<FeeDetails> get(Fee fee) throws Exception {
		// Without a prior details query the fee is given no details.
		if (listDetails == null) {
			fee.setDetails(null);
			return null;
		}
		DateFormat df = DateFormat.getDateInstance();
		String day = df.format(fee.getDate());
		List<FeeDetails> l = new ArrayList<FeeDetails>();
		for (FeeDetails fd : listDetails) {
			// Keeps slices of the same controller address code and name that start on the fee's
			// calendar day and have positive minutes and fee.
			if (fd.getTemConAddrCode() == fee.getTemConAddrCode() && fd.getTemConName() == fee.getTemConName()
					&& day.equals(df.format(fd.getFrom())) && fd.getMinutes() > 0 && fd.getFee() > 0) {
				l.add(fd);
			}
		}
		fee.setDetails(l);
		return l;
	}

	public List<FeeDetails> get(int temConAddrCode, int temConName, Date from, Date to) throws Exception {
		CommandSearchFeeDetails com = (CommandSearchFeeDetails) send(
				new CommandSearchFeeDetails(temConAddrCode, temConName, from, to), "远程数据刷新请求失败");
		if (com != null) {
			listDetails = com.getList();
			totalTime = com.getTotalTime();
		}
		return listDetails;
	}

	public int getIndex(Fee fee, String cond) {
		try {
			// Searches again so the index refers to the fresh list; if the search throws, the
			// cached list is used.
			list = get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		return list == null ? -1 : list.indexOf(fee);
	}

	public void insert(Fee fee) throws Exception {
		// The view is notified only when the workstation answered.
		if (send(new CommandInsertFee(fee), "远程数据插入请求失败") != null) {
			fireModelChange(null);
		}
	}

	public void delete(Fee fee) throws Exception {
		if (send(new CommandDeleteFee(fee), "远程数据删除请求失败") != null) {
			fireModelChange(null);
		}
	}

	public List<Fee> computeFee(Date from) throws Exception {
		CommandComputeFee com = (CommandComputeFee) send(new CommandComputeFee(from), "远程计算请求失败");
		if (com != null) {
			list = com.getList();
			total = com.getTotal();
			size = com.getSize();
			energy = com.getEnergy();
		}
		return list;
	}

	public List<Fee> computeFee(int temConAddrCode, int temConName, Date from) throws Exception {
		CommandComputeFee com = (CommandComputeFee) send(new CommandComputeFee(temConAddrCode, temConName, from),
				"远程计算请求失败");
		if (com == null) {
			// Failure gives an empty list so the range loop can keep adding days.
			return new ArrayList<Fee>();
		}
		return com.getList();
	}

	public List<Fee> computeFee(Date from, Date end, int temConAddrCode, int temConName) throws Exception {
		List<Fee> l = new ArrayList<Fee>();
		// end becomes MvcProperties.getNextDayBegin(end) and the loop runs while below it; if that
		// is the start of day 4 and from is the start of day 1, days 1, 2 and 3 are computed.
		end = MvcProperties.getNextDayBegin(end);
		for (Date currDate = from; currDate.getTime() < end.getTime(); currDate = new Date(
				currDate.getTime() + 24 * 3600 * 1000)) {
			l.addAll(computeFee(temConAddrCode, temConName, currDate));
		}
		list = l;
		computeTotal(list);
		return list;
	}

	/** 合计费用、能耗，面积按温控器只计一次 */
	private void computeTotal(List<Fee> l) {
		total = 0;
		size = 0;
		energy = 0;
		if (l == null) {
			return;
		}
		// Area counts once per controller by the set's equality: one controller with fees on two
		// days adds both fee totals but its size only once.
		Set<TempretureController> set = new HashSet<TempretureController>();
		for (Fee fee : l) {
			TempretureController tc = fee.getTc();
			// Fees without a controller are left out of every sum.
			if (tc == null) {
				continue;
			}
			total += fee.getTotal();
			energy += fee.getEnergy();
			if (set.add(tc)) {
				size += tc.getSize();
			}
		}
	}

	public float getTotal() {
		return total;
	}

	public float getSize() {
		return size;
	}

	public float getEnergy() {
		return energy;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public List<Fee> sort() {
		// Sorts the cached list in place by Fee's natural order and returns that same list.
		Collections.sort(list);
		return list;
	}

	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		eb.exportExcelFee(excelPath, list);
	}

	public void exportExcelTime(String excelPath) throws Exception {
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		// Exports the details cached by the last details query.
		eb.exportExcelTime(excelPath, listDetails);
	}
}
