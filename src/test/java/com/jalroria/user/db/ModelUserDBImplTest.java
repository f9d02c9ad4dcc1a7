/*
 * Checks login verification against the local database through the shared ModelUserDBImpl
 * instance. A correct password passes and loads the user's privileges, while a wrong password or
 * an unknown name fails.
 */
package com.jalroria.user.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.junit.Test;

/**
 * 本地数据库中的用户：登录验证
 */
public class ModelUserDBImplTest {
	ModelUser model = ModelUserDBImpl.getInstance();

	static User user(String name, String password) {
		User u = new User();
		u.setName(name);
		u.setPassword(password);
		return u;
	}

	@Test
	public void checkAcceptsRightPasswordWithGroupsAndRefusesWrongOne() throws Exception {
		User admin = user("admin", "admin");
		assertTrue(model.check(admin));
		assertTrue(admin.hasPrivilege("SuperPrivilege"));
		// The test expects a comma-separated name to pass for admin even though it includes
		// NoSuch.
		assertTrue(admin.hasPrivilege("NoSuch,LogPrivilege"));
		assertFalse(model.check(user("admin", "wrong")));
		assertFalse(model.check(user("utest_nobody", "admin")));
	}
}
