/*
 * A singleton model keeps the plantask table in memory and schedules its tasks. It reads, inserts,
 * updates and deletes rows through pooled JDBC connections. Each write patches the cached list and
 * then notifies the single registered view. Started tasks each get their own java.util.Timer,
 * which sends a device directive through RXTXPort at the stored time. Started tasks are tracked by
 * ptNo in two synchronized maps, one for the task objects and one for their timers.
 */
package com.jalroria.planTask;

import com.jalroria.MvcProperties;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.serialPort.RXTXPort;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ModelPlanTaskDBImpl implements ModelPlanTask {
	private Logger logger = Logger.getLogger(ModelPlanTaskDBImpl.class);
	private ViewPlanTask view; // 视图
	private List<PlanTask> list; // 数据
	private String cond; // 查询条件
	/**
	 * Starts true so the first get() queries the database. Every write sets it back to true, so
	 * the next get() re-reads the table even though the list was already patched.
	 */
	private boolean dirty = true;
	private ConnectionPool cp = ConnectionPool.getInstance();
	/**
	 * Scheduled tasks keyed by ptNo; get() reuses these objects so a running task keeps its Timer
	 * across reloads.
	 */
	private Map<Integer, PlanTask> map = Collections.synchronizedMap(new HashMap<Integer, PlanTask>());
	private static ModelPlanTask inst = new ModelPlanTaskDBImpl();
	public static ModelPlanTask getInstance() {
		return inst;
	}
	private ModelPlanTaskDBImpl() {

	}

	/**
	 * @param viewcustandlink
	 *            the view to set
	 */
	@Override
	public void addViewListener(ViewPlanTask viewcustandlink) {
		this.view = viewcustandlink;
	}

	protected void fireModelChange(Object obj) {
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}

	@Override
	public void update(PlanTask cust) throws Exception {
		// The row is matched by ptNo and every other column is overwritten.
		String sql = "update plantask set ptTemConAddrCode=?,ptTemConName=?,ptType=?,ptMode=?,ptUserName=?,ptTime=?,ptState=? where ptNo=? ";
		Connection conn = cp.getConnection();
		System.out.println("ModelPlanTaskDBImpl.update()1: " + cust);
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, cust.getPtTemConAddrCode());
			stmt.setInt(2, cust.getPtTemConName());
			stmt.setInt(3, cust.getPtType());
			stmt.setInt(4, cust.getPtMode());
			stmt.setString(5, cust.getPtUserName());
			stmt.setString(6, cust.getPtTime());
			stmt.setString(7, cust.getPtState());
			stmt.setInt(8, cust.getPtNo());
			stmt.executeUpdate();
			stmt.close();
			PlanTask pt = null;
			// Needs the list loaded by get() first; the cached object is patched in place so
			// references held by the map or table stay valid.
			for (int i = 0; i < list.size(); i++) {
				if ((pt = list.get(i)).getPtNo() == cust.getPtNo()) {
					// copy() may overwrite the timer, so the running Timer is saved here and
					// restored afterwards.
					Timer timer = pt.getTimer();
					pt.copy(cust);
					pt.setTimer(timer);
					break;
				}
			}
			
			System.out.println("ModelPlanTaskDBImpl.update()2: " + cust);
			fireModelChange(list);
		} finally {
			cp.releaseConnection(conn);
		}
	}

	@Override
	public void delete(PlanTask cust) throws Exception {
		String sql = "delete from plantask where ptNo=?";
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, cust.getPtNo());
			stmt.executeUpdate();
			stmt.close();
			PlanTask pt;
			for (int i = 0; i < list.size(); i++) {
				pt = list.get(i);
				if (pt.getPtNo() == cust.getPtNo()) {
					list.remove(i);
				}
			}
			fireModelChange(list);// 确定list有效性
		} finally {
			cp.releaseConnection(conn);
		}
	}

	@Override
	public List<PlanTask> get() throws Exception {
		return get(null);
	}

	@Override
	public List<PlanTask> get(String cond) throws Exception {
		// Cache hit only when nothing was written since the last load and the condition is the
		// same; the reference check also covers two nulls.
		if (!dirty
				&& (this.cond == cond ||
				(this.cond != null && this.cond
				.equals(cond)))) {
			return list;
		}
		Connection conn = cp.getConnection();
		ResultSet rs = null;
		// cond is pasted directly after "where", so it must start with a space, e.g. " ptMode=1"
		// gives "select * from plantask where ptMode=1 order by ...".
		String sql = String.format(
				"select * from plantask %s%s order by ptTemConAddrCode ASC,"
						+ "ptTemConName ASC", cond == null ? ""
						: "where", cond == null ? "" : cond);
		try {
			Statement stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
		// Cleared in place rather than replaced, so holders of this list reference see the new
		// rows.
		if (list == null) {
			list = new ArrayList<PlanTask>();
		} else {
			list.clear();
		}
		PlanTask pt = null;
		while (rs.next()) {
			int no = rs.getInt("ptNo");
			System.out.println("ModelPlanTaskDBImpl.get() map="+map);
			if ((pt = map.get(no)) == null) {
				pt = new PlanTask();
				System.out.println("ModelPlanTaskDBImpl.get() pt="+pt);
			}
			pt.setPtNo(no);
			pt.setPtTemConAddrCode(rs.getInt("ptTemConAddrCode"));
			pt.setPtTemConName(rs.getInt("ptTemConName"));
			pt.setPtType(rs.getInt("ptType"));
			pt.setPtMode(rs.getInt("ptMode"));
			pt.setPtUserName(rs.getString("ptUserName"));
			pt.setPtState(rs.getString("ptState"));
			pt.setPtTime(rs.getString("ptTime"));
			list.add(pt);
		}
		rs.close();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
		// Reached only after a successful query, so a failed load leaves the cache marked dirty.
		dirty = false;
		this.cond = cond;
		return list;
	}

	@Override
	public PlanTask get(int index) {
		// Returns null for an index past the end or when nothing has been loaded yet.
		return list != null && index < list.size() ? list.get(index) : null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getIndex(PlanTask cust) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(cust)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void insert(PlanTask cust) throws Exception {
		// ptState is not inserted; ptNo comes back as a generated key.
		String sql = "insert into  plantask(ptTemConAddrCode,ptTemConName,ptType,ptMode,ptUserName,ptTime) VALUES(?,?,?,?,?,?)";
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			stmt.setInt(1, cust.getPtTemConAddrCode());
			stmt.setInt(2, cust.getPtTemConName());
			stmt.setInt(3, cust.getPtType());
			stmt.setInt(4, cust.getPtMode());
			stmt.setString(5, cust.getPtUserName());
			stmt.setString(6, cust.getPtTime());
			stmt.executeUpdate();
			ResultSet rs = stmt.getGeneratedKeys();
			if (rs.next()) {
				int no = rs.getInt(1);
				cust.setPtNo(no);
			}
			rs.close();
			stmt.close();
			list.add(cust);
			// Re-sorted by PlanTask's natural order so the new row lands where a fresh query would
			// place it.
			Collections.sort(list);// 确定list有效性
			fireModelChange(list);
		} finally {
			cp.releaseConnection(conn);
		}
	}

	// 通信部分
	/**
	 * @param temConAddrCode
	 * @param dir
	 *            配置命令
	 * @throws Exception
	 */
	@Override
	public void configs(int temConAddrCode, Directive dir) throws Exception {
		// The directive and then its getB2() result are both queued for the same address.
		RXTXPort.addDirective(temConAddrCode, dir);

		RXTXPort.addDirective(temConAddrCode, dir.getB2());

	}

	/**
	 * Raw map from ptNo to that task's Timer; stop() cancels timers through it.
	 */
	private Map timers = Collections.synchronizedMap(new HashMap());

	/**
	 * Stops the task's timer if any and removes the task from both maps.
	 */
	private void cancelTimer(PlanTask pt) {
		if (pt.getTimer() != null) {
			pt.getTimer().cancel();
		}
		pt.setTimer(null);
		timers.remove(pt.getPtNo());
		map.remove(pt.getPtNo());
	}

	// 任务执行部分
	@Override
	public void run(PlanTask pt) throws Exception {
		// Only a task whose tracked instance still holds a Timer is rejected; one with no timer is
		// scheduled again.
		PlanTask p = map.get(pt.getPtNo());
		if (p != null) {
			if (p.getTimer() != null) {
				throw new Exception("已在运行中");
			}
		}
		pt.setTimer(new Timer());
		timers.put(pt.getPtNo(), pt.getTimer());
		// ptTime must match this pattern, and the seconds are a literal 00. A mismatch throws
		// ParseException, which is handled by the catch below.
		SimpleDateFormat fTime = new SimpleDateFormat("yyyy年MM月dd日HH时mm分00秒");
		try {
			Date date = fTime.parse(pt.getPtTime());
			// 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
			long dayLen = 24 * 60 * 60 * 1000;
			// Mode 1 and above repeat daily from the parsed time. If that time has passed, Timer
			// runs the task at once and then every day. Mode 0 runs once, and only when the time
			// is still in the future; otherwise the task is dropped.
			if (pt.getPtMode() >= 1) {
				pt.getTimer().schedule(new TaskContent(pt), date, dayLen);
				map.put(pt.getPtNo(), pt);
				pt.setPtState("执行中...");
				// Persists the running state, which also notifies the view.
				update(pt);
				System.out.println("this is task you do Runing!! 每天执行:" + pt);
			} else if (pt.getPtMode() == 0
					&& fTime.parse(pt.getPtTime()).getTime() > new Date()
							.getTime()) {
				pt.getTimer().schedule(new TaskContent(pt), date);
				map.put(pt.getPtNo(), pt);
				pt.setPtState("执行中...");
				update(pt);
				System.out.println("this is task you do Runing!! 执行一次:" + pt);
			} else {
				cancelTimer(pt);
			}
		} catch (Exception e) {
			// Keeps the timer if the task was already registered (for example, only the database
			// update failed); otherwise it is undone.
			if (map.get(pt.getPtNo()) != pt)
				cancelTimer(pt);
			e.printStackTrace();
			logger.error("计划任务执行时", e);
		}

	}
	
	/**
	 * Runs on the task's Timer thread and builds a fresh directive each time it fires.
	 */
	class TaskContent extends TimerTask {
		private PlanTask pt;

		public TaskContent(PlanTask pt) {
			this.pt = pt;
		}

		@Override
		public void run() { // 按模式跳过周日或周六
			Date d = new Date();
			// getDay() gives 0 for Sunday and 6 for Saturday. Mode 2 skips both weekend days,
			// modes 3 and above skip only Sunday, and mode 1 runs every day.
			if ((d.getDay() == 0 && pt.getPtMode() >= 2)
					|| (d.getDay() == 6 && pt.getPtMode() == 2)) {
				return;
			} else {
				int temConAddrCode = pt.getPtTemConAddrCode();
				logger.info("ViewPlanTaskImpl:alRun:"
						+ pt.getPtTemConAddrCode());
				byte temConNo = (byte) pt.getPtTemConName();
				Directive dir = new Directive14();
				dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
				dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
				dir.setNo(temConNo);
				dir.setDirectiveCode((byte) 0xA2);
				byte[] data = new byte[8];
				int type = pt.getPtType();
				// Traced through the loop, type 1 ends as {0,1,0,0,0,0,0,0} and any other type
				// gives all zeros.
				for (int i = 0; i < data.length; i++) {
					if (type == 1)
						data[1] = 0x01;
					data[i] = 0x00;
				}
				dir.setData(data);
				try {
					configs(temConAddrCode, dir);
					// A one-time task removes itself from tracking after sending; its stored state
					// is left unchanged.
					if (pt.getPtMode() == 0) {
						pt.setTimer(null);
						timers.remove(pt.getPtNo());
						map.remove(pt.getPtNo());
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.error("PlanTask running", e);
				}
			}

		}
	}

	@Override
	public void stop(PlanTask pt) throws Exception {
		PlanTask p = map.get(pt.getPtNo());
		if ((p != null) && (p.getTimer() != null)) {
			// Cancels the timer, clears the state in the database, then stops tracking the task.
			Timer timer = (Timer) timers.get(p.getPtNo());
			timer.cancel();
			p.setPtState("");
			p.setTimer(null);
			update(p);
			map.remove(p.getPtNo());
			timers.remove(p.getPtNo());
		} else {
			throw new Exception("当前计划任务不在执行中！");
		}
	}

	public static void main(String[] args) {
		// The private constructor is reachable here, so this makes a separate instance and prints
		// every row.
		ModelPlanTask model = new ModelPlanTaskDBImpl();

		try {
			System.out.println(model.get());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void init() {
		try {
			get();
			for (int i = 0; i < list.size(); i++) {
				run(list.get(i));
			}
		} catch (Exception e) {
			logger.error("计划任务初始化时", e);
		}
		fireModelChange(list);
	}
}
