/*
 * Singleton that holds the registered workstations, loaded from the Workstation table, and the
 * centers that have logged in, kept only in memory. Each write goes to the database first, then
 * changes the in-memory list while holding this object's monitor, and then calls fireModelChange
 * outside the lock so the view receives a copy. workstationsCurr is the GUI's filtered list, which
 * getByIndex and getIndex resolve against. A daemon timer clears the connection fields of any
 * entry whose IOThread is missing or no longer alive. All lists are guarded by the monitor on
 * this.
 */
package com.jalroria.server;

import com.jalroria.MvcProperties;
import com.jalroria.View;
import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 服务器端:登记的工作站(表Workstation)及登录的工作站和监控中心
 */
public class ModelServerImpl implements ModelServer {
	private Logger logger = Logger.getLogger(ModelServerImpl.class);
	private ConnectionPool cp = ConnectionPool.getInstance();

	/**
	 * Rebuilt on every call to get(): a workstation is listed under both its t1 and its t3 value.
	 */
	private Map<String, List<Workstation>> workstations = new HashMap<String, List<Workstation>>();
	/**
	 * Master list, in postCode order when loaded and appended to on insert; entries are matched by
	 * postCode through Workstation.equals.
	 */
	private List<Workstation> workstationsList = new ArrayList<Workstation>();
	/**
	 * Filter last chosen by a non-IOThread caller. It starts at 0, which shows every workstation.
	 */
	private int showStateWks = 0;
	private List<Workstation> workstationsCurr = new ArrayList<Workstation>();

	/**
	 * centers holds only centers inserted with an organisation, while centersList holds every
	 * center. Entries are never removed: a disconnect only clears their connection fields.
	 */
	private Map<String, List<MonitorLog>> centers = new HashMap<String, List<MonitorLog>>();
	private List<MonitorLog> centersList = new ArrayList<MonitorLog>();

	private View view;
	private View viewCenter;

	private static ModelServerImpl inst;

	/**
	 * Lazy and synchronized, so the database read in the constructor runs at most once.
	 */
	public static synchronized ModelServerImpl getInstance() {
		if (inst == null) {
			inst = new ModelServerImpl();
		}
		return inst;
	}

	private ModelServerImpl() {
		try {
			workstationsList = read();
		} catch (Exception e) {
			logger.error("读取工作站登记", e);
		}
	}

