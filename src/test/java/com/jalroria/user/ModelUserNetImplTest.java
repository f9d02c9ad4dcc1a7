/*
 * Runs an IOThread server on a loopback port with the local user and privilege models registered
 * under "User" and "Privilege". The tests then use ModelUserNetImpl and ModelPrivilegeNetImpl,
 * which go through that server, and check the effects by reading the local model directly. The
 * static user, group and privilege are shared by both tests and deleted after the class.
 */
package com.jalroria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.server.IOThread;
import com.jalroria.server.MainServer;
import com.jalroria.user.db.ModelDBImplPrivilege;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ModelUser;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 远程管理的用户与权限：经套接字把用户命令交给服务器的IOThread，在服务器的数据库模型上执行
 */
public class ModelUserNetImplTest {
	/**
	 * The local database model both serves the server side and verifies results independently of
	 * the network models.
	 */
	static ModelUser local = ModelUserDBImpl.getInstance();
	static User user = new User();
	static Group group = new Group("utest_netgroup", "远程组");
	static Privilege priv = new Privilege("utest_netpriv", "远程权限");

	@BeforeClass
	public static void startServer() throws Exception {
		MainServer.models.put("User", local);
		MainServer.models.put("Privilege", ModelDBImplPrivilege.getInstance());
		final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					while (true)
						new IOThread(ss.accept()).start();
				} catch (Exception e) {
				}
			}
		}.start();
		MvcProperties.hostName = "127.0.0.1";
		MvcProperties.port = ss.getLocalPort();
		user.setName("utest_netuser");
		user.setPassword("n1");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		local.delete(user);
		local.delete(group);
		ModelDBImplPrivilege.getInstance().delete(priv);
	}

	/**
	 * Returns the very User passed to check when the password is accepted, so hasPrivilege reads
	 * what check gave it; returns null otherwise.
	 */
	static User check(String password) throws Exception {
		User u = new User();
		u.setName(user.getName());
		u.setPassword(password);
		return local.check(u) ? u : null;
	}

	@Test
	public void usersGroupsAndPasswordThroughServerCommands() throws Exception {
		ModelUser model = ModelUserNetImpl.getInstance();
		model.insert(group);
		model.insert(user);
		model.insert(user, group);
		// After the membership insert, the user's group list prints as exactly "[utest_netgroup]".
		assertEquals("[utest_netgroup]", model.getUser(true).get(model.getIndex(user)).getGroups().toString());

		// ClientOp is granted to the group, and the user must gain it through membership; removing
		// it from the group must take it away.
		model.insert(group, new Privilege("ClientOp", null));
		assertTrue(check("n1").hasPrivilege("ClientOp"));
		model.delete(group, new Privilege("ClientOp", null));
		assertFalse(check("n1").hasPrivilege("ClientOp"));

		model.changePassword(user, "n2");
		assertTrue(check("n2") != null);
		// The old password must no longer be accepted.
		assertTrue(check("n1") == null);

		model.delete(user, group);
		assertTrue(model.get(user).isEmpty());
		model.delete(user);
		model.delete(group);
		// The lists are reloaded so that getIndex returns -1 from current server state, not from a
		// cached list.
		model.getUser(true);
		model.getGroup(true);
		assertEquals(-1, model.getIndex(user));
		assertEquals(-1, model.getIndex(group));
	}

	@Test
	public void privilegesThroughServerCommands() throws Exception {
		// The update sends a new Privilege with the same name, so the brief is replaced on the
		// existing entry.
		ModelPrivilege model = ModelPrivilegeNetImpl.getInstance();
		model.insert(priv);
		model.update(new Privilege(priv.getName(), "改后"));
		assertEquals("改后", model.get(null).get(model.getIndex(priv)).getBrief());
		model.delete(priv);
		assertFalse(model.get(null).contains(priv));
	}
}
