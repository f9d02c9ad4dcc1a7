/*
 * Inserts one operation-log row for a fixed controller address and checks that an address
 * condition finds exactly one row. It then exports the model's log to an .xls file in the temp
 * directory, reads row 1 of the first sheet and compares cells 5 to 9 with the inserted values.
 * The @After method deletes the rows with that address and the file, so a leftover row cannot
 * break the size check on the next run.
 */
package com.jalroria.TempretureControllerLog;

import static org.junit.Assert.assertEquals;

import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

/** 日志查询 → 温控器操作日志: a searched log exported, each value under its title */
public class ModelDBImplTemConLogExportTest {
	/**
	 * The inserted row and the cleanup's delete both use this address, so the two must stay the
	 * same value.
	 */
	static final int ADDR = 0x7B1;
	File file = new File(System.getProperty("java.io.tmpdir"), "temconlog-test.xls");

	@After
	public void cleanUp() throws Exception {
		ViewTemConImplTest.sql("delete from TemConLog where TemConAddrCode=?", ADDR);
		file.delete();
	}

	@Test
	public void searchedLogExported() throws Exception {
		TemConLog log = new TemConLog();
		log.setTemConAddrCode(ADDR);
		log.setTemConName(2);
		log.setDirectiveName("周一");
		log.setDirectiveResult(TemConLog.OUTOFBOUND);
		log.setDirectiveTime(DateFormat.getDateTimeInstance().parse("2026-12-2 11:00:00"));
		log.setUser("admin");
		ModelDBImplTemConLog model = ModelDBImplTemConLog.getInstance();
		model.insert(log);
		assertEquals(1, model.get("TemConAddrCode='" + ADDR + "'").size());

		model.exportExcel(file.getPath());
		HSSFRow row = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(1);
		// One cell is read for each entry of TemConLog.titles, and each is read as a rich string,
		// so every exported column up to the last title must be a text cell.
		String[] cells = new String[TemConLog.titles.length];
		for (short i = 0; i < cells.length; i++)
			cells[i] = row.getCell(i).getRichStringCellValue().getString();
		assertEquals("无", cells[5]); // no such controller installed
		assertEquals("周一", cells[6]);
		// The result column holds the text from TemConLog.results at the result code's index, not
		// the code itself.
		assertEquals(TemConLog.results[TemConLog.OUTOFBOUND], cells[7]);
		assertEquals("admin", cells[8]);
		// The expected text is the same string that the default DateFormat date-time instance
		// parsed above, so the parse and the export have to use the same locale format.
		assertEquals("2026-12-2 11:00:00", cells[9]);
	}
}
