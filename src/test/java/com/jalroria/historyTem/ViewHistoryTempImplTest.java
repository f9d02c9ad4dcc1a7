/*
 * Tests the history-temperature view against a server started by MainServerTest and registered as
 * "Server" in MainRemote.models. After each test, MainServerTest's cleanUp removes its rows. Two
 * tests call the search listeners of a view built with false directly: one refills an emptied
 * workstation list, and one runs the first search after condition accumulation is turned on. The
 * third builds a fault-alarm view over two controllers made in the test, inside a frame holding
 * only the panels it needs. It checks the popup row's controller, the setting sent over a socket
 * and the payment row written.
 */
package com.jalroria.historyTem;

import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static com.jalroria.TempretureController.ViewTemConImplTest.flush;
import static com.jalroria.TempretureController.ViewTemConImplTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandDirectiveSetAll;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.server.MainServerTest;
import com.jalroria.server.ModelServerImpl;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 历史温度(远程管理、服务器):工作站列表为空时,搜索按当前用户从服务器重取工作站;条件累加时的第一次搜索。
 * 故障报警(工作站):右键菜单与缴费状态作用于所点的那一行;监控中心的日程设置经连接发给工作站
 */
public class ViewHistoryTempImplTest {
	@BeforeClass
	public static void startServer() throws Exception {
		MainServerTest.startServer();
		// The view reaches the server model through this map key.
		MainRemote.models.put("Server", ModelServerImpl.getInstance());
	}

	@After
	public void cleanUp() throws Exception {
		new MainServerTest().cleanUp();
	}

	@Test
	public void emptyWorkstationListIsRefilled() throws Exception {
		ViewHistoryTempImpl view = new ViewHistoryTempImpl("历史温度", ModelDBImplHistoryTem.getInstance(), false);
		Workstation w = new Workstation();
		w.setPostCode("T9001");
		w.setMac("0a1b2c3d4e5f");
		ModelServerImpl.getInstance().insert(w);
		PanelHistoryTem panel = (PanelHistoryTem) JFrameGuiSuper.gui.getPanel("历史温度");
		// An empty list is the case under test; alSearch4 is expected to fetch the workstations
		// again from the server.
		panel.setJComboBoxWk(new ArrayList<Workstation>());
		view.alSearch4.actionPerformed(null);
		assertNotNull(panel.getSelectedIndexWk());
	}

	@Test
	public void firstCombinedSearchFindsTodaysRows() throws Exception {
		ViewHistoryTempImpl view = new ViewHistoryTempImpl("历史温度", ModelDBImplHistoryTem.getInstance(), false);
		Workstation w = new Workstation();
		w.setPostCode("T9001");
		w.setMac("0a1b2c3d4e5f");
		ModelServerImpl.getInstance().insert(w);
		// The workstation's table is named temT plus its post code; one row stamped with the
		// current time lets a search for today find it.
		sql("insert into temT9001 (TemConAddr,TemConName,B4Time) values (?,?,?)", 0x7101, 1, new Timestamp(System.currentTimeMillis()));
		PanelHistoryTem panel = (PanelHistoryTem) JFrameGuiSuper.gui.getPanel("历史温度");
		panel.setJComboBoxWk(Arrays.asList(w));
		// 条件累加 turns on combining conditions; flush waits for the events the click queued.
		click(panel.getJToolBar(), "条件累加");
		flush();
		// 按日期搜索 (today), nothing searched before
		view.alSearch3.actionPerformed(null);
		// Exactly the one row inserted above must be found.
		assertEquals(1, view.getTableModel().getList().size());
	}

