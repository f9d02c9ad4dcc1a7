/*
 * Drives the remote-management client against a server started in the same JVM. logIn starts the
 * server, registers workstation T9001 with one controller and two history rows, then fills and
 * clicks the LoginSR4000 window as a user would and waits for the main GUI. The tests then work
 * through panels of the shared JFrameGuiSuper.gui: history search and export, customer delete, and
 * 系统重置. Swing changes go through the invokeAndWait helpers, and clicks are followed by flush
 * before results are read. cleanUp reuses MainServerTest's cleanup and also removes the
 * workstation and customers the tests add.
 */
package com.jalroria.remoteManagement;

import static com.jalroria.TempretureController.ViewTemConImplTest.all;
import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static com.jalroria.TempretureController.ViewTemConImplTest.flush;
import static com.jalroria.TempretureController.ViewTemConImplTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.customer.ModelCustomerDBImpl;
import com.jalroria.customer.ORM.Customer;
import com.jalroria.customer.gui.JPanelCustomer;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.JFrameGuiSuperTest;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.server.MainServer;
import com.jalroria.server.MainServerTest;
import com.jalroria.server.ModelServerImpl;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthView;
import com.jalroria.user.gui.LoginSR4000;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 远程管理, logged in through the server as a user would: 报表分析 of a chosen workstation,
 * 厂商、客户管理 → 删除, and 系统重置 of the remote-management GUI and of the server
 */
public class MainRemoteTest {
	/**
	 * ADDR is 0x7101, which the chart shows as the text "7101" and the history rows carry as
	 * TemConAddr.
	 */
	static final String WKS = "T9001";
	static final int ADDR = 0x7101;
	/**
	 * Captured before the login so reportsOfAChosenWorkstation can assert that the login installed
	 * a different map for WKS.
	 */
	static Map<Integer, List<TempretureController>> serverControllers;

	/**
	 * Selecting in the combo box passes a Workstation with a null mac, so only the postcode is
	 * meaningful there.
	 */
	static Workstation wks(String postCode, String mac) {
		Workstation w = new Workstation();
		w.setPostCode(postCode);
		w.setMac(mac);
		w.setNet((byte) 1);
		return w;
	}

	@BeforeClass
	public static void logIn() throws Exception {
		MainServerTest.startServer();
		MainServer.models.put("Customer", ModelCustomerDBImpl.getInstance());
		ModelServerImpl.getInstance().insert(wks(WKS, "0a1b2c3d4e5f"));
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(ADDR);
		tc.setTemConName((short) 1);
		tc.setWorkstation(WKS);
		tc.setTemConAddr1("测试小区");
		tc.setSetAddr("客厅");
		ModelDBImplTemCon.getInstance().insert(tc); // as a workstation's login brings it
		// Both rows share the current time; row 1 is 18 degrees and row 2 is 25, so the later
		// search above 20 leaves exactly one row.
		String now = DateFormat.getDateTimeInstance().format(new Date());
		for (int no = 1; no <= 2; no++)
			sql("insert into temT9001 (TemConAddr,TemConName,Temperature1,B4Time) values(?,?,?,?)", ADDR, no,
					no == 1 ? 18f : 25f, now);
		serverControllers = TempretureController.mapWKS.get(WKS);

		// false selects the remote-management login rather than the server program's, which
		// AuthViewTest covers with true.
		AuthModel.getInstance().setServer(false);
		new AuthView(AuthModel.getInstance(), 2);
		LoginSR4000 login = null;
		// The login window is found among all open windows; if several exist, the last LoginSR4000
		// found is used.
		for (Window w : Window.getWindows())
			if (w instanceof LoginSR4000)
				login = (LoginSR4000) w;
		all(login, JTextField.class).get(0).setText("admin");
		all(login, JPasswordField.class).get(0).setText("admin");
		click(login, "登录");
		// Polls at most 300 times at 100 ms, about 30 seconds, until progress reaches 100 and the
		// GUI is visible; if neither happens, setup continues and the tests fail later.
		for (int i = 0; i < 300 && !(LoginSR4000.progressValue == 100 && JFrameGuiSuper.gui.isVisible()); i++)
			Thread.sleep(100);
		flush();
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// MainServerTest's cleanup removes the workstation found by its MAC plus the T9001 tables
		// and rows; the two deletes after it cover what the tests here insert.
		new MainServerTest().cleanUp();
		sql("delete from Workstation where postCode=?", "T9002");
		sql("delete from Customer where CustId in (?,?)", "RC9001", "RC9002");
	}

