/*
 * Client-side model for PlanTask records that sends insert, update, delete, search, directive, run
 * and stop commands through ClientCenter. Each command is written and a reply read up to four
 * times, and the first reply of the same command class is accepted. Replies other than the
 * directive reply carry a fresh list that is cached and passed to the view. run() also starts a
 * local java.util.Timer per task number, kept in timers so that a later run or stop cancels the
 * earlier one. Each timer firing refetches the list with get() and hands it to the view.
 */
package com.jalroria.center;

import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ViewPlanTask;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class ModelNetImplPlanTask implements ModelPlanTask {

	private List<PlanTask> list;
	private ViewPlanTask view;
	private ClientCenter client;
	Timer t;

	@Override
	public void addViewListener(ViewPlanTask view) {
		this.view = view;
	}

	@Override
	public void delete(PlanTask cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDeletePlanTask comDelete = new CommandDeletePlanTask(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeletePlanTask) {
				comDelete = (CommandDeletePlanTask) obj;
				list = comDelete.getList();
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");
	}

	@Override
	public List<PlanTask> get() throws Exception {
		return this.get(null);
	}

	@Override
	public PlanTask get(int index) {
		return list.get(index);
	}

	@Override
	public List<PlanTask> get(String cond) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			return list;
		}
		CommandSearchPlanTask comSearch = new CommandSearchPlanTask(cond);
		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchPlanTask) {
				comSearch = (CommandSearchPlanTask) obj;
				list = comSearch.getList();
				return list;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据刷新请求失败");
		return list;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getIndex(PlanTask cust) {
		return 0;
	}

	@Override
	public void insert(PlanTask cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertPlanTask comInsert = new CommandInsertPlanTask(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertPlanTask) {
				comInsert = (CommandInsertPlanTask) obj;
				// The number comes from the server's reply; copying it onto the caller's object
				// lets run and stop key timers by it.
				cust.setPtNo(comInsert.getPlanTask().getPtNo());
				list = comInsert.getList();
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");
	}

	@Override
	public void update(PlanTask cust) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandUpdatePlanTask comUpdate = new CommandUpdatePlanTask(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdatePlanTask) {
				comUpdate = (CommandUpdatePlanTask) obj;
				list = comUpdate.getList();
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据更改请求失败");
	}

	protected void fireModelChange(Object obj) {
		if (view != null)
			view.processModelChange(obj);
	}

	/**
	 * Read once when the model is constructed, so every directive sent by this instance carries
	 * that user.
	 */
	User user = AuthSession.getInstance().getUser();

	@Override
	public void configs(int temConAddrCode, Directive dir) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDirectiveSet comDir = new CommandDirectiveSet(temConAddrCode, dir, user);
		for (int i = 0; i < 4; i++) {
			client.write(comDir);
			Object obj = client.read();
			// Only the reply's type is checked; nothing in it is read.
			if (obj instanceof CommandDirectiveSet) {
				JFrameGuiSuper.gui.showStatus("计划任务设置成功");
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("计划任务设置失败");

	}

	/**
	 * Maps a task number to its live Timer, which run replaces and stop removes.
	 */
	private Map timers = new HashMap();

	@Override
	public void run(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandRunPlanTask comRun = new CommandRunPlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comRun);
			Object obj = client.read();
			if (obj instanceof CommandRunPlanTask) {
				comRun = (CommandRunPlanTask) obj;
				list = comRun.getList();
				fireModelChange(list);
				Timer oldTimer = (Timer) timers.get(pt.getPtNo());
				// Cancelling the earlier timer first keeps repeated runs of one task from leaving
				// two timers firing.
				if (oldTimer != null) {
					oldTimer.cancel();
				}
				pt.setTimer(new Timer());
				timers.put(pt.getPtNo(), pt.getTimer());
				// The text must hold year, month, day, hour and minute with their unit characters
				// followed by a literal 00 seconds, or parse throws.
				SimpleDateFormat fTime = new SimpleDateFormat("yyyy年MM月dd日HH时mm分00秒");
				try {
					Date date = fTime.parse(pt.getPtTime());
					// Mode 1 repeats every 24*60*60*1000 = 86,400,000 ms from that time, and
					// fixed-rate catches up missed runs when the time is past; mode 0 fires once;
					// any other mode registers a timer with nothing scheduled.
					if (pt.getPtMode() == 1) {
						pt.getTimer().scheduleAtFixedRate(new TaskContent(), date, 24 * 60 * 60 * 1000);
					} else if (pt.getPtMode() == 0) {
						pt.getTimer().schedule(new TaskContent(), date);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程执行请求失败");

	}

	/**
	 * Runs on the timer's own thread, doing a network search there, and needs a view registered
	 * before it fires.
	 */
	class TaskContent extends TimerTask {

		@Override
		public void run() {
			try {
				view.processModelChange(ModelNetImplPlanTask.this.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void stop(PlanTask pt) throws Exception {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandStopPlanTask comStop = new CommandStopPlanTask(pt);
		for (int i = 0; i < 4; i++) {
			client.write(comStop);
			Object obj = client.read();
			if (obj instanceof CommandStopPlanTask) {
				comStop = (CommandStopPlanTask) obj;
				list = comStop.getList();
				// Removing the entry as well as cancelling means a later run starts clean.
				Timer runTimer = (Timer) timers.remove(pt.getPtNo());
				if (runTimer != null) {
					runTimer.cancel();
				}
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程停止请求失败");

	}

	public static void main(String[] args) {

	}

	@Override
	public void init() {
	}

}
