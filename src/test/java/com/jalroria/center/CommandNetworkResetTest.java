/*
 * Starts the main server, registers a workstation by MAC, sets a local user of type 0 whose hostId
 * names the same MAC and a remote user of type 3, then runs CommandNetworkReset. The workstation
 * record found by MAC must then carry the local address 127.0.0.1. After each test, the remote
 * user is cleared and MainServerTest's cleanup runs.
 */
package com.jalroria.center;

import static org.junit.Assert.assertEquals;

import com.jalroria.server.MainServerTest;
import com.jalroria.server.ModelServerImpl;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 网络重置在中心的连接线程中执行:工作站须以本机用户重新登录服务器
 */
public class CommandNetworkResetTest {
	@BeforeClass
	public static void startServer() throws Exception {
		MainServerTest.startServer();
	}

	@After
	public void cleanUp() throws Exception {
		AuthSession.getInstance().setUserRemote(null);
		new MainServerTest().cleanUp();
	}

	/**
	 * Both users log in as admin/admin and differ only in type and hostId.
	 */
	static User user(short type, String hostId) {
		User u = new User();
		u.setName("admin");
		u.setPassword("admin");
		u.setType(type);
		u.setHostId(hostId);
		return u;
	}

	@Test
	public void reLogsInAsTheWorkstationsOwnUser() throws Exception {
		Workstation w = new Workstation();
		w.setPostCode("T9001");
		w.setMac("0a1b2c3d4e5f");
		w.setNet((byte) 1);
		ModelServerImpl.getInstance().insert(w);
		// The hostId is the same six bytes as the stored MAC, written in upper case with dashes,
		// while the record is stored and looked up in lower case without separators.
		AuthSession.getInstance().setUser(user((short) 0, "0A-1B-2C-3D-4E-5F"));
		AuthSession.getInstance().setUserRemote(user((short) 3, "CENTRE-TEST"));
		new CommandNetworkReset().execute();
		assertEquals("127.0.0.1", ModelServerImpl.getInstance().exists("0a1b2c3d4e5f").getIp());
	}
}
