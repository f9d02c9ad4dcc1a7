/*
 * Inserts an engineer, exports the model to a temp .xls and reads the first sheet back. Row 1,
 * column 1 must hold the title 工程名称. The data rows from row 2 on are searched for the test id in
 * column 0, and the name in column 1 and the T2 value in column 5 are checked. The engineer and
 * the file are removed in finally.
 */
package com.jalroria.excel;

import static org.junit.Assert.assertEquals;

import com.jalroria.engineering.ModelEngineer;
import com.jalroria.engineering.ModelEngineerDBImpl;
import com.jalroria.engineering.ORM.EngineerInfo;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ExcelEngineeringTest {

	@Test
	public void engineerExportReadsBack() throws Exception {
		ModelEngineer model = ModelEngineerDBImpl.getInstance();
		EngineerInfo ei = new EngineerInfo();
		ei.setEngId("TEST-ENG-1");
		ei.setEngName("测试工程");
		ei.setT2("终极用户甲");
		File f = File.createTempFile("eng", ".xls");
		model.insert(ei);
		try {
			model.get();
			model.exportExcel(f.getPath());
			FileInputStream in = new FileInputStream(f);
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			// The stream is closed once the workbook has been read into memory; the sheet is used
			// after that.
			in.close();
			assertEquals("工程名称", sheet.getRow(1).getCell((short) 1).getRichStringCellValue().getString());
			boolean found = false;
			// All rows are scanned rather than a fixed one, because other engineers can be
			// present; found stays false if the id is missing.
			for (int r = 2; r <= sheet.getLastRowNum(); r++) {
				if ("TEST-ENG-1".equals(sheet.getRow(r).getCell((short) 0).getRichStringCellValue().getString())) {
					assertEquals("测试工程", sheet.getRow(r).getCell((short) 1).getRichStringCellValue().getString());
					assertEquals("终极用户甲", sheet.getRow(r).getCell((short) 5).getRichStringCellValue().getString());
					found = true;
				}
			}
			assertEquals(true, found);
		} finally {
			model.delete(ei);
			f.delete();
		}
	}
}