	/** 故障报警 lists only 7102 (7101 is fine): its row opens 日程设置 for 7102, sent by a centre user to the workstation, and marks 7102 paid */
	@Test
	public void faultListRowIsTheControllerShown() throws Exception {
		User admin = AuthSession.getInstance().getUser();
		JFrameGuiSuper gui = JFrameGuiSuper.gui;
		ModelDBImplHistoryTem model = ModelDBImplHistoryTem.getInstance();
		try {
			TempretureController[] tcs = new TempretureController[2];
			List<HistoryTem> live = new ArrayList<HistoryTem>();
			for (int i = 0; i < 2; i++) {
				tcs[i] = new TempretureController();
				tcs[i].setTemConAddrCode(0x7101 + i);
				tcs[i].setTemConName((short) 1);
				// The map from box address to its controllers is what controller lookups read;
				// both entries are removed in the finally block.
				TempretureController.map.put(0x7101 + i, Arrays.asList(tcs[i]));
				HistoryTem h = new HistoryTem();
				h.setTemConAddrCode(0x7101 + i);
				h.setTemConName(1);
				live.add(h);
			}
			tcs[1].setState(false); // 7102 does not answer
			// This list is the live data the view builds its fault list from.
			model.setListNew(live);
			final PanelHistoryTem panel = new PanelHistoryTem("故障报警", true);
			// The instance initializer fills mapPanel, so the view finds these panels by name; the
			// previous frame is put back in the finally block.
			JFrameGuiSuper.gui = new JFrameGuiSuper() {
				{
					mapPanel.put("故障报警", panel);
					mapPanel.put("日程设置与查询", new PanelTemConfigDay());
				}
			};
			ViewHistoryTempImpl view = new ViewHistoryTempImpl("故障报警", model, true);
			tcs[1].setState(true); // and answers again
			// Row 0 is the only row listed, the one for 7102.
			panel.setPopupMenuIndex(0);
			view.heat54("日程设置与查询");
			assertEquals(0x7102, ((PanelTemConfigDay) ViewHistoryTempImpl.dialog.getPanel()).getTemConAddrCode());
			// Port 0 lets the system pick a free port; the test expects the centre client to reach
			// the workstation at MvcProperties.port plus one.
			ServerSocket wks = new ServerSocket(0); // a centre user's setting goes to the workstation
			MvcProperties.port = wks.getLocalPort() - 1;
			ClientCenter.getInstance("localhost");
			ViewTemConImplTest.login("TCSetPrivilege");
			AuthSession.getInstance().getUser().setType((short) 3);
			view.alHeating54.actionPerformed(null);
			// accept blocks until the client connects; the 5 second timeout then bounds the read
			// of the sent object.
			Socket s = wks.accept();
			s.setSoTimeout(5000);
			assertTrue(new ObjectInputStream(s.getInputStream()).readObject() instanceof CommandDirectiveSetAll);
			s.close();
			// The view is recycled before the payment part, which runs under a different user
			// type.
			view.recycle();

			ViewTemConImplTest.login("TCSetPrivilege");
			AuthSession.getInstance().getUser().setType((short) 0);
			ModelDBImplPayment.getInstance().setWorkstation(null); // the workstation's own table payment
			view.ilPayed.itemStateChanged(null);
			// The pooled connection is released in the finally block even when the query or the
			// assertion fails.
			Connection conn = ConnectionPool.getInstance().getConnection();
			try {
				PreparedStatement stmt = conn.prepareStatement("select * from payment where TemConAddr=?");
				stmt.setInt(1, 0x7102);
				assertTrue(stmt.executeQuery().next());
			} finally {
				ConnectionPool.getInstance().releaseConnection(conn);
			}
		} finally {
			// Releases the centre client through toNull if one was made, and then restores the
			// user, the frame, the live list and the controller map.
			if (ClientCenter.getInstance_2() != null)
				ClientCenter.getInstance_2().toNull();
			AuthSession.getInstance().setUser(admin);
			JFrameGuiSuper.gui = gui;
			model.setListNew(new ArrayList<HistoryTem>());
			TempretureController.map.remove(0x7101);
			TempretureController.map.remove(0x7102);
		}
	}
}
