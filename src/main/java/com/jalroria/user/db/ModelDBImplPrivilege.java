/*
 * Database-backed privilege model over the Privilege table; a delete also removes the privilege's
 * GroupPrivilege links. Writes go through execute, which runs one parameterized statement on a
 * pooled connection, returns the connection, then dirties the cache and notifies the view. Reads
 * cache the list per condition until a write dirties it, and the singleton is created lazily under
 * the class lock.
 */
package com.jalroria.user.db;

import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限定义，保存在Privilege表中
 */
public class ModelDBImplPrivilege implements ModelPrivilege {
	private List<Privilege> list;
	private ViewPrivilege view;
	private String cond;
	private boolean dirty = true;
	private ConnectionPool cp;
	private static ModelDBImplPrivilege inst;

	public static synchronized ModelPrivilege getInstance() {
		if (inst == null)
			inst = new ModelDBImplPrivilege();
		return inst;
	}

	private ModelDBImplPrivilege() {
		cp = ConnectionPool.getInstance();
	}

	private void execute(String sql, String... values) throws Exception {
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			try {
				// JDBC parameters are 1-based, so values[0] binds to the first placeholder.
				for (int i = 0; i < values.length; i++)
					stmt.setString(i + 1, values[i]);
				stmt.executeUpdate();
			} finally {
				stmt.close();
			}
		} finally {
			// Released in finally so a failed statement still returns its connection; a failure
			// also skips the change event.
			cp.releaseConnection(conn);
		}
		fireModelChange(null);
	}

	public void insert(Privilege priv) throws Exception {
		execute("insert into Privilege(name,brief) values(?,?)", priv.getName(), priv.getBrief());
	}

	public void delete(Privilege priv) throws Exception {
		// Link rows are removed first so that none refers to a missing privilege; each statement
		// fires its own change event.
		execute("delete from GroupPrivilege where privilegeName=?", priv.getName());
		execute("delete from Privilege where name=?", priv.getName());
	}

	public void update(Privilege priv) throws Exception {
		execute("update Privilege set brief=? where name=?", priv.getBrief(), priv.getName());
	}

	public List<Privilege> get() throws Exception {
		return get(cond);
	}

	public synchronized List<Privilege> get(String cond) throws Exception {
		// Reload when dirty or when the condition differs, with null matching null.
		if (dirty || !(cond == this.cond || (cond != null && cond.equals(this.cond)))) {
			List<Privilege> l = new ArrayList<Privilege>();
			Connection conn = cp.getConnection();
			try {
				Statement stmt = conn.createStatement();
				StringBuilder sql = new StringBuilder("select * from Privilege");
				// A null or empty condition lists all rows; otherwise it becomes the where clause.
				// Rows are sorted by name either way.
				if (cond != null && !cond.equals(""))
					sql.append(" where ").append(cond);
				sql.append(" order by name ASC");
				ResultSet rs = stmt.executeQuery(sql.toString());
				while (rs.next())
					l.add(new Privilege(rs.getString("name"), rs.getString("brief")));
				rs.close();
				stmt.close();
			} finally {
				cp.releaseConnection(conn);
			}
			// Rows are built into a local list, so a failed query keeps the old cache and dirty
			// flag.
			list = l;
			this.cond = cond;
			dirty = false;
		}
		return list;
	}

	public int getIndex(Privilege e) {
		return list == null ? -1 : list.indexOf(e);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void addViewListener(ViewPrivilege view) {
		this.view = view;
	}

	private void fireModelChange(Object obj) {
		dirty = true;
		if (view != null)
			view.processModelChange(obj);
	}
}
