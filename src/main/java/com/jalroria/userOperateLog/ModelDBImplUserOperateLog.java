/*
 * Keeps the user operation log in the UserOperateLog table behind one shared instance, borrowing
 * connections from ConnectionPool and returning them in finally blocks. Reads go through
 * get(String), which caches the loaded list together with its condition and reuses it until the
 * dirty flag is raised. fireModelChange raises that flag and notifies the single registered view.
 * The same list object is refilled in place on each reload, so the view's table model and
 * exportExcel both see the latest load.
 */
package com.jalroria.userOperateLog;

import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelDBImplUserOperateLog implements ModelUserOperateLog {

	private ViewUserOperateLog view;
	Connection				conn;
	Statement				stmt;
	/**
	 * Rows of the last load; created on the first query, afterwards cleared and refilled rather
	 * than replaced.
	 */
	List<UserOperateLog>		list;
	private static ConnectionPool	connectionPool	= null;

	/**
	 * Condition of the last successful load, compared by get(String) to decide whether the cached
	 * list can be returned.
	 */
	String					cond;
	/**
	 * Starts true so the first get queries the database; raised by fireModelChange and
	 * get(boolean), cleared after each load.
	 */
	boolean					dirty			= true;

	private static ModelUserOperateLog model = new ModelDBImplUserOperateLog();

	public static ModelUserOperateLog getInstance() {
		return model;
	}

	private ModelDBImplUserOperateLog() {

		connectionPool = ConnectionPool.getInstance();

	}

	@Override
	public void addViewListener(ViewUserOperateLog viewcustandlink) {
		view = viewcustandlink;

	}

	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null)
			view.processModelChange(obj);
	}

	@Override
	public void delete(UserOperateLog item) throws Exception {
		Connection conn = connectionPool.getConnection();
		try {
			Statement stmt = conn.createStatement();
			try {
				String sql = "delete from UserOperateLog where uolNo=" + item.getNo();
				stmt.executeUpdate(sql);
			} finally {
				stmt.close();
			}
		} finally {
			connectionPool.releaseConnection(conn);
		}
		// The shown view ignores this argument and reloads itself.
		fireModelChange(list);
	}

	public static String[] getColumnName(String tableName) {
		String[] ss = UserOperateLog.titles;

		return ss;
	}

	/**
	 * Reloads when fetch is true or nothing is loaded yet, reusing the last condition: after
	 * get("uolResult=1"), get(false) returns the cached rows and get(true) re-runs that same
	 * filter.
	 */
	public List<UserOperateLog> get(boolean fetch) throws Exception {
		dirty = fetch || null == list;
		return get(cond);
	}

	public synchronized List<UserOperateLog> get() throws Exception {

		return get((String) null);
	}

	public List<UserOperateLog> get(String cond) throws Exception {
		// A cache hit needs a clean list and the same condition, compared by reference first so
		// two nulls match, then by equals.
		if (!dirty && (cond == this.cond || cond != null && cond.equals(this.cond))) {
			return list;
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String sql = "select * from UserOperateLog ";
			// A null or empty condition adds no where clause; rows are always ordered by
			// uolNotesTime.
			if (cond != null && !cond.equals("")) {
				sql += " where " + cond;
			}
			sql += " order by uolNotesTime";
			rs = stmt.executeQuery(sql);

		 UserOperateLog cust;
		String s;
		if (null == list) {
			list = new ArrayList<UserOperateLog>();
		} else {
			// Empties the existing list in place so references handed out earlier see the new
			// rows.
			list.removeAll(list);
		}
		while (rs.next()) {
			cust = new UserOperateLog();
			cust.setNo(rs.getInt("uolNo"));
			cust.setTime(rs.getTimestamp("uolNotesTime"));
			// uolIncident and uolUserName are trimmed without a null check, so they are expected
			// non-null; uolComment may be null.
			cust.setIncident(rs.getString("uolIncident").trim());
			cust.setUserName(rs.getString("uolUserName").trim());
			cust.setResult(rs.getInt("uolResult"));

			cust.setComment((s = rs.getString("uolComment")) != null ? s.trim() : null);
			list.add(cust);
		}
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// Reached only after a successful query; on an exception the flag and stored condition
		// keep their old values.
		dirty = false;
		this.cond = cond;
		return list;
	}

	/**
	 * Loads or reuses the list for cond and returns the position of the first equal entry, or -1
	 * when absent or when loading fails after the error is shown.
	 */
	public int getIndex(UserOperateLog cust, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
			return -1;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (cust.equals(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Size of the last loaded list; needs a prior get, since the list is null before the first
	 * load.
	 */
	public int getCount() {
		return list.size();
	}

	public void insert(UserOperateLog cust) throws Exception {
		Connection conn = connectionPool.getConnection();
		// uolNo is left to the database; the time goes as text in the default locale's date-time
		// format.
		String sql = "insert into UserOperateLog (uolNotesTime,uolIncident,uolUserName,uolResult,uolComment) values(?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		// 这里一定要设置为setString
		stmt.setString(1, DateFormat.getDateTimeInstance().format(cust.getTime()));
		stmt.setString(2, cust.getIncident());
		stmt.setString(3, cust.getUserName());
		stmt.setInt(4, cust.getResult());
		stmt.setString(5, cust.getComment());
		try {
			stmt.executeUpdate();
		} finally {
			connectionPool.releaseConnection(conn);
		}

		fireModelChange(null);
	}
	
	/**
	 * Records an operation by the signed-in user at the current time: typeOperator indexes
	 * UserOperateLog.userOperates and re becomes the result; the comment stays null and no change
	 * is fired.
	 */
	public void insert(byte typeOperator, int re) throws Exception 
	{
		UserOperateLog cust=new UserOperateLog();
		cust.setIncident(UserOperateLog.userOperates[typeOperator]);
		cust.setResult(re);
		cust.setUserName(AuthSession.getInstance().getUser().getName());
		cust.setTime(new Date());
		Connection conn = connectionPool.getConnection();
		String sql = "insert into UserOperateLog (uolNotesTime,uolIncident,uolUserName,uolResult,uolComment) values(?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		// 这里一定要设置为setString
		stmt.setString(1, DateFormat.getDateTimeInstance().format(cust.getTime()));
		stmt.setString(2, cust.getIncident());
		stmt.setString(3, cust.getUserName());
		stmt.setInt(4, cust.getResult());
		stmt.setString(5, cust.getComment());
		try {
			stmt.executeUpdate();
		} finally {
			connectionPool.releaseConnection(conn);
		}
	}
	/**
	 * Changes only comment and incident of the row with the object's number; no change is fired.
	 */
	public void update(UserOperateLog cust) throws Exception {
		Connection conn = connectionPool.getConnection();

		String sql = "update UserOperateLog set uolComment=?, uolIncident=? where uolNo=?";
		PreparedStatement stmt = conn.prepareStatement(sql);

		stmt.setString(1, cust.getComment());
		stmt.setString(2, cust.getIncident());
		stmt.setInt(3, cust.getNo());
		try {
			stmt.executeUpdate();
		} finally {
			connectionPool.releaseConnection(conn);
		}
	}

	public static void main(String[] args) throws Exception {
		ModelUserOperateLog model = new ModelDBImplUserOperateLog();
		System.out.println(model.get());
	}

	/**
	 * Writes the most recently loaded list, so the export reflects the last query's condition.
	 */
	@Override
	public void exportExcel(String excelPath) throws Exception {
		 ExcelBeanToolKit.exportExcelUOL(excelPath,list);
	}
}
