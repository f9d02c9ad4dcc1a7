/*
 * Tests meter readings through the database model and through the live panel. One test inserts a
 * reading, finds it by address and exports it, then checks the total and save-time cells of the
 * sheet. The other searches the panel by the address typed in hex and expects exactly one row.
 * Both use the login and SQL helpers of ViewTemConImplTest. cleanUp removes the rows for both
 * addresses and the test user's operation log after each test.
 */
package com.jalroria.ElectricityMeasure;

import static org.junit.Assert.assertEquals;

import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.gui.JFrameGuiSuper;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/** 报表分析 → 电能表历史记录: a searched meter reading exported with the time it was saved */
public class ModelElectricityMeasureDBImplTest {
	/**
	 * The live test also inserts ADDR + 1, so the search must leave one meter out.
	 */
	static final int ADDR = 0x7B2;
	static final String USER = "ws5test"; // ViewTemConImplTest.login
	File file = new File(System.getProperty("java.io.tmpdir"), "em-test.xls");

	@After
	public void cleanUp() throws Exception {
		ViewTemConImplTest.sql("delete from ElectricityMeasure where addrCode in (?,?)", ADDR, ADDR + 1);
		ViewTemConImplTest.sql("delete from UserOperateLog where uolUserName=?", USER);
		file.delete();
	}

	@Test
	public void searchedReadingExportedWithItsTime() throws Exception {
		ViewTemConImplTest.login();
		ViewTemConImplTest.sql("insert into ElectricityMeasure (addrCode,emAddr,emSet,total,measure1,measure2,measure3,emDate)"
				+ " values (?,'测试小区','电表',140,60,40,40,'2026-12-17 00:00:00')", ADDR);
		ModelElectricityMeasure model = ModelElectricityMeasureDBImpl.getInstance();
		assertEquals(1, model.get("addrcode='" + ADDR + "'").size());

		model.exportExcel(file.getPath(), false);
		HSSFRow row = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(2);
		// Row index 2 holds the inserted reading in the export; the total 140 is written as the
		// text 140.0.
		assertEquals("140.0", row.getCell((short) 6).getRichStringCellValue().getString());
		assertEquals("2026-12-17 0:00:00", row.getCell((short) 7).getRichStringCellValue().getString());
	}

	/** 电能表: a search on the live panel by the meter address as shown (hex) lists that meter's readings */
	@Test
	public void liveSearchByAddressListsItsReadings() throws Exception {
		// a save time still ahead: the live task neither saves nor checks the registration
		Assume.assumeTrue(new SimpleDateFormat("HH:mm").format(new Date()).compareTo("23:58") < 0);
		// Moves the save time to the end of the day so the live task does not save during the
		// test; the assumption above skips runs at 23:58 or later.
		MvcProperties.timeElectricityMeasure = "23:59:59";
		ViewTemConImplTest.login();
		for (int addr : new int[] { ADDR, ADDR + 1 })
			ViewTemConImplTest.sql("insert into ElectricityMeasure (addrCode,emAddr,emSet,total,measure1,measure2,measure3,emDate)"
					+ " values (?,'测试小区','电表',140,60,40,40,'2026-12-16 00:00:00')", addr);
		final PanelElectricityMeasure panel = new PanelElectricityMeasure();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put(PanelElectricityMeasure.name, panel);
			}
		};
		try {
			new ViewElectricityMeasureImpl(ModelElectricityMeasureDBImpl.getInstance(), true);
			ViewElectricityMeasureImpl.endLiveTask();
			Thread.sleep(500); // a live refresh already begun ends
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ViewTemConImplTest.all(panel.getJToolBar(), JComboBox.class).get(0).setSelectedItem("电能表地址");
					// The address is typed as lowercase hex, 0x7B2 being 7b2, which is also how
					// the table shows it.
					ViewTemConImplTest.all(panel.getJToolBar(), JTextField.class).get(0).setText("7b2");
				}
			});
			ViewTemConImplTest.click(panel.getJToolBar(), "搜索");
			ViewTemConImplTest.flush();
			assertEquals(1, panel.getTable().getRowCount());
			assertEquals("7b2", panel.getTable().getValueAt(0, 1));
		} finally {
			// Stops the live task even when an assertion fails, so it does not outlive the test.
			ViewElectricityMeasureImpl.endLiveTask();
		}
	}
}
