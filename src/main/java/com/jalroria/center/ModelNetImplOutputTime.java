/*
 * Client-side model for OutputTime records that sends delete, insert and search commands through
 * the client from ClientCenter.getInstance_2() and caches the list each reply carries. Each remote
 * call writes a command object and reads a reply up to four times, and accepts the first reply of
 * the same command class. A successful delete or insert replaces the cached list and passes it to
 * the registered view. get(int), getIndex and exportExcel read only that cached list, so a search
 * or a change must succeed first.
 */
package com.jalroria.center;

import com.jalroria.excel.ExcelBeanOutputTime;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.ViewOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplOutputTime implements ModelOutputTime {
	private ViewOutputTime view;
	/**
	 * Last list taken from a server reply; it stays null until the first successful round trip.
	 */
	private List<OutputTime> list;
	private ClientCenter client;

	public void addViewListener(ViewOutputTime view) {
		this.view = view;
	}

	public void delete(OutputTime data) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeleteOutputTime comDelete = new CommandDeleteOutputTime(data);
		// A reply of another type causes a resend; after the fourth miss only a status message is
		// shown, and list and view stay unchanged.
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeleteOutputTime) {
				comDelete = (CommandDeleteOutputTime) obj;
				list = comDelete.getList();
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");

	}

	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanOutputTime eb = new ExcelBeanOutputTime();
		// Writes the cached list, so the file holds what the last reply held rather than a fresh
		// fetch.
		eb.exportExcel(excelPath, list);
	}

	public List<OutputTime> get(String cond) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			// With no client the cached list is returned as is, which may be null.
			return list;
		}
		CommandSearchOutputTime comSearch = new CommandSearchOutputTime(cond);
		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchOutputTime) {
				comSearch = (CommandSearchOutputTime) obj;
				list = comSearch.getList();
				return list;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据刷新请求失败");
		return list;
	}

	public List<OutputTime> get() throws Exception {
		return this.get(null);
	}

	public OutputTime get(int index) {
		return list.get(index);
	}

	public int getIndex(OutputTime data) {
		for (int i = 0; i < list.size(); i++) {
			OutputTime opt = list.get(i);
			// Matches by OutputTime.equals on the non-null argument and returns the first hit, or
			// -1 when nothing matches.
			if (data.equals(opt)) {
				return i;
			}
		}
		return -1;
	}

	public List<OutputTime> importExcel(String excelPath) throws Exception {
		ExcelBeanOutputTime eb = new ExcelBeanOutputTime();
		List<OutputTime> ll = eb.importExcel(excelPath);
		if (ll == null) {
			return null;
		}
		for (int i = 0; i < ll.size(); i++) {
			// Each row is its own round trip and already notifies the view on success; with no
			// client, every row shows the dialog again.
			insert((ll.get(i)));
		}
		fireModelChange(list);
		return ll;
	}

	public void insert(OutputTime data) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertOutputTime comInsert = new CommandInsertOutputTime(data);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertOutputTime) {
				comInsert = (CommandInsertOutputTime) obj;
				list = comInsert.getList();
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");
	}

	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	public static void main(String[] args) {

	}

}
