/*
 * Reads the first sheet of an .xls workbook into one 48-byte array per data row, skipping rows
 * whose first cell is missing or not numeric.
 */
package com.jalroria.excel;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 导入日程/周程数据：第一张表，每行一天（日程取第一行，周程依次为周一…周日），
 * 每行48个数值单元格，即00:00…23:30每半小时的设定温度（0为关）。不是数值的行（表头）跳过。
 */
public class ExcelDayData {

	public ExcelDayData() {
	}

	public static List<byte[]> importExcel(String excelPath) throws Exception {
		FileInputStream is = new FileInputStream(excelPath);
		List<byte[]> list = new ArrayList<byte[]>();
		try {
			HSSFWorkbook wb = new HSSFWorkbook(is);
			HSSFSheet sheet = wb.getSheetAt(0);
			for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
				HSSFRow row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				HSSFCell first = row.getCell((short) 0);
				if (first == null || first.getCellType() != HSSFCell.CELL_TYPE_NUMERIC) {
					continue;
				}
				// Columns past 47 are ignored; cells that are missing in a short row stay 0.
				byte[] data = new byte[48];
				for (short j = 0; j < data.length; j++) {
					HSSFCell cell = row.getCell(j);
					if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
						// The value is truncated to int and only its low 8 bits are kept, e.g.
						// 22.7 becomes 22 and 300 becomes 44; text cells stay 0.
						data[j] = (byte) ((int) cell.getNumericCellValue() & 0xFF);
					}
				}
				list.add(data);
			}
		} finally {
			is.close();
		}
		return list;
	}
}
