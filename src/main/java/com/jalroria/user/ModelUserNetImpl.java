/*
 * Client-side user and group model for remote management. Every operation goes through send, which
 * writes a command over the shared Client and returns the reply only if its class matches exactly.
 * Changes go through change, which then dirties both caches and notifies the one view. Membership
 * and group-privilege edits reload the full server list, edit the object locally and send an
 * update of the whole user or group.
 */
package com.jalroria.user;

import com.jalroria.remoteManagement.Client;
import com.jalroria.remoteManagement.CommandRMLogin;
import com.jalroria.server.Command;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程管理中的用户与组，经remoteManagement.Client由服务器的用户命令读写
 */
public class ModelUserNetImpl implements ModelUser {
	private List<User> userList;
	private List<Group> groupList;
	private ViewUser view;
	private String cond;
	private String condGroup;
	private boolean dirty = true;
	private boolean dirtyGroup = true;

	private static ModelUserNetImpl inst = new ModelUserNetImpl();

	public static ModelUser getInstance() {
		return inst;
	}

	private ModelUserNetImpl() {
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 发送命令，返回服务器送回的同类命令 */
	private Command send(Command com) throws Exception {
		Client client = Client.getInstance();
		client.write(com);
		Object obj = client.read();
		// An exact class match is required; any other reply, including null, throws with the reply
		// in its message.
		if (obj != null && obj.getClass() == com.getClass())
			return (Command) obj;
		throw new Exception(com.getClass().getSimpleName() + " failed:" + obj);
	}

	private void change(Command com, Object obj) throws Exception {
		// The change event runs only after send returns, so a failed command leaves the dirty
		// flags as they were.
		send(com);
		fireModelChange(obj);
	}

	public List<User> getUser() throws Exception {
		return getUser(cond);
	}

	public List<User> getUser(String cond) throws Exception {
		// Users are cached apart from groups, each with its own condition and dirty flag; null
		// conditions match each other.
		if (dirty || !same(cond, this.cond)) {
			userList = ((CommandGetUser) send(new CommandGetUser(AuthModel.getInstance().getUser(), cond))).get();
			this.cond = cond;
			dirty = false;
		}
		return userList;
	}

	public List<User> getUser(boolean auto) throws Exception {
		// Overwrites the dirty flag: true forces a refetch, while false reuses the cache unless no
		// list has been fetched yet.
		dirty = auto || userList == null;
		return getUser(cond);
	}

	public List<Group> getGroup() throws Exception {
		return getGroup(condGroup);
	}

	public List<Group> getGroup(String cond) throws Exception {
		if (dirtyGroup || !same(cond, this.condGroup)) {
			groupList = ((CommandGetGroup) send(new CommandGetGroup(AuthModel.getInstance().getUser(), cond))).get();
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
		// Fetches all users fresh with a null condition rather than reading the cache. It returns
		// the groups of the user that matches by equals; an unknown user gets a new empty list
		// that callers may add to.
		for (User x : ((CommandGetUser) send(new CommandGetUser(AuthModel.getInstance().getUser(), null))).get())
			if (x.equals(u))
				return x.getGroups();
		return new ArrayList<Group>();
	}

	public List<User> getUserByGroup(String g) throws Exception {
		List<User> list = new ArrayList<User>();
		for (User x : ((CommandGetUser) send(new CommandGetUser(AuthModel.getInstance().getUser(), null))).get())
			if (x.getGroups().contains(new Group(g, null)))
				list.add(x);
		return list;
	}

	public List<Privilege> get(Group group) throws Exception {
		for (Group x : ((CommandGetGroup) send(new CommandGetGroup(AuthModel.getInstance().getUser(), null))).get())
			if (x.equals(group))
				return x.getPrivileges();
		return new ArrayList<Privilege>();
	}

	public void insert(User u) throws Exception {
		change(new CommandInsertUser(u), u);
	}

	public void insert(Group g) throws Exception {
		change(new CommandInsertGroup(g), g);
	}

	/** 组的成员关系随用户一起保存 */
	public void insert(User u, Group g) throws Exception {
		// Starts from the server's current groups rather than those on u, adds g once, then sends
		// the whole user as an update.
		u.setGroups(get(u));
		if (!u.getGroups().contains(g))
			u.getGroups().add(g);
		update(u);
	}

	/** 组的权限随组一起保存 */
	public void insert(Group g, Privilege p) throws Exception {
		// Same pattern for privileges: reload, add p once, then update the whole group.
		g.setPrivileges(get(g));
		if (!g.getPrivileges().contains(p))
			g.getPrivileges().add(p);
		update(g);
	}

	public void delete(User user) throws Exception {
		change(new CommandDeleteUser(user), null);
	}

	public void delete(Group g) throws Exception {
		change(new CommandDeleteGroup(g), null);
	}

	public void update(Group g) throws Exception {
		change(new CommandUpdateGroup(g), g);
	}

	public void delete(User user, Group g) throws Exception {
		user.setGroups(get(user));
		// remove uses equals; if g is absent the list is unchanged and the update is still sent.
		user.getGroups().remove(g);
		update(user);
	}

	public void delete(Group g, Privilege p) throws Exception {
		g.setPrivileges(get(g));
		g.getPrivileges().remove(p);
		update(g);
	}

	public int getState(User u) throws Exception {
		return ((CommandGetState) send(new CommandGetState(u))).getState();
	}

	public void update(User user) throws Exception {
		change(new CommandUpdateUser(user), user);
	}

	public void setState(User user) throws Exception {
		change(new CommandSetState(user), user);
	}

	/** 服务器验证用户名和密码，并填入用户的组 */
	public boolean check(User user) throws Exception {
		// The reply command carries the result. Only on success are the server's groups set onto
		// user, and no change event fires.
		CommandRMLogin com = (CommandRMLogin) send(new CommandRMLogin(user));
		if (com.get())
			user.setGroups(com.getUser().getGroups());
		return com.get();
	}

	public void changePassword(User user, String password) throws Exception {
		change(new CommandChangePwd(user, password), user);
	}

	public int getIndex(User e) {
		// Indices refer to the cached user list, which is the one the user table shows.
		return userList == null ? -1 : userList.indexOf(e);
	}

	public int getIndex(Group e) {
		return groupList == null ? -1 : groupList.indexOf(e);
	}

	public void addViewListener(ViewUser view) {
		this.view = view;
	}

	private void fireModelChange(Object obj) {
		// Any change dirties both caches, so the next getUser and getGroup both refetch.
		dirty = true;
		dirtyGroup = true;
		if (view != null)
			view.processModelChange(obj);
	}
}
