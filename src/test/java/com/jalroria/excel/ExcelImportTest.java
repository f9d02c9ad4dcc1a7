/*
 * Writes small workbooks by hand, mixing numeric and text cells, and runs three importers on them:
 * ExcelBeanOutputTime, ExcelSerialPort (through its static excelPath, swapped in for the test) and
 * ExcelBeanTemCon. Each test checks that a numeric cell is read as the same value as its text
 * form. Every temp file is deleted in finally.
 */
package com.jalroria.excel;

import static org.junit.Assert.assertEquals;

import com.jalroria.outputTime.data.OutputTime;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * Sheets edited by hand: a number typed into a cell is stored as a numeric cell, and the import
 * reads it as the same value the program itself writes as text.
 */
public class ExcelImportTest {

	/**
	 * The stream is closed in finally even if the write fails; the caller deletes the returned
	 * file.
	 */
	static File write(HSSFWorkbook wb) throws Exception {
		File f = File.createTempFile("import", ".xls");
		FileOutputStream os = new FileOutputStream(f);
		try {
			wb.write(os);
		} finally {
			os.close();
		}
		return f;
	}

	@Test
	public void outputTimeReadsNumericHourAndMinute() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("out");
		// Two leading rows come before the data, which starts at row 2.
		sheet.createRow(0).createCell((short) 0).setCellValue("title");
		sheet.createRow(1).createCell((short) 0).setCellValue("time");
		HSSFRow r = sheet.createRow(2);
		r.createCell((short) 0).setCellValue("8:30");
		// Numeric 8 and 30 must read as 8:30, the same as text cells would; the text row 17 and 5
		// gives 17:5, so minutes are not zero-padded.
		r.createCell((short) 1).setCellValue(8);
		r.createCell((short) 2).setCellValue(30);
		r = sheet.createRow(3);
		r.createCell((short) 0).setCellValue("17:5");
		r.createCell((short) 1).setCellValue("17");
		r.createCell((short) 2).setCellValue("5");
		File f = write(wb);
		try {
			List<OutputTime> list = ExcelBeanOutputTime.importExcel(f.getPath());
			assertEquals("[8:30, 17:5]", list.toString());
		} finally {
			f.delete();
		}
	}

	@Test
	public void serialPortReadsNumericAddressAsHex() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("userConAddrCode");
		// This sheet has no header rows, so the data starts at row 0.
		HSSFRow r = sheet.createRow(0);
		r.createCell((short) 0).setCellValue("COM3");
		// Numeric 12 is read as the hex digits "12", giving 0x12 = 18, and text "1a" gives 26.
		r.createCell((short) 1).setCellValue(12);
		r = sheet.createRow(1);
		r.createCell((short) 0).setCellValue("COM3");
		r.createCell((short) 1).setCellValue("1a");
		File f = write(wb);
		// The static path is saved and restored in finally, so later code sees the original path.
		String old = ExcelSerialPort.excelPath;
		ExcelSerialPort.excelPath = f.getPath();
		try {
			Map<String, List<Integer>> map = ExcelSerialPort.importSerialPortExcel();
			assertEquals(Arrays.asList(0x12, 0x1a), map.get("COM3"));
		} finally {
			ExcelSerialPort.excelPath = old;
			f.delete();
		}
	}

	@Test
	public void temConReadsNumericAddressAsHex() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("tc");
		sheet.createRow(0).createCell((short) 0).setCellValue("title");
		sheet.createRow(1).createCell((short) 0).setCellValue("addr");
		HSSFRow r = sheet.createRow(2);
		// Numeric 12 in column 0 must give address 0x12, as on the serial port sheet.
		r.createCell((short) 0).setCellValue(12);
		r.createCell((short) 1).setCellValue(3);
		File f = write(wb);
		try {
			assertEquals(0x12, ExcelBeanTemCon.importExcel(f.getPath()).get(0).getTemConAddrCode());
		} finally {
			f.delete();
		}
	}
}
