/*
 * Tests MvcProperties: the lock default, saved column choices, and database backup and restore.
 * Each test points fileName at a fresh temporary file. backToSettingsFile deletes that file and
 * reloads res/mvc.properties, so later tests see the real settings. The lock test starts a new JVM
 * running main in a scratch folder, because main prints the lock value read at a fresh start.
 */
package com.jalroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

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

	/** a workstation whose settings lack lock, or hold a bad one, still checks the soft lock at its half-hourly save */
	@Test
	public void softLockStaysOnWithoutOrWithABadSetting() throws Exception {
		File dir = Files.createTempDirectory("mvc").toFile();
		File settings = new File(dir, "res/mvc.properties");
		settings.getParentFile().mkdir();
		try {
			// host=x leaves lock out and lock=x gives it a bad value; both must print lock=1.
			for (String line : new String[] { "host=x", "lock=x" }) {
				Files.write(settings.toPath(), line.getBytes("UTF-8"));
				Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
						System.getProperty("java.class.path"), MvcPropertiesTest.class.getName()).directory(dir)
						.redirectErrorStream(true).start();
				// The \A delimiter makes next() return the whole output; endsWith still passes if
				// log lines come first.
				String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
				assertTrue(out, out.endsWith("lock=1"));
			}
		} finally {
			settings.delete();
			settings.getParentFile().delete();
			dir.delete();
		}
	}

	/** the settings as a new start in the working folder reads them */
	public static void main(String[] args) {
		System.out.print("lock=" + MvcProperties.lock);
	}

	private static ItemColumnState[] columns(int n) {
		ItemColumnState[] ics = new ItemColumnState[n];
		for (int i = 0; i < n; i++)
			ics[i] = new ItemColumnState("c" + i, true, i != 0, i);
		return ics;
	}

	@Test
	public void savedColumnChoiceShowsFixedColumnsAndFitsOnlyItsColumnCount() {
		ItemColumnState[] ics = columns(4);
		ics[0].setVisible(false); // cannot be hidden
		ics[2].setVisible(false);
		MvcProperties.storeColumn("fee", ics);

		ics = columns(4);
		MvcProperties.loadColumn("fee", ics);
		assertTrue(ics[0].isVisible());
		assertFalse(ics[2].isVisible());

		// A choice stored for four columns is not applied to five, so column 2 keeps its default
		// visibility.
		ics = columns(5);
		MvcProperties.loadColumn("fee", ics);
		assertTrue(ics[2].isVisible());
	}

	@Test
	public void backupAndRestoreDatabase() throws Exception {
		// Server URL up to and including the last slash, so another database name can be appended.
		String server = MvcProperties.url.substring(0, MvcProperties.url.lastIndexOf('/') + 1);
		String url = MvcProperties.url;
		Connection con = DriverManager.getConnection(server, MvcProperties.user, MvcProperties.password);
		Statement st = con.createStatement();
		try {
			st.execute("CREATE DATABASE test_backup");
			st.execute("CREATE TABLE test_backup.t (name VARCHAR(20))");
			st.execute("INSERT INTO test_backup.t VALUES ('备份')");
			MvcProperties.url = server + "test_backup";
			// backupDB and restoreDB act on the database named in url, so url is switched first
			// and put back in finally.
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
			// Removes the dump the backup writes under backup/, then the folder if it is empty.
			new File("backup/test_backup.sql").delete();
			new File("backup").delete();
		}
	}
}
