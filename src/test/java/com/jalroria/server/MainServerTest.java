/*
 * Runs the server's command handling in-process: startServer installs a session user and the
 * server GUI, registers the models IOThread serves, accepts connections on a loopback port the
 * system picks, and points the client's MvcProperties at it. Other test classes reuse startServer
 * and cleanUp. Tests send commands through Client and check the rows they leave: a workstation
 * login storing its IP and controllers, a history upload into temT9001, a payment upload into
 * payT9001, and a non-command object that ends the connection. cleanUp deletes the workstation
 * found by MAC and the rows and tables named after T9001, T9002, 0x7101 and 0x7102.
 */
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
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
	/**
	 * Every workstation from wks carries this MAC, so cleanUp finds whichever one a test inserted
	 * through exists(MAC).
	 */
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

	/**
	 * Builds a User with password admin and runs it through ModelUserDBImpl.check before returning
	 * it.
	 */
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
		sql("drop table if exists payT9001");
		sql("delete from payment where TemConAddr in (?,?)", 0x7101, 0x7102);
		sql("delete from TemConSet where Workstation in (?,?)", "T9001", "T9002");
		sql("delete from UserOperateLog where uolUserName=?", "ws5test");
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
		// The MAC is sent with hyphens and capitals, yet exists(MAC) with the plain lowercase form
		// must find the workstation with the loopback address as its IP.
		c.write(new CommandLogin(user("admin", (short) 0, "0A-1B-2C-3D-4E-5F"), tcs));
		assertTrue(((CommandLogin) c.read()).get());
		assertEquals("127.0.0.1", model.exists(MAC).getIp());
		// 28929 is 0x7101 in decimal.
		assertTrue(query("select * from TemConSet where Workstation='T9001' and TemConAddrCode=28929").next());
		// a second workstation numbers its boxes alike: the server keeps its controller apart
		sql("insert into TemConSet (TemConAddrCode,TemConName,Workstation,TemConAddr1) values(?,?,?,?)", 0x7101, 1,
				"T9002", "第二小区");
		// get(true) runs before getTemCon looks up the T9002 controller by workstation, address
		// and number, which share the address and number with T9001's.
		ModelDBImplTemCon.getInstance().get(true);
		assertEquals("第二小区", TempretureController.getTemCon("T9002", 0x7101, 1).getTemConAddr1());
	}

	@Test
	public void uploadLandsInWorkstationTable() throws Exception {
		model.insert(wks("T9001"));
		HistoryTem ht = new HistoryTem();
		ht.setTemConAddrCode(0x7101);
		ht.setTemConName(1);
		ht.setTemRoom(21.5f);
		// 1800000 ms is 30 minutes, so the integer division rounds the time down to a half-hour
		// mark, e.g. 10:47 becomes 10:30.
		ht.setDate(new Date(1800000L * (System.currentTimeMillis() / 1800000L)));
		List<HistoryTem> hts = new ArrayList<HistoryTem>();
		hts.add(ht);
		Client c = Client.getInstance();
		// The MAC is given here in capitals without separators.
		c.write(new CommandUpload(hts, "0A1B2C3D4E5F"));
		assertTrue(c.read() instanceof CommandUpload);
		ResultSet rs = query("select Temperature1 from temT9001 where TemConAddr=28929");
		assertTrue(rs.next());
		assertEquals(21.5f, rs.getFloat(1), 0.01);
	}

	static Payment payment(int addr) {
		Payment p = new Payment();
		p.setTemConAddr(addr);
		p.setDate(new Date());
		p.setState(Payment.PAYED);
		return p;
	}

	@Test
	public void paymentUploadLeavesServersOwnTable() throws Exception {
		Workstation w = wks("T9001");
		// The payment names no workstation; the test expects it in payT9001 for the workstation
		// inserted with the loopback IP the connection comes from.
		w.setIp("127.0.0.1");
		model.insert(w);
		Client c = Client.getInstance();
		c.write(new CommandPayment(payment(0x7101)));
		assertTrue(c.read() instanceof CommandPayment);
		assertTrue(query("select * from payT9001 where TemConAddr=28929").next());
		// the server's own payments afterwards still go to its payment table
		ModelDBImplPayment.getInstance().insert(payment(0x7102));
		// 28930 is 0x7102; a payment inserted locally must land in the plain payment table.
		assertTrue(query("select * from payment where TemConAddr=28930").next());
	}

	/** 服务器只接受命令类的对象: 别的类不被读入，连接断开，而不是答“Illegal Command” */
	@Test
	public void readsNoForeignClass() throws Exception {
		foreignClassEndsConnection(MvcProperties.hostName, MvcProperties.port);
	}

	/**
	 * A File is serializable but is not a command; if readObject ends in an IOException such as
	 * end of stream, reply stays null and the assertion passes.
	 */
	public static void foreignClassEndsConnection(String host, int port) throws Exception {
		Socket skt = new Socket(host, port);
		Object reply = null;
		try {
			ObjectOutputStream oos = new ObjectOutputStream(skt.getOutputStream());
			oos.writeObject(new File("x"));
			oos.flush();
			reply = new ObjectInputStream(skt.getInputStream()).readObject();
		} catch (IOException e) { // 连接已断开
		} finally {
			skt.close();
		}
		assertNull(reply);
	}
}