	/**
	 * Runs on the event thread and waits, so the selection is done before the following click
	 * reads it.
	 */
	static void select(final JComboBox<?> combo, final Object item) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				combo.setSelectedItem(item);
			}
		});
	}

	static void setText(final JTextComponent field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	@Test
	public void reportsOfAChosenWorkstation() throws Exception {
		// the login brought each workstation's controllers (server and GUI share one JVM here)
		assertNotSame(serverControllers, TempretureController.mapWKS.get(WKS));
		assertNotNull(TempretureController.mapWKS.get(WKS).get(ADDR));

		// 历史温度: the chosen workstation, all rows, then those above 20 degrees
		PanelHistoryTem panel = (PanelHistoryTem) JFrameGuiSuper.gui.getPanel("历史温度");
		// Only the combo whose first item is a Workstation gets the selection, leaving other
		// toolbar combos untouched.
		for (JComboBox<?> c : all(panel.getJToolBar(), JComboBox.class))
			if (c.getItemCount() > 0 && c.getItemAt(0) instanceof Workstation)
				select(c, wks(WKS, null));
		click(panel.getJToolBar(), "按工作站搜索");
		flush();
		JTable table = all(panel, JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("测试小区", table.getValueAt(0, 2)); // the chosen workstation's controller
		// 导出 writes the rows on screen, with their location columns
		File file = File.createTempFile("history", ".xls");
		try {
			ModelHistoryTemMgrNetImpl.getInstance().exportExcel(file.getPath(), false);
			HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0);
			// getLastRowNum is zero-based and row 0 holds the header, so two data rows end at
			// index 2; each compared cell is read one row lower for that reason, across the first
			// six columns.
			assertEquals(table.getRowCount(), sheet.getLastRowNum());
			for (int i = 0; i < table.getRowCount(); i++)
				for (short j = 0; j <= 5; j++)
					assertEquals(String.valueOf(table.getValueAt(i, j)),
							sheet.getRow(i + 1).getCell(j).getRichStringCellValue().getString());
		} finally {
			file.delete();
		}
		// The first formatted field is the temperature threshold; with 20 only the 25-degree row
		// remains.
		JTextField value = all(panel.getJToolBar(), JFormattedTextField.class).get(0);
		setText(value, "20");
		click(panel.getJToolBar(), "按温度值搜索");
		flush();
		assertEquals(1, table.getRowCount());

		// 温度数据分析: the workstation's boxes, and 温控器 1 of the box in the chart
		PanelHistoryChart chart = (PanelHistoryChart) JFrameGuiSuper.gui.getPanel(PanelHistoryChart.name);
		assertEquals("7101", chart.getTemConAddrAt(0));
		// An editable combo box carries its own text field editor whose parent is the combo, so
		// skipping those leaves the combo choices intact.
		for (JTextField f : all(chart.getJToolBar(), JTextField.class))
			if (!(f.getParent() instanceof JComboBox))
				setText(f, "1"); // 温控器
		click(chart.getJToolBar(), "显示");
		flush();
		// One entry for the single controller number chosen.
		assertEquals(1, ViewHistoryTempImpl.listChart.size());
	}

	@Test
	public void deleteTakesTheSelectedCustomer() throws Exception {
		// Two customers are needed so that deleting the selected one can be told apart from
		// deleting the first.
		for (String id : new String[] { "RC9001", "RC9002" }) {
			Customer ct = new Customer();
			ct.setCustId(id);
			ct.setCustName("测试客户" + id);
			ModelCustomerDBImpl.getInstance().insert(ct);
		}
		final JPanelCustomer panel = (JPanelCustomer) JFrameGuiSuper.gui.getPanel(JPanelCustomer.name);
		click(panel.getJToolBar(), "刷新");
		flush();
		JTable table = panel.getJTable();
		int second = -1;
		// Any column may hold the id; if RC9002 is not shown, the row stays -1.
		for (int i = 0; i < table.getRowCount(); i++)
			for (int j = 0; j < table.getColumnCount(); j++)
				if ("RC9002".equals(table.getValueAt(i, j)))
					second = i;
		final int row = second;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setSelectedIndex(row);
			}
		});
		click(panel.getJToolBar(), "删除");
		flush();
		// RC9001 must survive and RC9002 be gone, proving the delete took the selected row.
		assertEquals(1, ModelCustomerDBImpl.getInstance().get("custId='RC9001'").size());
		assertEquals(0, ModelCustomerDBImpl.getInstance().get("custId='RC9002'").size());
	}

	@Test
	public void systemResetReloadsTheLists() throws Exception {
		// registered meanwhile on the server, past the server's registry
		sql("insert into Workstation (postCode,mac,net) values(?,?,1)", "T9002", "0a1b2c3d4e60");
		assertNull(ModelServerImpl.getInstance().exists("0a1b2c3d4e60"));

		// With server true the reset must refresh the server's registry; with false, the reset
		// must refresh the GUI's 工作站监控 table.
		AuthModel.getInstance().setServer(true);
		JFrameGuiSuperTest.click(JFrameGuiSuperTest.findMenuItem(JFrameGuiSuper.gui, "系统重置"));
		assertNotNull(ModelServerImpl.getInstance().exists("0a1b2c3d4e60"));

		AuthModel.getInstance().setServer(false);
		JFrameGuiSuperTest.click(JFrameGuiSuperTest.findMenuItem(JFrameGuiSuper.gui, "系统重置"));
		JTable table = all(JFrameGuiSuper.gui.getPanel("工作站监控"), JTable.class).get(0);
		boolean shown = false;
		for (int i = 0; i < table.getRowCount(); i++)
			for (int j = 0; j < table.getColumnCount(); j++)
				shown |= "T9002".equals(table.getValueAt(i, j));
		assertTrue(shown);
		// flush first, so the completion label text has been set before it is searched.
		flush();
		boolean done = false;
		for (JLabel l : all(JFrameGuiSuper.gui.getContentPane(), JLabel.class))
			done |= "系统重置完成".equals(l.getText());
		assertTrue(done);
	}
}
