/*
 * Keeps a cached list of workstation registration rows read from the wksRegInfo table through the
 * shared connection pool, and writes inserts, updates and deletes back with prepared statements.
 * Reads go through get(cond), which reruns the query only when the cache is marked dirty or the
 * filter differs from the one used last. Each successful write calls fireModelChange, which marks
 * the cache dirty and notifies the single registered view so it can reload. getByIndex and
 * exportExcel work on whatever list the last get produced, so get must run before them.
 */
package com.jalroria.wksRegister;

import com.jalroria.View;
import com.jalroria.excel.ExcelWksReg;
import com.jalroria.user.domObject.User;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.wksRegister.ORM.WksRegInfo;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModelWksRegDBImpl implements ModelWksReg {
	/**
	 * One list instance is cleared and refilled in place on each reload, so a caller holding the
	 * returned reference sees its contents change.
	 */
	private List<WksRegInfo> userList;
	private View view;
	/**
	 * Filter text used by the last successful query; get compares against it to decide whether the
	 * cached rows can be reused.
	 */
	private String cond;
	/**
	 * Starts true so the first get always queries the database.
	 */
	private boolean dirty = true;
	private ConnectionPool cp = ConnectionPool.getInstance();
	private static ModelWksRegDBImpl inst = new ModelWksRegDBImpl();

	public static ModelWksReg getInstance() {
		return inst;
	}

	private ModelWksRegDBImpl() {

	}

	@Override
	public void setDirty() {
		dirty = true;
	}

	@Override
	public void delete(User user, WksRegInfo ui) throws Exception {
		// A null row is ignored without touching the database or notifying the view.
		if (ui == null)
			return;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = cp.getConnection();
			stmt = conn.prepareStatement(
					"delete from wksRegInfo where t1=?;");
			// The integer key is bound as text, e.g. t1 7 becomes "7".
			stmt.setString(1, String.valueOf(ui.getT1()));
			stmt.executeUpdate();
		} finally {
			closeStatement(stmt);
			cp.releaseConnection(conn);
		}
		// Runs only after the statement and connection are released; an exception from
		// executeUpdate skips the notification.
		fireModelChange(null);
	}

	@Override
	public List<WksRegInfo> get() throws Exception {
		return get(null);
	}

	@Override
	public List<WksRegInfo> get(String cond) throws Exception {
		// Two null filters count as equal, so get() after get() reuses the cache while clean; a
		// cached "mac like '%A%'" followed by get(null) reruns the query.
		if (dirty || !(cond == this.cond || (cond != null && cond.equals(this.cond)))) {
			Connection conn = null;
			ResultSet rs = null;
			Statement stmt = null;
			try {
				conn = cp.getConnection();
				stmt = conn.createStatement();
				StringBuilder sql = new StringBuilder("select * from wksRegInfo");
				// An empty filter adds no WHERE clause, yet it is stored as "" and so still counts
				// as different from null on the next call.
				if (cond != null && !cond.equals("")) {
					sql.append(" where ");
					// The filter is appended as raw SQL text, so it must already be a valid
					// expression with its literals escaped, as the search listener in
					// ViewWksRegImpl builds it.
					sql.append(cond);
				}
				sql.append(" order by mac ASC");
				rs = stmt.executeQuery(sql.toString());
			// The old rows are cleared only after executeQuery returns, so a query that fails
			// leaves the previous list in place.
			if (userList == null)
				userList = new ArrayList<WksRegInfo>();
			else
				userList.clear();
			while (rs.next()) {
				WksRegInfo ui = new WksRegInfo();
				ui.setMac(rs.getString("mac"));
				ui.setMachineCode(rs.getString("machineCode"));
				ui.setDate(rs.getString("date"));
				ui.setNodeNumber(rs.getString("nodeNumber"));
				ui.setUseNumber(rs.getString("useNumber"));
				ui.setRegisterCode(rs.getString("registerCode"));
				ui.setMode(rs.getString("mode"));
				ui.setUser(rs.getString("user"));
				ui.setDateOp(rs.getString("dateOp"));
				ui.setT1(rs.getInt("t1"));
				ui.setT2(rs.getString("t2"));
				userList.add(ui);
			}
			} finally {
				closeResultSet(rs);
				closeStatement(stmt);
				cp.releaseConnection(conn);
			}
			// Cache state is updated only after a full read; if anything threw, dirty stays set
			// and the next call retries.
			dirty = false;
			this.cond = cond;
		}
		return userList;
	}

	@Override
	public void insert(User user, WksRegInfo ui) throws Exception {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = cp.getConnection();
			// Placeholder position counter; the setString calls below must follow the column order
			// in the SQL exactly.
			int i = 1;
			// t1 is not written here, while update and delete select rows by t1.
			stmt = conn.prepareStatement(
					"insert into wksRegInfo(mac,machineCode,date,nodeNumber,useNumber,registerCode,mode,user,dateOp,t2,t3) values(?,?,?,?,?,?,?,?,?,?,?)");
			stmt.setString(i++, ui.getMac());
			stmt.setString(i++, ui.getMachineCode());
			stmt.setString(i++, ui.getDate());
			stmt.setString(i++, ui.getNodeNumber());
			stmt.setString(i++, ui.getUseNumber());
			stmt.setString(i++, ui.getRegisterCode());
			stmt.setString(i++, ui.getMode());
			// Without a user the user column is stored as SQL NULL.
			String userName = user == null?null:user.getName();
			stmt.setString(i++, userName);
			// The operation time comes from the current clock in the default locale's date-time
			// format, not from ui.getDateOp().
			stmt.setString(i++, DateFormat.getDateTimeInstance().format(new Date()));
			stmt.setString(i++, ui.getT2());
			stmt.setString(i++, ui.getT3());
			stmt.executeUpdate();
		} catch (SQLException e) {
			System.out.println("插入失败");
			e.printStackTrace();
			// Rethrown after logging so the caller sees the failure and no change event fires.
			throw e;
		} finally {
			closeStatement(stmt);
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	private void fireModelChange(Object object) {
		// Forces the next get to query again even when the filter is unchanged.
		dirty = true;
		if (view != null) {
			view.processModelChange(object);
		}
	}

	/**
	 * Close errors are printed and swallowed so the connection release that follows in each
	 * finally block still runs.
	 */
	private static void closeStatement(Statement s) {
		if (s == null)
			return;
		try {
			s.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static void closeResultSet(ResultSet r) {
		if (r == null)
			return;
		try {
			r.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(User user, WksRegInfo ui) throws Exception {
		if (ui == null)
			return;
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = cp.getConnection();
			stmt = conn.prepareStatement(
					"update wksRegInfo set machineCode=?,registerCode=?,mode=?,useNumber=?,nodeNumber=?,date=?,dateOp=?,user=?,t3=?,t2=? where t1=?;");
			int i = 1;
			// null fields are stored as SQL NULL
			stmt.setString(i++, ui.getMachineCode());
			stmt.setString(i++, ui.getRegisterCode());
			stmt.setString(i++, ui.getMode());
			stmt.setString(i++, ui.getUseNumber());
			stmt.setString(i++, ui.getNodeNumber());
			stmt.setString(i++, ui.getDate());
			stmt.setString(i++, ui.getDateOp());
			stmt.setString(i++, ui.getUser());
			stmt.setString(i++, ui.getT3());
			stmt.setString(i++, ui.getT2());
			stmt.setString(i++, String.valueOf(ui.getT1()));
			stmt.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeStatement(stmt);
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	@Override
	public void exportExcel(String path) throws Exception {
		ExcelWksReg eb = new ExcelWksReg();
		// Exports the rows cached by the last get; before any get the list is null.
		eb.exportExcel(path,userList);
		// Records the export in the operation log only after the file export returns without
		// throwing.
		ModelDBImplUserOperateLog.getInstance().insert((byte)15,1);
	}

	@Override
	public WksRegInfo getByIndex(int index) {
		// Unlike the network model there is no range check: an index outside the list throws, as
		// does a call before any get.
		return userList.get(index);
	}

	@Override
	public void addViewListener(View view) {
		// Only one view is held; a later call replaces the earlier one.
		this.view = view;
		
	}

}
