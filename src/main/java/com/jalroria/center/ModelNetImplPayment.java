/*
 * Singleton client-side model for Payment records that keeps results in a map keyed by
 * getTemConAddr(). The private constructor fills the map with an unfiltered search. get(String)
 * skips the server only when dirty is false and the condition equals the field cond. Insert,
 * update and delete send a command through ClientCenter, take the list from the reply and merge it
 * into the map via fireModelChange, which also sets dirty so the next search fetches again.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ModelNetImplPayment implements ModelPayment {
	private ViewTemConLog view;
	String cond;
	/**
	 * Starts true so the first search, the one run in the constructor, goes to the server.
	 */
	boolean dirty = true;
	private boolean newPeriod = true;
	private ClientCenter client;
	Map<Integer, Payment> map = new HashMap<Integer, Payment>();
	List<Payment> list; // 最近查询结果
	private static ModelNetImplPayment modelPayment;

	/**
	 * The instance is created on the first call, and that call runs the constructor's network
	 * fetch.
	 */
	public static ModelNetImplPayment getInstance() {
		if (modelPayment == null) {
			modelPayment = new ModelNetImplPayment();
		}
		return modelPayment;
	}

	private ModelNetImplPayment() {
		try {
			// get() becomes get(null), which fetches because dirty is true; an exception leaves an
			// empty map instead.
			map = get();
		} catch (Exception e) {
			e.printStackTrace();
			map = new HashMap<Integer, Payment>();
		}
	}

	/**
	 * Passing false lets the following get(cond) return the cached map when cond matches.
	 */
	public Map<Integer, Payment> get(String cond, boolean fetch) throws Exception {
		dirty = fetch;
		return get(cond);
	}

	@Override
	public void delete(Payment cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeletePayment comDelete = new CommandDeletePayment(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeletePayment) {
				comDelete = (CommandDeletePayment) obj;
				list = comDelete.getList();
				map.remove(cust.getTemConAddr());
				fireModelChange(null);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");
	}

	public void fireModelChange(Object obj) {// 修改之后触发的数据通知
		dirty = true;

		// Merges into the map without clearing it, so entries missing from the reply remain;
		// delete removes its own key for that reason. The argument is not read.
		for (int index = 0; index < list.size(); index++) {
			if (list.get(index) != null) {
				Payment cust = list.get(index);
				Payment pay = map.get(cust.getTemConAddr());
				if (pay == null) {
					map.put(cust.getTemConAddr(), cust);
					cust = null;// help gc
				} else {// 设置旧有变量
					// A second entry with the same address is passed to copy on the stored one
					// instead of replacing it.
					pay.copy(cust);
				}
			}
		}
	}

	@Override
	public Map<Integer, Payment> get() throws Exception {
		return this.get(null);
	}

	@Override
	public Map<Integer, Payment> get(boolean fetch) throws Exception {
		// Returns the map with no server call, whatever the flag.
		return map;
	}

	@Override
	public Map<Integer, Payment> get(String cond) throws Exception {
		// Matches when both conditions are the same reference, including both null, or equal
		// strings.
		if (!dirty && (cond == this.cond || cond != null && cond.equals(this.cond))) {
			return map;
		}
		client = ClientCenter.getInstance_2();
		if (client == null) {
			return map;
		}
		CommandSearchPayment comSearch = new CommandSearchPayment(cond);
		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchPayment) {
				comSearch = (CommandSearchPayment) obj;
				list = comSearch.getList();
				// Cleared before refilling, so after a search the map holds only this reply's
				// rows, one per address.
				map.clear();
				System.out.println("ModelNetImplPayment list:" + list);
				if (list.size() != 0) {
					for (int index = 0; index < list.size(); index++) {
						if (list.get(index) != null) {
							Payment cust = list.get(index);
							Payment pay = map.get(cust.getTemConAddr());
							if (pay == null) {
								map.put(cust.getTemConAddr(), cust);
								cust = null;// help gc
							} else {// 设置旧有变量
								pay.copy(cust);
							}
						}

					}
				}
				// If all four replies are of another type, the map comes back unchanged and no
				// status is shown.
				break;
			}
		}

		return map;
	}

	@Override
	public List<Payment> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public int getIndex(Payment cust, String cond) {
		return -1;
	}

	@Override
	public void insert(Payment cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertPayment comInsert = new CommandInsertPayment(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertPayment) {
				comInsert = (CommandInsertPayment) obj;
				list = comInsert.getList();
				fireModelChange(null);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");
		// Unlike delete and update, a failed insert also throws, so the caller sees the failure.
		throw new Exception();
	}

	@Override
	public void update(Payment cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandUpdatePayment comUpdate = new CommandUpdatePayment(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdatePayment) {
				comUpdate = (CommandUpdatePayment) obj;
				list = comUpdate.getList();
				this.fireModelChange(null);
				JFrameGuiSuper.gui.showStatus("远程数据更改请求成功");
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据更改请求失败");
	}

}
