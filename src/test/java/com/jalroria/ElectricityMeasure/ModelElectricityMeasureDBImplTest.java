package com.jalroria.ElectricityMeasure;

import static org.junit.Assert.assertEquals;

import com.jalroria.TempretureController.ViewTemConImplTest;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

/** 报表分析 → 电能表历史记录: a searched meter reading exported with the time it was saved */
public class ModelElectricityMeasureDBImplTest {
	static final int ADDR = 0x7B2;
	static final String USER = "ws5test"; // ViewTemConImplTest.login
	File file = new File(System.getProperty("java.io.tmpdir"), "em-test.xls");

	@After
	public void cleanUp() throws Exception {
		ViewTemConImplTest.sql("delete from ElectricityMeasure where addrCode=?", ADDR);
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
		assertEquals("140.0", row.getCell((short) 6).getRichStringCellValue().getString());
		assertEquals("2026-12-17 0:00:00", row.getCell((short) 7).getRichStringCellValue().getString());
	}
}
