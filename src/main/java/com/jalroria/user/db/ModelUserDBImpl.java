/*
 * Stores users, groups and privileges in the database tables named below. It reads them through
 * pooled connections and writes them with parameterized statements. The user list and the group
 * list are each cached along with the where-condition that loaded them. Every insert, update and
 * delete ends in fireModelChange, which marks both caches stale and notifies the one registered
 * view. Loading a user also loads its groups, and loading a group loads its privileges, so each
 * user carries the full tree. getInstance hands out one shared instance.
 */
package com.jalroria.user.db;

import com.jalroria.user.ViewUser;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 用户、组及其权限，保存在UserInfo、UserGroup、UserInGroup、GroupPrivilege表中
 */
public class ModelUserDBImpl implements ModelUser {
	static Logger logger = Logger.getLogger(ModelUserDBImpl.class);
	/**
	 * Result of the last getUser load; reused only while dirty is false and the requested
	 * condition equals cond.
	 */
	private List<User> userList;
	private List<Group> groupList;
	private ViewUser view;
	/**
	 * Where-condition that produced userList; compared with same, so two nulls count as a match.
	 */
	private String cond;
	private String condGroup;
	/**
	 * Starts true so the first getUser call queries the database; fireModelChange sets it again
	 * after each write.
	 */
	private boolean dirty = true;
	private boolean dirtyGroup = true;
	private ConnectionPool cp;
	private static ModelUserDBImpl inst;

	/**
	 * Synchronized so two first callers cannot each create an instance with its own caches and
	 * view.
	 */
	public static synchronized ModelUser getInstance() {
		if (inst == null)
			inst = new ModelUserDBImpl();
		return inst;
	}

	private ModelUserDBImpl() {
		cp = ConnectionPool.getInstance();
	}

	/**
	 * Null-aware string equality: same(null, null) is true, same(null, "a") is false, otherwise
	 * String.equals decides.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 执行一条带参数的更新语句 */
	private void execute(String sql, Object... values) throws Exception {
		// Values bind to the placeholders in order, starting at index 1; the connection goes back
		// to the pool in finally even when the update throws.
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				stmt.setObject(i + 1, values[i]);
			stmt.executeUpdate();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
	}

