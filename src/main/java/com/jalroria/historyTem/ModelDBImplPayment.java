/*
 * Caches payment states keyed by device address (TemConAddr), both in memory and in a database
 * table, through one shared instance. get(String) reads the table, optionally filtered by a SQL
 * where clause, into the current workstation's map in mapWks. New addresses go into both that map
 * and list; rows for addresses already cached are copied into the existing Payment objects.
 * get(String) skips the query when the cache is clean and the condition is unchanged. insert,
 * update and delete use a pooled connection and then reload. Switching workstation switches the
 * table and reloads, and update(workstation, ...) switches temporarily, writes, and switches back.
 */
package com.jalroria.historyTem;

import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.client.Client;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.server.CommandPayment;
import com.jalroria.user.AuthModel;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ModelDBImplPayment implements ModelPayment {
	static Logger logger=Logger.getLogger(ModelDBImplPayment.class);
	private ViewTemConLog view;
	Connection conn;
	Statement stmt;
	/**
	 * Payment objects added by get for any table loaded; get only appends to it and delete only
	 * removes from it.
	 */
	List<Payment> list = new ArrayList<Payment>();
	/**
	 * Cache per workstation id; a null workstation is stored under the null key, which HashMap
	 * allows.
	 */
	private Map<String, Map<Integer, Payment>> mapWks = new HashMap<String, Map<Integer, Payment>>();
	/**
	 * The current workstation's cache; get reassigns it to that workstation's entry in mapWks.
	 */
	private Map<Integer, Payment> map=new HashMap<Integer,Payment>();
	private static ConnectionPool connectionPool = null;
	/**
	 * Where clause of the last successful load; together with dirty it decides whether get can
	 * return the cache.
	 */
	String cond;
	/**
	 * When true, the next get(String) queries the database.
	 */
	boolean dirty = true;
	private String tableName = "payment";
	private String workstation;
	private boolean newPeriod = true;
	/**
	 * Eager singleton, so the constructor's database load, and possibly the upload, run during
	 * class initialization.
	 */
	private static ModelDBImplPayment modelPayment = new ModelDBImplPayment();

	public static ModelDBImplPayment getInstance() {
		return modelPayment;
	}

	private ModelDBImplPayment() {
		connectionPool = ConnectionPool.getInstance();
		mapWks = new HashMap<String, Map<Integer, Payment>>();
		try {
			// On failure an empty map is used, so construction still completes.
			map = get();// 加载表 payment
		} catch (Exception e) {
			e.printStackTrace();
			map= new HashMap<Integer, Payment>();
		}

		// Only a logged-in user of type 0 sends the loaded list to the server; upload errors are
		// only logged.
		if(AuthModel.getInstance().getUser()!=null&&AuthModel.getInstance().getUser().getType()==0) {
			try {
				upload();
			} catch (Exception e) {
				logger.error("Upload payment to server:",e);
			}
		}
	}
	
	/**
	 * Sends the whole list in one CommandPayment and waits for one reply; a reply of any other
	 * type is ignored without an error.
	 */
	public void upload() throws Exception{
		CommandPayment com=new CommandPayment(list);
		Client client=Client.getInstance();
		client.write(com);
		Object obj=client.read();
		if(obj instanceof CommandPayment) {
			logger.info("Finish updating payment:"+com);
		}
	}
	
	/**
	 * Wraps the name in the driver's quote string and doubles any quote inside it, e.g. with a
	 * backtick quote pay1 becomes `pay1`. JDBC reports a blank string when quoting is unsupported,
	 * and then the name is used as it is.
	 */
	private static String quoteIdentifier(Connection conn, String name) throws SQLException {
		String q = conn.getMetaData().getIdentifierQuoteString();
		if (q == null || q.trim().length() == 0) {
			return name;
		}
		q = q.trim();
		return q + name.replace(q, q + q) + q;
	}

	/**
	 * Accepts null and logs a close failure instead of throwing, so the finally blocks still reach
	 * releaseConnection.
	 */
	private static void closeStatement(Statement stmt) {
		if (stmt == null) {
			return;
		}
		try {
			stmt.close();
		} catch (SQLException e) {
			logger.error("Closing statement:", e);
		}
	}

	/**
	 * Reads only the cache; returns null when the current workstation has no entry in mapWks yet.
	 */
	public Payment getFromMap(Integer temConAddr) {
		if(workstation!=null) {
			if(mapWks==null||mapWks.get(workstation)==null) {
				return null;
			}else {
				return mapWks.get(workstation).get(temConAddr);
			}
		}else {
			return map.get(temConAddr);
		}
	}

	public void addViewListener(Object viewcustandlink) {

	}

	/**
	 * Ignores its argument and reloads with a null condition, which also resets cond to null.
	 */
	public void fireModelChange(Object obj) {
		dirty = true;
		try {
			get((String) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(Payment item) throws Exception {
		Connection conn = connectionPool.getConnection();
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String sql = "delete from " + quoteIdentifier(conn, tableName) + " where TemConAddr='"
					+ item.getTemConAddr() + "'";
			stmt.executeUpdate(sql);
			// The cache has to be trimmed here, because the reload below only adds or updates rows
			// and never drops them.
			Payment removed = map.remove(item.getTemConAddr());
			if (removed != null) {
				list.remove(removed);
			}
		} finally {
			closeStatement(stmt);
			connectionPool.releaseConnection(conn);
		}
		fireModelChange("");
	}

	public Map<Integer, Payment> get(boolean fetch) throws Exception {
		// A true fetch, or no cache at all, forces a query that reuses the last condition.
		dirty = fetch||map==null;
		return get(cond);
	}
	
	public synchronized Map<Integer, Payment> get() throws Exception {
		return get((String)null);
	}
	
	public Map<Integer, Payment> get(String cond, boolean fetch)
			throws Exception {
		dirty = fetch;
		return get(cond);
	}

	public Map<Integer, Payment> get(String cond) throws Exception {
		// Both conditions being null counts as a match.
		if (!dirty && (cond==this.cond||(cond != null && (cond.equals(this.cond))))) {
			if (mapWks == null) {
				return map;
			} else {
				return mapWks.get(workstation);
			}
		} else {
			Map<Integer, Payment> m = null;
			if (mapWks != null && mapWks.get(workstation) != null) {
				m = mapWks.get(workstation);
			}
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String sql = "select * from " + quoteIdentifier(conn, tableName);
			// An empty condition is treated like null, so no where clause is added.
			if (cond != null && !cond.equals("")) {
				sql += " where " + cond;
			}
			// Rows come in date order, so if an address appears more than once, the latest row is
			// the last one copied into the cache.
			sql += " order by  date";
			rs = stmt.executeQuery(sql);

		String s = null;
		// Picks the target map: the current workstation's entry in mapWks, created and registered
		// if it is absent.
		if (mapWks == null) {
			if (map == null) {
				map = new HashMap<Integer, Payment>();
			}
		} else {
			map = mapWks.get(workstation);
			if (map == null) {
				map = new HashMap<Integer, Payment>();
				mapWks.put(workstation, map);
			}
		}
		
		Payment cust =null;
		while(rs.next()){
			// One spare Payment receives each row. It is stored and replaced only when its address
			// is new; otherwise its values are copied into the cached object and it is reused for
			// the next row.
			if(cust==null){
				cust = new Payment();
			}
			cust.setTemConAddr(rs.getInt("TemConAddr"));
			cust.setDate(rs.getDate("date"));
			cust.setState(rs.getByte("state"));

			Payment p = map.get(cust.getTemConAddr());
			if (p == null) {
				map.put(cust.getTemConAddr(), cust);
				list.add(cust);
				cust = null;
			} else {
				p.copy(cust);
			}
		}
		} finally {
			closeStatement(stmt);
			connectionPool.releaseConnection(conn);
		}
		// The cache is marked clean only after a successful load; an exception leaves dirty and
		// cond unchanged.
		dirty = false;
		this.cond = cond;
		return map;
	}
	/**
	 * Returns the internal list itself, so callers see later loads and deletes.
	 */
	public List<Payment> getList(){
		System.out.println("ModelDBImplPayment getList:"+list);
		return list;
	}
	
	public int getIndex(Payment cust, String cond) {
		return -1;
	}

	/**
	 * Counts entries in the current map only.
	 */
	public int getCount() {
		return map.size();
	}

	public synchronized void insert(Payment cust) throws Exception {
		System.out.println("ModelDBImplPayment insert:"+cust);
		Connection conn = connectionPool.getConnection();
		PreparedStatement stmt = null;
		try {
			String sql = "insert into " + quoteIdentifier(conn, tableName)
					+ " (TemConAddr,date,state) values(?,?,?)";
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, cust.getTemConAddr());
			// A null date throws NullPointerException here, before anything is written.
			stmt.setDate(2, new java.sql.Date(cust.getDate().getTime()));
			stmt.setInt(3, cust.getState());
			stmt.executeUpdate();
		} finally {
			closeStatement(stmt);
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(null);
	}
	

	public void update(Payment cust) throws Exception {
		System.out.println("ModelDBImplPayment:update;"+cust);
		Connection conn = connectionPool.getConnection();
		Statement stmt = conn.createStatement();

		// Only state is written, matched by address; every other column stays as stored.
		String sql = "update " + quoteIdentifier(conn, tableName) + " set " + 
				" state=" + cust.getState()
				+ " where temConAddr='" + cust.getTemConAddr() + "'";

		try {
			stmt.executeUpdate(sql);
		} finally {
			closeStatement(stmt);
			connectionPool.releaseConnection(conn);
		}
		fireModelChange("");
	}

	public static void main(String[] args) throws Exception {
		ModelPayment model = new ModelDBImplPayment();
		System.out.println(model.get());
		((ModelDBImplPayment) model).setWorkstation("1100111111");
	}

	/**
	 * 建缴费表
	 * 
	 * @param tableName
	 * @throws Exception
	 */
	public void createTablePayment(String tableName) throws Exception {
		// The primary key is TemConAddr, which references TemConSet. The payedDue, payed and
		// notpayed columns are created, but this class reads and writes only TemConAddr, date and
		// state.
		Connection conn = connectionPool.getConnection();
		StringBuilder sql = new StringBuilder("create table ");
		sql.append(quoteIdentifier(conn, tableName));
		sql.append("(");
		sql.append(" TemConAddr int(2) REFERENCES TemConSet(TemConAddr),");
		sql.append("\tDate date,");
		sql.append("\tpayedDue float,");
		sql.append(" payed float,");
		sql.append("\tnotpayed float,");
		sql.append("\tstate tinyint,");
		sql.append("\tprimary key(TemConAddr)");
		sql.append(")");
		Statement stmt = conn.createStatement();
		try {
			stmt.executeUpdate(sql.toString());
			System.out.println("Table created:"+tableName);
		} finally {
			connectionPool.releaseConnection(conn);
		}
	}
	
	/**
	 * 设置表名
	 * @param tableName
	 * @throws Exception
	 */
	public void setTableName(String tableName) throws Exception {
		// The same name is a no-op. Otherwise the cache is reloaded from the new table; if that
		// load fails, a create-table attempt follows, and that attempt's failure propagates to the
		// caller.
		if (!this.tableName.equals(tableName)) {
			this.tableName = tableName;
			dirty = true;
			try {
				get(cond);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("更换表时",e);
				createTablePayment (tableName);
			}
		}
	}

	/**
	 * 更换工作站
	 * @param workstation
	 */
	public void setWorkstation(String workstation) {
		// Null-safe equality check: an unchanged workstation triggers no reload.
		if (this.workstation == workstation||(this.workstation!=null&&this.workstation.equals(workstation))) {
			return;
		} else {
			this.workstation = workstation;
		}
		try {
			// Null selects table payment; any other id selects pay followed by the id, e.g.
			// 1100111111 gives pay1100111111. Errors are only logged, so the new workstation stays
			// set even when its load fails.
			if(this.workstation==null)
				setTableName("payment");
			else
				setTableName(new StringBuilder("pay").append(workstation).toString());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("创建表时",e);
		}
	}

	public synchronized void update(String workstation, List<Payment> list){
		// Saved here so the previous workstation and its table are restored at the end.
		String wks = this.workstation;
		if (workstation == null) {
			return;
		}
		setWorkstation(workstation);
		if(list==null){
			return;
		}
		int n = list.size();
		Map<Integer, Payment> m = mapWks.get(workstation);
		if (m == null) {
			m = new HashMap<Integer, Payment>();
			mapWks.put(workstation, m);
		}
		for (int i = 0; i < n; i++) {
			Payment item = list.get(i);
			Payment it = m.get(item.getTemConAddr());
			if (it == null) {
				it = item;
				// The item is cached before insert, so the reload inside insert copies into this
				// same object rather than adding a new one; if the insert fails, the item is
				// removed again.
				m.put(it.getTemConAddr(), it);
				try {
					insert(it);
				} catch (Exception e) {
					m.remove(it.getTemConAddr());
					logger.error("Payment Inserting failed:",e);
				}
			} else {
				// Only state is taken from the incoming item, written through the cached object.
				it.setState(item.getState());
				
				try {
					update(it);
				} catch (Exception e) {
					// Each failure is logged per item, so the remaining items are still processed.
					logger.error("Payment Updating failed:"+it,e);
				}
			}
		}
		setWorkstation(wks);
	}

	/**
	 * Single-item form of the list version; the item must be non-null because its address is read
	 * directly.
	 */
	public synchronized void update(String workstation, Payment item){
		String wks = this.workstation;
		if (workstation == null) {
			return;
		}
		setWorkstation(workstation);
		Map<Integer, Payment> m = mapWks.get(workstation);
		if (m == null) {
			m = new HashMap<Integer, Payment>();
			mapWks.put(workstation, m);
		}
		Payment it = m.get(item.getTemConAddr());
		if (it == null) {
			it = item;
			m.put(it.getTemConAddr(), it);
			try {
				insert(it);
			} catch (Exception e) {
				m.remove(it.getTemConAddr());
				logger.error("Payment Inserting failed:"+it,e);
			}
		} else {
			it.setState(item.getState());
			try {
				update(it);
			} catch (Exception e) {
				logger.error("Payment Updating failed:"+it,e);
			}
		}
		setWorkstation(wks);
	}
	
}
