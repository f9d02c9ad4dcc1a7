package com.jalroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jalroria.gui.ItemColumnState;

public class MvcPropertiesTest {

	private File file;

	@Before
	public void useScratchFile() throws Exception {
		file = File.createTempFile("mvc", ".properties");
		MvcProperties.fileName = file.getPath();
	}

	@After
	public void backToSettingsFile() {
		file.delete();
		MvcProperties.fileName = "res/mvc.properties";
		MvcProperties.load();
	}

	@Test
	public void settingsSurviveARestart() {
		MvcProperties.host = "一号站";
		MvcProperties.fees = new float[] { 0.3f, 0.5f, 0.8f };
		MvcProperties.colors[1] = new Color(0x123456);
		MvcProperties.listeningPort = 9000;
		MvcProperties.timePerDirective = 4500;
		MvcProperties.store();

		MvcProperties.host = "";
		MvcProperties.fees = new float[3];
		MvcProperties.colors[1] = Color.BLACK;
		MvcProperties.listeningPort = 0;
		MvcProperties.timePerDirective = 0;
		MvcProperties.load();

		assertEquals("一号站", MvcProperties.host);
		assertEquals(0.8f, MvcProperties.fees[2], 0f);
		assertEquals(new Color(0x123456), MvcProperties.colors[1]);
		assertEquals(9000, MvcProperties.listeningPort);
		assertEquals(4500, MvcProperties.timePerDirective);
	}

	private static ItemColumnState[] columns(int n) {
		ItemColumnState[] ics = new ItemColumnState[n];
		for (int i = 0; i < n; i++)
			ics[i] = new ItemColumnState("c" + i, true, i != 0, i);
		return ics;
	}

	@Test
	public void columnChoiceIsKept() {
		ItemColumnState[] ics = columns(4);
		ics[0].setVisible(false); // cannot be hidden
		ics[2].setVisible(false);
		MvcProperties.storeColumn("fee", ics);
		MvcProperties.load();

		ics = columns(4);
		MvcProperties.loadColumn("fee", ics);
		assertTrue(ics[0].isVisible());
		assertFalse(ics[2].isVisible());
		assertEquals(-1, ics[2].getNo());
		assertEquals(2, ics[3].getNo());

		// a saved choice for another number of columns is ignored
		ics = columns(5);
		MvcProperties.loadColumn("fee", ics);
		assertTrue(ics[2].isVisible());
	}

	@Test
	public void backupAndRestoreDatabase() throws Exception {
		String server = MvcProperties.url.substring(0, MvcProperties.url.lastIndexOf('/') + 1);
		String url = MvcProperties.url;
		Connection con = DriverManager.getConnection(server, MvcProperties.user, MvcProperties.password);
		Statement st = con.createStatement();
		try {
			st.execute("CREATE DATABASE test_backup");
			st.execute("CREATE TABLE test_backup.t (name VARCHAR(20))");
			st.execute("INSERT INTO test_backup.t VALUES ('备份')");
			MvcProperties.url = server + "test_backup";
			MvcProperties.backupDB(MvcProperties.pathMySQL);

			st.execute("DELETE FROM test_backup.t");
			MvcProperties.restoreDB(MvcProperties.pathMySQL);
			ResultSet rs = st.executeQuery("SELECT name FROM test_backup.t");
			assertTrue(rs.next());
			assertEquals("备份", rs.getString(1));
		} finally {
			MvcProperties.url = url;
			st.execute("DROP DATABASE IF EXISTS test_backup");
			con.close();
			new File("backup/test_backup.sql").delete();
			new File("backup").delete();
		}
	}
}
