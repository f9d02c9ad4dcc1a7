/*
 * Singleton client-side model for PlanTaskLog records that searches and inserts logs through
 * ClientCenter. Unlike the sibling models, each request is written once and a single reply read. A
 * reply of another type leaves the cached list as it was.
 */
package com.jalroria.center;

import com.jalroria.planTaskLog.ModelPlanTaskLog;
import com.jalroria.planTaskLog.ViewPlanTaskLog;
import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.util.List;

public class ModelNetImplPlanTaskLog implements ModelPlanTaskLog {
	private ViewPlanTaskLog view;
	private List<PlanTaskLog> list;
	private ClientCenter client;
	private static ModelNetImplPlanTaskLog modelPlanTaskLog;

	public static ModelNetImplPlanTaskLog getInstance() {
		if (modelPlanTaskLog == null) {
			modelPlanTaskLog = new ModelNetImplPlanTaskLog();
		}
		return modelPlanTaskLog;
	}// 单例模式，返回唯一实例

	public void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	@Override
	public void addViewListener(ViewPlanTaskLog viewcustandlink) {
// 为观察者模式中添加侦听器
		view = viewcustandlink;
	}

	@Override
	public void delete(PlanTaskLog cust) throws Exception {
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		// Writes no file; it only calls insert on ModelNetImplUserOperateLog with (byte) 13 and 1.
		ModelNetImplUserOperateLog.getInstance().insert((byte) 13, 1);

	}

	@Override
	public List<PlanTaskLog> get() throws Exception {
		return this.get(null);
	}

	@Override
	public List<PlanTaskLog> get(boolean fetch) throws Exception {
		return null;
	}

	@Override
	public List<PlanTaskLog> get(String cond) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null)
			return list;
		CommandSearchPlanTaskLog comSearch = new CommandSearchPlanTaskLog(cond);
		client.write(comSearch);
		Object obj = client.read();

		if (obj instanceof CommandSearchPlanTaskLog) {
			comSearch = (CommandSearchPlanTaskLog) obj;
			list = comSearch.getList();
		}
		return list;

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getIndex(PlanTaskLog cust, String cond) {
		return 0;
	}

	@Override
	public void insert(PlanTaskLog cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null)
			return;
		CommandInsertPlanTaskLog comInsert = new CommandInsertPlanTaskLog(cust);
		client.write(comInsert);
		Object obj = client.read();
		if (obj instanceof CommandInsertPlanTaskLog) {
			comInsert = (CommandInsertPlanTaskLog) obj;
			list = comInsert.getList();
		}
		// The view is notified with null, not the list, and even when the reply was of another
		// type.
		fireModelChange(null);

	}

	@Override
	public void update(PlanTaskLog cust) throws Exception {

	}

	public static void main(String[] args) {

	}

}