	/** cond为where条件，其中的?由value填入 */
	private List<User> queryUser(String cond, String value) throws Exception {
		List<User> list = new ArrayList<User>();
		Connection conn = cp.getConnection();
		try {
			// cond is pasted into the SQL text as is; when value is not null it binds the first ?
			// in cond, otherwise cond must hold no placeholder.
			StringBuilder sql = new StringBuilder("select * from UserInfo");
			// A null or empty cond selects every row, still ordered by name.
			if (cond != null && !cond.equals(""))
				sql.append(" where ").append(cond);
			sql.append(" order by name ASC");
			PreparedStatement stmt = conn.prepareStatement(sql.toString());
			try {
			if (value != null)
				stmt.setString(1, value);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				User u = new User();
				u.setName(rs.getString("name"));
				u.setPassword(rs.getString("password"));
				u.setType(rs.getShort("type"));
				u.setState(rs.getByte("state"));
				u.setT1(rs.getString("t1"));
				u.setT2(rs.getString("t2"));
				list.add(u);
			}
			rs.close();
			} finally {
				stmt.close();
			}
		} finally {
			cp.releaseConnection(conn);
		}
		// Groups load after the connection is released, so only one pooled connection is held at a
		// time; e.g. 3 users in 2 groups each cost 1 + 3 + 6 = 10 queries.
		for (User u : list)
			u.setGroups(get(u));
		return list;
	}

	/**
	 * sql is the complete statement; its rows must carry GroupName and brief, and value, when not
	 * null, binds its first ?.
	 */
	private List<Group> queryGroup(String sql, String value) throws Exception {
		List<Group> list = new ArrayList<Group>();
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			if (value != null)
				stmt.setString(1, value);
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				list.add(new Group(rs.getString("GroupName"), rs.getString("brief")));
			rs.close();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
		// Each group's privileges load after release, one extra query per group.
		for (Group g : list)
			g.setPrivileges(get(g));
		return list;
	}

	public List<User> getUser() throws Exception {
		return getUser(cond);
	}

	/**
	 * Reloads only when a write has marked the cache dirty or cond differs from the cached
	 * condition; otherwise it returns the very list object of the last call.
	 */
	public synchronized List<User> getUser(String cond) throws Exception {
		if (dirty || !same(cond, this.cond)) {
			userList = queryUser(cond, null);
			this.cond = cond;
			dirty = false;
		}
		return userList;
	}

	public List<User> getUser(boolean auto) throws Exception {
		// auto true forces a reload. auto false reloads only if nothing is cached yet, and it also
		// clears a dirty mark left by an earlier write, so the cached list comes back.
		dirty = auto || userList == null;
		return getUser(cond);
	}

	public List<Group> getGroup() throws Exception {
		return getGroup(condGroup);
	}

	public synchronized List<Group> getGroup(String cond) throws Exception {
		// Same caching rule as getUser(String), applied to groupList and condGroup; cond is placed
		// after where without change.
		if (dirtyGroup || !same(cond, this.condGroup)) {
			StringBuilder sql = new StringBuilder("select * from UserGroup");
			if (cond != null && !cond.equals(""))
				sql.append(" where ").append(cond);
			sql.append(" order by GroupName ASC");
			groupList = queryGroup(sql.toString(), null);
			this.condGroup = cond;
			dirtyGroup = false;
		}
		return groupList;
	}

	public List<Group> getGroup(boolean auto) throws Exception {
		dirtyGroup = auto || groupList == null;
		return getGroup(condGroup);
	}

	public List<Group> get(User u) throws Exception {
		// Groups joined to the user through UserInGroup, ordered by group name, each with its
		// privileges loaded by queryGroup.
		return queryGroup("select g.GroupName, g.brief from UserGroup g, UserInGroup ug"
				+ " where g.GroupName=ug.GroupName and ug.userName=? order by g.GroupName", u.getName());
	}

	public List<User> getUserByGroup(String g) throws Exception {
		// Users in group g, each with its groups, found by subquery; this bypasses the cached
		// userList.
		return queryUser("name in (select userName from UserInGroup where GroupName=?)", g);
	}

	public List<Privilege> get(Group group) throws Exception {
		// Privileges linked to the group through GroupPrivilege, ordered by name; an unknown group
		// gives an empty list.
		List<Privilege> list = new ArrayList<Privilege>();
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("select p.name, p.brief from Privilege p, GroupPrivilege gp"
					+ " where p.name=gp.privilegeName and gp.GroupName=? order by p.name");
			stmt.setString(1, group.getName());
			ResultSet rs = stmt.executeQuery();
			while (rs.next())
				list.add(new Privilege(rs.getString("name"), rs.getString("brief")));
			rs.close();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
		return list;
	}

	/** 新增用户，连同其所属的组 */
	public void insert(User u) throws Exception {
		// Each execute call takes its own pooled connection, so if a later membership insert
		// fails, the rows already written stay.
		execute("insert into UserInfo(name,password,type,state,t1,t2) values(?,?,?,?,?,?)", u.getName(),
				u.getPassword(), u.getType(), u.getState(), u.getT1(), u.getT2());
		// A null group list inserts the user alone.
		if (u.getGroups() != null)
			for (Group g : u.getGroups())
				execute("insert into UserInGroup(userName,GroupName) values(?,?)", u.getName(), g.getName());
		fireModelChange(u);
	}

	/** 新增组，连同其权限 */
	public void insert(Group g) throws Exception {
		execute("insert into UserGroup(GroupName,brief) values(?,?)", g.getName(), g.getBrief());
		// A null privilege list inserts the group alone.
		if (g.getPrivileges() != null)
			for (Privilege p : g.getPrivileges())
				execute("insert into GroupPrivilege(GroupName,privilegeName) values(?,?)", g.getName(), p.getName());
		fireModelChange(g);
	}

	public void insert(User u, Group g) throws Exception {
		execute("insert into UserInGroup(userName,GroupName) values(?,?)", u.getName(), g.getName());
		fireModelChange(u);
	}

	public void insert(Group g, Privilege p) throws Exception {
		execute("insert into GroupPrivilege(GroupName,privilegeName) values(?,?)", g.getName(), p.getName());
		fireModelChange(g);
	}

	public void delete(User user) throws Exception {
		// Membership rows are removed before the user row; the view is told with null rather than
		// the deleted object.
		execute("delete from UserInGroup where userName=?", user.getName());
		execute("delete from UserInfo where name=?", user.getName());
		fireModelChange(null);
	}

	public void delete(Group g) throws Exception {
		// Memberships and privilege links go first, then the group row itself.
		execute("delete from UserInGroup where GroupName=?", g.getName());
		execute("delete from GroupPrivilege where GroupName=?", g.getName());
		execute("delete from UserGroup where GroupName=?", g.getName());
		fireModelChange(null);
	}

	/** 修改组的说明；privileges不为null时以其替换组的权限 */
	public void update(Group g) throws Exception {
		execute("update UserGroup set brief=? where GroupName=?", g.getBrief(), g.getName());
		// A null list, as PanelGroupPrivilege.get produces, keeps the stored links; any non-null
		// list, even an empty one, replaces them all.
		if (g.getPrivileges() != null) {
			execute("delete from GroupPrivilege where GroupName=?", g.getName());
			for (Privilege p : g.getPrivileges())
				execute("insert into GroupPrivilege(GroupName,privilegeName) values(?,?)", g.getName(), p.getName());
		}
		fireModelChange(g);
	}

	public void delete(User user, Group g) throws Exception {
		execute("delete from UserInGroup where userName=? and GroupName=?", user.getName(), g.getName());
		fireModelChange(user);
	}

	public void delete(Group g, Privilege p) throws Exception {
		execute("delete from GroupPrivilege where GroupName=? and privilegeName=?", g.getName(), p.getName());
		fireModelChange(g);
	}

	public int getState(User u) throws Exception {
		// Stays -1 when no row has this name; otherwise it holds the stored state widened to int.
		int state = -1;
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("select state from UserInfo where name=?");
			stmt.setString(1, u.getName());
			ResultSet rs = stmt.executeQuery();
			if (rs.next())
				state = rs.getInt(1);
			rs.close();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
		return state;
	}

	/** 修改用户；groups不为null时以其替换用户所属的组 */
	public void update(User u) throws Exception {
		execute("update UserInfo set password=?,type=?,state=?,t1=?,t2=? where name=?", u.getPassword(),
				u.getType(), u.getState(), u.getT1(), u.getT2(), u.getName());
		// A null list, as PanelUser.get produces, keeps memberships; a non-null list replaces them
		// all.
		if (u.getGroups() != null) {
			execute("delete from UserInGroup where userName=?", u.getName());
			for (Group g : u.getGroups())
				execute("insert into UserInGroup(userName,GroupName) values(?,?)", u.getName(), g.getName());
		}
		fireModelChange(u);
	}

	public void setState(User user) throws Exception {
		execute("update UserInfo set state=? where name=?", user.getState(), user.getName());
		fireModelChange(user);
	}

	/**
	 * 用户名和密码正确时返回true，并填入用户的组及权限、状态、t1、t2；类型保留登录方式
	 */
	public boolean check(User user) throws Exception {
		// A null user or a null name fails without any query.
		if (user == null || user.getName() == null)
			return false;
		List<User> list = queryUser("name=?", user.getName());
		// Only the first row by name is compared, null-aware; with no row or a mismatch, user is
		// returned unchanged.
		if (list.isEmpty() || !same(list.get(0).getPassword(), user.getPassword()))
			return false;
		// Groups, state, t1 and t2 are copied onto the caller's object; type and password keep
		// what the caller set.
		User u = list.get(0);
		user.setGroups(u.getGroups());
		user.setState(u.getState());
		user.setT1(u.getT1());
		user.setT2(u.getT2());
		return true;
	}

	public void changePassword(User user, String password) throws Exception {
		execute("update UserInfo set password=? where name=?", password, user.getName());
		fireModelChange(user);
	}

	public int getIndex(User e) {
		// Position in the cached list, matched by name equality; -1 when nothing is cached or the
		// name is absent. After a write the cache may not be reloaded yet.
		return userList == null ? -1 : userList.indexOf(e);
	}

	public int getIndex(Group e) {
		return groupList == null ? -1 : groupList.indexOf(e);
	}

	public void addViewListener(ViewUser view) {
		// Holds a single view; a later call replaces the earlier one.
		this.view = view;
	}

	private void fireModelChange(Object obj) {
		// Both flags are set whatever changed, because each cached user carries groups and each
		// group carries privileges.
		dirty = true;
		dirtyGroup = true;
		if (view != null)
			view.processModelChange(obj);
	}
}