	private List<Workstation> read() throws Exception {
		List<Workstation> list = new ArrayList<Workstation>();
		// One pooled connection is used; the nested finally returns it to the pool even if closing
		// the statement throws.
		Connection conn = cp.getConnection();
		Statement st = null;
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("select * from Workstation order by postCode");
			while (rs.next()) {
				Workstation w = new Workstation();
				w.setPostCode(rs.getString("postCode"));
				w.setMac(rs.getString("mac"));
				w.setProvince(rs.getString("province"));
				w.setCity(rs.getString("city"));
				w.setAddr(rs.getString("addr"));
				w.setT1(rs.getString("t1"));
				w.setT3(rs.getString("t3"));
				w.setNet(rs.getByte("net"));
				list.add(w);
			}
		} finally {
			try {
				if (st != null) st.close();
			} finally {
				cp.releaseConnection(conn);
			}
		}
		return list;
	}

	/** 系统重置:重读登记的工作站(已连接的保留其连接)并刷新两个表 */
	public void reload() throws Exception {
		// The database read runs outside the lock, so only the swap below blocks other callers.
		List<Workstation> list = read();
		synchronized (this) {
			for (Workstation w : list) {
				// indexOf matches on postCode. For example, a reloaded row with postCode "100"
				// takes socket, IP, thread, name and date from the old "100" entry, so a connected
				// workstation stays connected. Rows that are gone from the table are dropped
				// together with their connection state.
				int i = workstationsList.indexOf(w);
				if (i >= 0) {
					Workstation old = workstationsList.get(i);
					w.setSkt(old.getSkt());
					w.setIp(old.getIp());
					w.setTh(old.getTh());
					w.setName(old.getName());
					w.setDate(old.getDate());
				}
			}
			workstationsList = list;
		}
		fireModelChange();
		fireModelChangeCenter();
	}

	private boolean check(User user) {
		try {
			// A null user yields false without a database call; because of the short-circuit, user
			// is non-null whenever the catch block runs. All three validate methods use this same
			// check.
			return user != null && ModelUserDBImpl.getInstance().check(user);
		} catch (Exception e) {
			logger.error("验证用户" + user.getName(), e);
			return false;
		}
	}

	@Override
	public boolean validate(User otherUser) {
		return check(otherUser);
	}

	@Override
	public boolean validateServer(User otherUser) {
		return check(otherUser);
	}

	@Override
	public boolean validateCenter(User otherUser) {
		return check(otherUser);
	}

	@Override
	public void addViewListener(View view) {
		// Only one listener is kept, so a second call replaces the first.
		this.view = view;
	}

	@Override
	public void addViewListenerCenter(View view) {
		this.viewCenter = view;
	}

	public void fireModelChange() {
		if (view != null) {
			List<Workstation> list;
			synchronized (this) {
				// workstationsCurr is recomputed with the remembered filter, so getByIndex matches
				// the rows the view is about to show. The view gets a copy and is called outside
				// the lock.
				workstationsCurr = filter(showStateWks);
				list = new ArrayList<Workstation>(workstationsCurr);
			}
			view.processModelChange(list);
		}
	}

	public void fireModelChangeCenter() {
		if (viewCenter != null) {
			List<MonitorLog> list;
			synchronized (this) {
				list = new ArrayList<MonitorLog>(centersList);
			}
			viewCenter.processModelChange(list);
		}
	}

	@Override
	public synchronized Map<String, List<Workstation>> get() throws Exception {
		workstations.clear();
		for (Workstation w : workstationsList) {
			put(w.getT1(), w);
			put(w.getT3(), w);
		}
		return workstations;
	}

	private void put(String key, Workstation w) {
		if (key == null || key.equals("")) {
			return;
		}
		List<Workstation> list = workstations.get(key);
		if (list == null) {
			list = new ArrayList<Workstation>();
			workstations.put(key, list);
		}
		list.add(w);
	}

	@Override
	public synchronized List<Workstation> get(User whoReq) throws Exception {
		// Holders of SuperPrivilege get every workstation. Other users get those whose t1 or t3
		// equals the user's t1.
		if (whoReq.hasPrivilege("SuperPrivilege")) {
			return new ArrayList<Workstation>(workstationsList);
		}
		return get(whoReq.getT1());
	}

	@Override
	public synchronized List<Workstation> get(String org) throws Exception {
		get();
		List<Workstation> list = workstations.get(org);
		// Returns null, not an empty list, when no workstation carries that organisation.
		return list == null ? null : new ArrayList<Workstation>(list);
	}

	// 0全部,1联网,2单机;返回副本。界面的筛选(getByIndex所用)不因网络命令而改变
	@Override
	public synchronized List<Workstation> getWorkstationsCurr(int showState) {
		List<Workstation> list = filter(showState);
		if (!(Thread.currentThread() instanceof IOThread)) {
			showStateWks = showState;
			workstationsCurr = list;
		}
		return new ArrayList<Workstation>(list);
	}

	private List<Workstation> filter(int showState) {
		List<Workstation> list = new ArrayList<Workstation>();
		for (Workstation w : workstationsList) {
			// showState 1 keeps net==1 and 2 keeps net==0. Any other non-zero value, such as 3,
			// also compares against 0 and so acts like 2.
			if (showState == 0 || w.getNet() == (showState == 1 ? 1 : 0)) {
				list.add(w);
			}
		}
		return list;
	}

	@Override
	public synchronized Workstation getByIndex(int index) {
		// An out-of-range index, such as one from a stale row, yields null instead of throwing.
		if (index < 0 || index >= workstationsCurr.size()) {
			return null;
		}
		return workstationsCurr.get(index);
	}

	@Override
	public synchronized int getIndex(Workstation item) {
		return workstationsCurr.indexOf(item);
	}

	// MAC比较时不分大小写和分隔符
	private static String macKey(String mac) {
		// Example: "00-1A-2B-3C-4D-5E" and "001a2b3c4d5e" both become "001a2b3c4d5e".
		return mac == null ? null : mac.replaceAll("[^0-9A-Za-z]", "").toLowerCase();
	}

	@Override
	public synchronized Workstation exists(String hostId) {
		String key = macKey(hostId);
		for (Workstation w : workstationsList) {
			// hostId matches either the normalized MAC or the exact IP of a connected workstation;
			// the first match in list order is returned.
			if ((key != null && key.equals(macKey(w.getMac()))) || (w.getIp() != null && w.getIp().equals(hostId))) {
				return w;
			}
		}
		return null;
	}

	@Override
	public synchronized String getWksName(String mac) {
		String key = macKey(mac);
		for (Workstation w : workstationsList) {
			if (key != null && key.equals(macKey(w.getMac()))) {
				// This is the same name that insert passes to createTableHistoryTem.
				return "tem" + w.getPostCode();
			}
		}
		return null;
	}

	@Override
	public synchronized Workstation getWks(String skt) {
		for (Workstation w : workstationsList) {
			// The caller passes the socket's toString text, so the match is by that text.
			if (w.getSkt() != null && w.getSkt().toString().equals(skt)) {
				return w;
			}
		}
		return null;
	}

	@Override
	public void insert(Workstation item) throws Exception {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			// The database row is written first. If that fails, the exception propagates and the
			// in-memory list and view are left unchanged.
			conn = cp.getConnection();
			stmt = conn.prepareStatement(
					"insert into Workstation(postCode,mac,province,city,addr,t1,t3,net) values(?,?,?,?,?,?,?,?)");
			int i = 1;
			stmt.setString(i++, item.getPostCode());
			stmt.setString(i++, item.getMac());
			stmt.setString(i++, item.getProvince());
			stmt.setString(i++, item.getCity());
			stmt.setString(i++, item.getAddr());
			stmt.setString(i++, item.getT1());
			stmt.setString(i++, item.getT3());
			stmt.setByte(i++, item.getNet());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null) stmt.close();
			} finally {
				cp.releaseConnection(conn);
			}
		}
		try {
			ModelDBImplHistoryTem.getInstance().createTableHistoryTem("tem" + item.getPostCode());
		} catch (Exception e) {
			// 重新登记时历史温度表已存在
			logger.error("创建tem" + item.getPostCode(), e);
		}
		synchronized (this) {
			// The new item is appended at the end, not in postCode order, until the next reload.
			workstationsList.add(item);
		}
		fireModelChange();
	}

	@Override
	public void update(Workstation item) throws Exception {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = cp.getConnection();
			stmt = conn.prepareStatement(
					"update Workstation set mac=?,province=?,city=?,addr=?,t1=?,t3=?,net=? where postCode=?");
			int i = 1;
			stmt.setString(i++, item.getMac());
			stmt.setString(i++, item.getProvince());
			stmt.setString(i++, item.getCity());
			stmt.setString(i++, item.getAddr());
			stmt.setString(i++, item.getT1());
			stmt.setString(i++, item.getT3());
			stmt.setByte(i++, item.getNet());
			stmt.setString(i++, item.getPostCode());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null) stmt.close();
			} finally {
				cp.releaseConnection(conn);
			}
		}
		synchronized (this) {
			// The existing object is found by postCode and updated field by field, so its live
			// socket, IP and thread survive. If it is not in the list, only the database row
			// changes.
			int index = workstationsList.indexOf(item);
			if (index >= 0) {
				Workstation w = workstationsList.get(index);
				w.setMac(item.getMac());
				w.setProvince(item.getProvince());
				w.setCity(item.getCity());
				w.setAddr(item.getAddr());
				w.setT1(item.getT1());
				w.setT3(item.getT3());
				w.setNet(item.getNet());
			}
		}
		fireModelChange();
	}

	@Override
	public void delete(Workstation item) throws Exception {
		if (item == null) {
			return;
		}
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = cp.getConnection();
			stmt = conn.prepareStatement("delete from Workstation where postCode=?");
			stmt.setString(1, item.getPostCode());
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null) stmt.close();
			} finally {
				cp.releaseConnection(conn);
			}
		}
		synchronized (this) {
			// remove uses equals, so the entry is removed by postCode even when item is a
			// different object.
			workstationsList.remove(item);
		}
		fireModelChange();
	}

	// org为空时返回全部中心
	@Override
	public synchronized List<MonitorLog> getCenter(String org) throws Exception {
		if (org == null) {
			return new ArrayList<MonitorLog>(centersList);
		}
		List<MonitorLog> list = centers.get(org);
		// Centers inserted without an organisation are reachable only through the null case.
		return list == null ? null : new ArrayList<MonitorLog>(list);
	}

	// whoReq为null时返回全部中心
	@Override
	public synchronized List<MonitorLog> getCenter(User whoReq) throws Exception {
		if (whoReq == null) {
			return new ArrayList<MonitorLog>(centersList);
		}
		List<MonitorLog> list = centers.get(whoReq.getT1());
		return list == null ? null : new ArrayList<MonitorLog>(list);
	}

	@Override
	public synchronized MonitorLog existsCenter(String hostId) {
		for (MonitorLog m : centersList) {
			// hostId is compared ignoring case, but separators are not stripped as macKey does for
			// workstations.
			if (m.getHostId() != null && m.getHostId().equalsIgnoreCase(hostId)) {
				return m;
			}
		}
		return null;
	}

	@Override
	public void insert(MonitorLog item) throws Exception {
		// Passing no organisation means this center is listed only in centersList.
		insert(item, null);
	}

	// org为该中心用户的单位(t1)
	synchronized void insert(MonitorLog item, String org) {
		// Duplicates are not checked here; a second insert of the same center adds it twice.
		centersList.add(item);
		if (org != null && !org.equals("")) {
			List<MonitorLog> list = centers.get(org);
			if (list == null) {
				list = new ArrayList<MonitorLog>();
				centers.put(org, list);
			}
			list.add(item);
		}
	}

	// 清除与断开的socket对应的workstation或中心的连接信息
	public synchronized boolean disconnects(Socket skt) {
		// Workstations are searched before centers, and only the first match is cleared. Its date
		// is set to the disconnect time, and the entry stays in its list.
		if (skt == null) {
			return false;
		}
		for (Workstation w : workstationsList) {
			if (skt.equals(w.getSkt())) {
				w.setSkt(null);
				w.setIp(null);
				w.setTh(null);
				w.setDate(new Date());
				w.setName(null);
				return true;
			}
		}
		for (MonitorLog m : centersList) {
			if (skt.equals(m.getSkt())) {
				m.setSkt(null);
				m.setIp(null);
				m.setTh(null);
				m.setDate(new Date());
				m.setName(null);
				m.setWksName(null);
				return true;
			}
		}
		return false;
	}

	public void startPingTask() {
		// Daemon timer, so it does not keep the JVM alive. It first runs at once and then repeats
		// every MvcProperties.netRefreshLapse milliseconds.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				boolean changed = false;
				synchronized (ModelServerImpl.this) {
					for (Workstation w : workstationsList) {
						if (w.getSkt() != null && (w.getTh() == null || !w.getTh().isNetAlive())) {
							// disconnects locks the same monitor again, which is allowed because
							// the lock is reentrant. It only changes fields and does not add or
							// remove list entries, so this iteration is not disturbed.
							changed |= disconnects(w.getSkt());
						}
					}
					for (MonitorLog m : centersList) {
						if (m.getSkt() != null && (m.getTh() == null || !m.getTh().isNetAlive())) {
							changed |= disconnects(m.getSkt());
						}
					}
				}
				// Listeners are notified only when something was cleared, and outside the lock.
				if (changed) {
					fireModelChange();
					fireModelChangeCenter();
				}
			}
		}, new Date(), MvcProperties.netRefreshLapse);
	}

	@Override
	public void processExportWorkstation(String path) throws Exception {
		// Exports the GUI's current filter; because this runs on a non-IOThread, it also reapplies
		// that filter to workstationsCurr.
		ExcelBeanToolKit.exportWorkStation(path, getWorkstationsCurr(showStateWks));
	}

	@Override
	public void processExportCenter(String path) throws Exception {
		ExcelBeanToolKit.exportMonitorLog(path, getCenter((User) null));
	}
}
