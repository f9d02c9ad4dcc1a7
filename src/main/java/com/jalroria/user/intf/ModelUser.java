/*
 * Contract for user and group storage: users and groups are read all at once, by condition string
 * or with a boolean flag, and are written and deleted singly. Two-argument insert and delete calls
 * take user–group and group–privilege pairs. It also covers reading and setting a user's state, a
 * boolean check of a user, password change, position lookups and registering one ViewUser.
 */
package com.jalroria.user.intf;

import com.jalroria.user.ViewUser;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;

import java.util.List;

public interface ModelUser
{
	// user
	public List<User>	getUser()						throws Exception;
	public List<User>	getUser(String cond)			throws Exception;
	public List<User>	getUser(boolean auto)		throws Exception;
	

	// group
	public List<Group>	getGroup()						throws Exception;
	public List<Group>	getGroup(String cond)			throws Exception;
	public List<Group>	getGroup(boolean auto)		throws Exception;
	
	/**
	 * Overloads differ by argument type: a User yields a list of groups, a Group a list of
	 * privileges.
	 */
	public List<Group>	get(User u)				throws Exception;
	public List<User>	getUserByGroup(String g)		throws Exception;
	public List<Privilege>	get(Group user)			throws Exception;
	

	public void insert(User u)							throws Exception;
	public void insert(Group u)						throws Exception;
	public void insert(User u,	Group g)			throws Exception;
	public void insert(Group g,	Privilege p)	throws Exception;
	
	public void delete(User user)						throws Exception;
	public void delete(Group user)					throws Exception;
	public void update(Group u)						throws Exception;
	public void delete(User user, Group g)			throws Exception;
	public void delete(Group g, Privilege p)	throws Exception;
	
	public int getState(User u)						throws Exception;
	public void update(User user)						throws Exception;
	public void setState(User user)					throws Exception;
	public boolean check(User user)					throws Exception;
	public void	changePassword(User user, String password)		throws Exception;

	public int	getIndex(User e);
	public int	getIndex(Group e);
	public void addViewListener(ViewUser view);
}
