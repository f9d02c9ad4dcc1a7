package com.jalroria.user.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.junit.After;
import org.junit.Test;

/**
 * 本地数据库中的用户：登录验证、用户与组的增删改、组权限的授予与收回
 */
public class ModelUserDBImplTest {
	ModelUser model = ModelUserDBImpl.getInstance();
	User user = user("utest_user", "p1");
	Group group = new Group("utest_group", "测试组");

	static User user(String name, String password) {
		User u = new User();
		u.setName(name);
		u.setPassword(password);
		return u;
	}

	@After
	public void cleanUp() throws Exception {
		model.delete(user);
		model.delete(group);
	}

	@Test
	public void checkAcceptsRightPasswordWithGroupsAndRefusesWrongOne() throws Exception {
		User admin = user("admin", "admin");
		assertTrue(model.check(admin));
		assertTrue(admin.hasPrivilege("SuperPrivilege"));
		assertTrue(admin.hasPrivilege("NoSuch,LogPrivilege"));
		assertFalse(model.check(user("admin", "wrong")));
		assertFalse(model.check(user("utest_nobody", "admin")));
	}

	@Test
	public void userInsertUpdateDeleteAndGroupLink() throws Exception {
		model.insert(group);
		model.insert(user);
		model.insert(user, group);
		User u = model.getUser(true).get(model.getIndex(user));
		assertEquals("[utest_group]", u.getGroups().toString());
		assertEquals(1, model.getUserByGroup("utest_group").size());

		u.setT1("工程商A");
		u.setPassword("p2");
		model.update(u);
		u = model.getUser(true).get(model.getIndex(user));
		assertEquals("工程商A", u.getT1());
		assertTrue(model.check(user("utest_user", "p2")));

		model.delete(u, group);
		assertTrue(model.get(u).isEmpty());
		model.delete(u);
		assertFalse(model.getUser(true).contains(user));
	}

	@Test
	public void givingAndTakingGroupPrivilegeChangesHasPrivilege() throws Exception {
		model.insert(group);
		model.insert(user);
		model.insert(user, group);
		assertTrue(model.check(user));
		assertFalse(user.hasPrivilege("LogPrivilege"));

		model.insert(group, new Privilege("LogPrivilege", null));
		assertTrue(model.check(user));
		assertTrue(user.hasPrivilege("LogPrivilege"));
		assertFalse(user.hasPrivilege("SuperPrivilege"));

		model.delete(group, new Privilege("LogPrivilege", null));
		assertTrue(model.check(user));
		assertFalse(user.hasPrivilege("LogPrivilege"));
	}
}
