package com.jalroria.server;

import static com.jalroria.TempretureController.ViewTemConImplTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.client.Client;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.remoteManagement.CommandDelete;
import com.jalroria.remoteManagement.CommandGet;
import com.jalroria.remoteManagement.CommandInsert;
import com.jalroria.remoteManagement.CommandUpdate;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 服务器:IOThread在回环端口上执行工作站、中心和远程管理发来的命令
 */
public class MainServerTest {
	static final String MAC = "0a1b2c3d4e5f";
	static ModelServerImpl model;

	@BeforeClass
	public static void startServer() throws Exception {
		User session = user("admin", (short) 2, null);
		session.setName("ws5test"); // the server's own log rows, which cleanUp deletes
		AuthSession.getInstance().setUser(session);
		JFrameGuiSuper.gui = JFrameGuiServer.getGui();
		ModelDBImplTemCon.getInstance().init();
		model = ModelServerImpl.getInstance();
		MainServer.models.put("Server", model);
		MainServer.models.put("HistoryTem", ModelDBImplHistoryTem.getInstance());
		final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					while (true) {
						new IOThread(ss.accept()).start();
					}
				} catch (Exception e) {
				}
			}
		}.start();
		MvcProperties.hostName = "127.0.0.1";
		MvcProperties.port = ss.getLocalPort();
	}

	static User user(String name, short type, String hostId) throws Exception {
		User u = new User();
		u.setName(name);
		u.setPassword("admin");
		u.setType(type);
		u.setHostId(hostId);
		ModelUserDBImpl.getInstance().check(u);
		return u;
	}

	static Workstation wks(String postCode) {
		Workstation w = new Workstation();
		w.setPostCode(postCode);
		w.setMac(MAC);
		w.setCity("太原");
		w.setNet((byte) 1);
		return w;
	}

	static ResultSet query(String sql) throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			return conn.createStatement().executeQuery(sql);
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	@After
	public void cleanUp() throws Exception {
		Workstation w = model.exists(MAC);
		if (w != null) {
			model.delete(w);
		}
		sql("drop table if exists temT9001");
		sql("delete from TemConSet where Workstation=?", "T9001");
		sql("delete from UserOperateLog where uolUserName=?", "ws5test");
	}

	@Test
	public void remoteManagementManagesWorkstations() throws Exception {
		User op = user("admin", (short) 2, null);
		com.jalroria.remoteManagement.Client c = com.jalroria.remoteManagement.Client.getInstance();
		Workstation w = wks("T9001");
		c.write(new CommandInsert(op, w));
		assertTrue(c.read() instanceof CommandInsert);
		assertTrue(query("select count(*) from temT9001").next());

		w.setCity("大同");
		c.write(new CommandUpdate(op, w));
		assertTrue(c.read() instanceof CommandUpdate);
		c.write(new CommandGet(op));
		List<Workstation> list = ((CommandGet) c.read()).getList();
		assertEquals("大同", list.get(list.indexOf(w)).getCity());

		c.write(new CommandDelete(op, w));
		assertTrue(c.read() instanceof CommandDelete);
		assertNull(model.exists(MAC));
		ResultSet rs = query("select count(*) from Workstation where postCode='T9001'");
		rs.next();
		assertEquals(0, rs.getInt(1));
	}

	@Test
	public void workstationLoginRecordsAddressAndControllers() throws Exception {
		model.insert(wks("T9001"));
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(0x7101);
		tc.setTemConName((short) 1);
		List<TempretureController> tcs = new ArrayList<TempretureController>();
		tcs.add(tc);
		Client c = Client.getInstance();
		c.write(new CommandLogin(user("admin", (short) 0, "0A-1B-2C-3D-4E-5F"), tcs));
		assertTrue(((CommandLogin) c.read()).get());
		assertEquals("127.0.0.1", model.exists(MAC).getIp());
		assertTrue(query("select * from TemConSet where Workstation='T9001' and TemConAddrCode=28929").next());
	}

	@Test
	public void uploadLandsInWorkstationTable() throws Exception {
		model.insert(wks("T9001"));
		HistoryTem ht = new HistoryTem();
		ht.setTemConAddrCode(0x7101);
		ht.setTemConName(1);
		ht.setTemRoom(21.5f);
		ht.setDate(new Date(1800000L * (System.currentTimeMillis() / 1800000L)));
		List<HistoryTem> hts = new ArrayList<HistoryTem>();
		hts.add(ht);
		Client c = Client.getInstance();
		c.write(new CommandUpload(hts, "0A1B2C3D4E5F"));
		assertTrue(c.read() instanceof CommandUpload);
		ResultSet rs = query("select Temperature1 from temT9001 where TemConAddr=28929");
		assertTrue(rs.next());
		assertEquals(21.5f, rs.getFloat(1), 0.01);
	}

	@Test
	public void centreLoginReturnsListsAndIsRecorded() throws Exception {
		model.insert(wks("T9001"));
		Client c = Client.getInstance();
		c.write(new CommandCenterLogin(user("admin", (short) 3, "CENTRE-TEST"), "T9001"));
		CommandCenterLogin cl = (CommandCenterLogin) c.read();
		assertTrue(cl.get());
		assertTrue(cl.getList().contains(wks("T9001")));
		assertEquals("T9001", model.existsCenter("CENTRE-TEST").getWksName());
		String ids = "";
		for (MonitorLog m : cl.getListMon()) {
			ids += m.getHostId() + ",";
		}
		assertTrue(ids.contains("CENTRE-TEST,"));
	}

	// 定时任务与界面共用一个连接:并发的请求各自收到自己的应答
	@Test
	public void concurrentRequestsGetTheirOwnReplies() throws Exception {
		final Client c = Client.getInstance();
		final User op = user("admin", (short) 2, null);
		final List<Object> wrong = new ArrayList<Object>();
		Thread t = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 50; i++) {
						c.write(new CommandGet(op));
						Object o = c.read();
						if (!(o instanceof CommandGet)) {
							wrong.add(o);
						}
					}
				} catch (Exception e) {
					wrong.add(e);
				}
			}
		};
		t.start();
		for (int i = 0; i < 50; i++) {
			c.write("ping");
			Object o = c.read();
			if (!(o instanceof String)) {
				wrong.add(o);
			}
		}
		t.join();
		assertEquals("[]", wrong.toString());
	}
}
