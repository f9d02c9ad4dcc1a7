/*
 * Drives the user operate log against the database using ViewTemConImplTest helpers for login,
 * SQL, dialog answers and event-queue flushing. One test runs the upload action as a standalone
 * user, then checks the logged row, the time the table shows and the Excel export. The other
 * inserts two rows and checks that a search by user name, followed by a row selection, leaves only
 * the match. cleanUp deletes the rows of both test names after each test.
 */
package com.jalroria.userOperateLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

/** 日志查询 → 用户操作日志: 上传数据 on a standalone workstation is logged, shown with its time and exported */
public class ModelDBImplUserOperateLogTest {
	/**
	 * Must equal the name ViewTemConImplTest.login logs in with, since rows are found and deleted
	 * by it.
	 */
	static final String USER = "ws5test"; // ViewTemConImplTest.login
	File file = new File(System.getProperty("java.io.tmpdir"), "uol-test.xls");

	@After
	public void cleanUp() throws Exception {
		ViewTemConImplTest.sql("delete from UserOperateLog where uolUserName in (?,?)", USER, USER + "x");
		file.delete();
	}

	@Test
	public void uploadLoggedWithTimeAndExported() throws Exception {
		ViewTemConImplTest.login(); // a standalone (type 1) user
		final JFrameGuiSuper frame = new JFrameGuiSuper() {
		};
		// Truncated to whole seconds so that a stored time without milliseconds still passes the
		// lower bound. For example, 12345678901234 ms becomes 12345678901000.
		long before = System.currentTimeMillis() / 1000 * 1000;
		SwingUtilities.invokeLater(new Runnable() { // as the menu runs it
			public void run() {
				frame.upload();
			}
		});
		// upload runs later on the event thread and shows a dialog; answering it lets the upload
		// finish before the log is read.
		ViewTemConImplTest.answer(JOptionPane.OK_OPTION); // 单机版无需上传数据
		ViewTemConImplTest.flush();

		ModelUserOperateLog model = ModelDBImplUserOperateLog.getInstance();
		List<UserOperateLog> list = model.get("uolUserName='" + USER + "'");
		assertEquals(1, list.size());
		assertEquals(UserOperateLog.userOperates[UserOperateLog.DataUpload], list.get(0).getIncident());
		long time = list.get(0).getTime().getTime();
		assertTrue(time >= before && time <= System.currentTimeMillis());
		TableModelUserOperateLog table = new TableModelUserOperateLog(null);
		table.setList(list);
		String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(list.get(0).getTime());
		// startsWith allows the table to append more after the seconds.
		assertTrue(table.getValueAt(0, 1).toString().startsWith(shown)); // 时间 with the time of day

		model.exportExcel(file.getPath());
		HSSFRow row = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(1);
		// The export formats the time with the default locale's date-time format, not the table's
		// fixed pattern. Column 3 is expected to read 1 and column 4 the user name.
		assertEquals(DateFormat.getDateTimeInstance().format(list.get(0).getTime()),
				row.getCell((short) 1).getRichStringCellValue().getString());
		assertEquals("1", row.getCell((short) 3).getRichStringCellValue().getString());
		assertEquals(USER, row.getCell((short) 4).getRichStringCellValue().getString());
	}

	/** a row selected in the rows found keeps the table on those rows */
	@Test
	public void rowSelectedAfterSearchKeepsRowsFound() throws Exception {
		ViewTemConImplTest.login("LogPrivilege");
		for (String user : new String[] { USER, USER + "x" })
			ViewTemConImplTest.sql("insert into UserOperateLog (uolNotesTime,uolIncident,uolUserName,uolResult) values (now(),'刷新',?,1)", user);
		final PanelUserOperateLog panel = new PanelUserOperateLog();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("用户操作日志", panel);
			}
		};
		new ViewUserOperateLogImpl(ModelDBImplUserOperateLog.getInstance());
		// invokeAndWait makes the combo and text field hold their values before the 搜索 button is
		// clicked.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ViewTemConImplTest.all(panel.getJToolBar(), JComboBox.class).get(0).setSelectedItem("用户");
				ViewTemConImplTest.all(panel.getJToolBar(), JTextField.class).get(0).setText(USER + "x");
			}
		});
		ViewTemConImplTest.click(panel.getJToolBar(), "搜索");
		ViewTemConImplTest.flush();
		assertEquals(1, panel.getTable().getRowCount());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selecting the found row must not reload every row: the count stays 1 and the row
				// is still the USER + "x" entry.
				panel.getTable().changeSelection(0, -1, false, false);
			}
		});
		assertEquals(1, panel.getTable().getRowCount());
		assertEquals(USER + "x", panel.getTable().getValueAt(0, 4));
	}
}
