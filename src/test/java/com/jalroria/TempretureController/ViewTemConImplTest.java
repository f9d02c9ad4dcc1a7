package com.jalroria.TempretureController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

/**
 * 设置 → 温控器安装设置: add, change, search and delete a controller through the panel's buttons,
 * ViewTemConImpl, ControllerTemConImpl and ModelDBImplTemCon; export the rows found and import them back.
 */
public class ViewTemConImplTest {
	static final int ADDR = 0xEE01;
	static final String USER = "ws5test";

	/**
	 * sets a type 1 user whose group holds the given privileges; the controller model is made
	 * before, without a user, so that no serial port is opened
	 */
	public static void login(String... privileges) {
		AuthSession.getInstance().setUser(null);
		ModelDBImplTemCon.getInstance();
		Group g = new Group(USER, "");
		List<Privilege> l = new ArrayList<Privilege>();
		for (String p : privileges)
			l.add(new Privilege(p, ""));
		g.setPrivileges(l);
		User u = new User();
		u.setName(USER);
		u.setType((short) 1);
		u.setGroups(Arrays.asList(g));
		AuthSession.getInstance().setUser(u);
	}

	/** runs SQL with parameters, e.g. to clean up the rows a test added */
	public static void sql(String sql, Object... params) throws Exception {
		ConnectionPool cp = ConnectionPool.getInstance();
		Connection conn = cp.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				stmt.setObject(i + 1, params[i]);
			stmt.executeUpdate();
		} finally {
			cp.releaseConnection(conn);
		}
	}

	/**
	 * points the program, before its first connection, at a new database of the given name holding
	 * empty copies of the workstation's tables, for rows that other writers share (the price periods);
	 * dropDatabase removes it with the test's rows
	 */
	public static void ownDatabase(String name) throws Exception {
		String server = MvcProperties.url.substring(0, MvcProperties.url.lastIndexOf('/') + 1);
		String db = MvcProperties.url.substring(server.length());
		Connection conn = DriverManager.getConnection(server, MvcProperties.user, MvcProperties.password);
		try {
			Statement st = conn.createStatement();
			st.execute("create database " + name);
			ResultSet rs = conn.createStatement().executeQuery("show tables from " + db);
			while (rs.next())
				st.execute("create table " + name + "." + rs.getString(1) + " like " + db + "." + rs.getString(1));
		} finally {
			conn.close();
		}
		MvcProperties.url = server + name;
	}

	public static void dropDatabase() throws Exception {
		sql("drop database " + MvcProperties.url.substring(MvcProperties.url.lastIndexOf('/') + 1));
	}

	/** clicks the button (on the event thread, without waiting: it may open a modal dialog) */
	public static void click(Container c, String text) throws Exception {
		for (final AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/** waits for the event thread to finish what is queued */
	public static void flush() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** waits for a dialog showing a component of the type and returns that component */
	public static <T> T waitFor(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, type).isEmpty())
					return all((JDialog) w, type).get(0);
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	/** answers the next JOptionPane dialog with the given option */
	public static void answer(final int option) throws Exception {
		final JOptionPane p = waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p.setValue(option);
			}
		});
	}

	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				list.add(type.cast(k));
			if (k instanceof Container)
				list.addAll(all((Container) k, type));
		}
		return list;
	}

	@After
	public void cleanUp() throws Exception {
		sql("delete from TemConSet where TemConAddrCode=?", ADDR);
		sql("delete from UserOperateLog where uolUserName=?", USER);
	}

	@Test
	public void addChangeSearchExportDeleteImportController() throws Exception {
		login("SystemSetPrivilege");
		final ModelDBImplTemCon model = ModelDBImplTemCon.getInstance();
		final PanelTemCon panel = new PanelTemCon();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("温控器安装设置", panel);
			}
		};
		new ControllerTemConImpl(model, new ViewTemConImpl(model));

		final TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(ADDR);
		tc.setTemConName((short) 1);
		tc.setTemConAddr1("测试小区");
		tc.setTemConAddr2("3");
		tc.setTemConAddr3("1-201");
		tc.setSetAddr("客厅");
		tc.setPowers((short) 800);
		tc.setSize(60.5f);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.set(tc);
			}
		});
		click(panel.getJToolBar(), "新增");
		flush();
		TempretureController saved = TempretureController.getTemCon(ADDR, 1);
		assertEquals("测试小区", saved.getTemConAddr1());

		tc.setPowers((short) 1200);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.set(tc);
			}
		});
		click(panel.getJToolBar(), "修改");
		flush();
		assertEquals(1200, saved.getPowers());

		// search by the box address as shown (hex); the total area is the area found
		final List<JTextField> fields = all(panel.getJToolBar(), JTextField.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				all(panel.getJToolBar(), JComboBox.class).get(0).setSelectedItem("单元控制箱");
				fields.get(0).setText("ee01");
			}
		});
		click(panel.getJToolBar(), "搜索");
		flush();
		assertEquals(1, panel.getTable().getRowCount());
		assertEquals("ee01", panel.getTable().getValueAt(0, 0));
		boolean totalShown = false;
		for (JLabel l : all(panel, JLabel.class))
			totalShown |= l.getText().equals("总面积：60.50 m²");
		assertTrue(totalShown);

		// 导出 of the rows found: 面积 under its title
		File file = File.createTempFile("temcon", ".xls");
		try {
			model.exportExcel(file.getPath());
			HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0);
			short area = (short) Arrays.asList(TempretureController.titles).indexOf("面积(m²)");
			assertEquals("60.5", sheet.getRow(2).getCell(area).getRichStringCellValue().getString());
			assertEquals("正常", sheet.getRow(2).getCell((short) (area + 1)).getRichStringCellValue().getString());

			click(panel.getJToolBar(), "删除");
			answer(JOptionPane.OK_OPTION);
			flush();
			assertEquals(0, panel.getTable().getRowCount());
			assertEquals(null, TempretureController.getTemCon(ADDR, 1));

			// 导入 of that file brings the controller back with its area
			model.importExcel(file.getPath());
			assertEquals(60.5f, TempretureController.getTemCon(ADDR, 1).getSize(), 0);
		} finally {
			file.delete();
		}
	}
}
