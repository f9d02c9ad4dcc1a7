/*
 * Exercises ModelServerNetImpl against the loopback server that MainServerTest starts. One test
 * inserts a workstation through the network model, reads it back by its T1 value, updates its city
 * and finds the change in the current list; then a monitoring centre logs in through Client with
 * CommandCenterLogin, and its host id must appear among the centres fetched. The other test checks
 * that centres read for the session user include one that logged in. After each test,
 * MainServerTest's cleanup removes the workstation.
 */
package com.jalroria.remoteManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.MainServerTest;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.domObject.User;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 远程管理:修改后的工作站和刷新后的监控中心取自服务器
 */
public class ModelServerNetImplTest {
	@BeforeClass
	public static void startServer() throws Exception {
		MainServerTest.startServer();
	}

	@After
	public void cleanUp() throws Exception {
		new MainServerTest().cleanUp();
	}

	/**
	 * Every call uses the same postcode and MAC, and the test looks up the updated workstation
	 * with wks(null).
	 */
	static Workstation wks(String city) {
		Workstation w = new Workstation();
		w.setPostCode("T9001");
		w.setMac("0a1b2c3d4e5f");
		w.setCity(city);
		w.setNet((byte) 1);
		return w;
	}

	/** a centre with this host id logs in to the server for workstation T9001 */
	static void centreLogsIn(String hostId) throws Exception {
		User centre = new User();
		centre.setName("admin");
		centre.setPassword("admin");
		centre.setType((short) 3);
		centre.setHostId(hostId);
		com.jalroria.client.Client c = com.jalroria.client.Client.getInstance();
		c.write(new CommandCenterLogin(centre, "T9001"));
		// The reply is the same command type, whose get reports whether the centre's login was
		// accepted.
		assertTrue(((CommandCenterLogin) c.read()).get());
	}

	@Test
	public void changedWorkstationAndNewCentreAreShown() throws Exception {
		ModelServer net = ModelServerNetImpl.getInstance();
		Workstation w = wks("太原");
		w.setT1("ORGT");
		net.insert(w);
		assertEquals(Arrays.asList(w), net.get("ORGT"));
		net.update(wks("大同"));
		List<Workstation> list = net.getWorkstationsCurr(0);
		assertEquals("大同", list.get(list.indexOf(wks(null))).getCity());

		centreLogsIn("CENTRE-NET");
		String ids = "";
		// Host ids are joined with a trailing comma, so contains matches a whole id:
		// "CENTRE-NETX," would not match "CENTRE-NET,".
		for (MonitorLog m : net.getCenter((String) null)) {
			ids += m.getHostId() + ",";
		}
		assertTrue(ids.contains("CENTRE-NET,"));
	}

	@Test
	public void centresOfTheUserAreKeptFromTheServersReply() throws Exception {
		centreLogsIn("CENTRE-ORG");
		ModelServer net = ModelServerNetImpl.getInstance();
		User me = AuthModel.getInstance().getUser();
		// get(me) runs before getCenter(me); the centres read afterwards must include the one that
		// just logged in.
		net.get(me);
		String ids = "";
		for (MonitorLog m : net.getCenter(me)) {
			ids += m.getHostId() + ",";
		}
		assertTrue(ids.contains("CENTRE-ORG,"));
	}
}
