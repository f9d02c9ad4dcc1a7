/*
 * Exports PriceDefinition records to an .xls sheet with Apache POI HSSF: a title cell in row 0,
 * headers from PriceDefinition.titles in row 1 and one row per record from row 2. The stream is
 * closed in a finally block whether writing succeeds or fails.
 */
package com.jalroria.excel;

import com.jalroria.priceDefinition.data.PriceDefinition;

import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanPriceDefinition {
	public void exportExcel(String excelPath, List<PriceDefinition> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("峰谷平时间表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("峰谷平时间表");
		HSSFRow row1;
		HSSFCell cell11;
		int line = 0;
		row1 = sheet.createRow((short) line);
		cell11 = row1.createCell((short) 0);
		cell11.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell11.setCellValue("峰谷平时间表");
		line++;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < PriceDefinition.titles.length; i++) {
			cell11 = row1.createCell((short) i);
			cell11.setEncoding(HSSFCell.ENCODING_UTF_16); 
			cell11.setCellValue(PriceDefinition.titles[i]);
		}
		line++;
		Object[] ss = new Object[PriceDefinition.titles.length];
		PriceDefinition item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[0] = Integer.toString(item.getNum());
			// getType() indexes PriceDefinition.types directly, so a type outside that array's
			// range throws ArrayIndexOutOfBoundsException.
			ss[1] = PriceDefinition.types[item.getType()];
			ss[2] = item.getFromTime();
			ss[3] = item.getToTime();
			// The number and price are written as text, e.g. a price of 0.5f becomes "0.5".
			ss[4] = Float.toString(item.getPrice());
			HSSFRow rowj = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj1 = rowj.createCell((short) j);
				cellj1.setEncoding(HSSFCell.ENCODING_UTF_16); 
				cellj1.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ HSSFFooter.numPages());
		wb.write(os);
		} finally {
			os.close();
		}

	}
	
	/**
	 * Reads 单元控制箱.xls with ExcelBeanTemCon.importExcel, prints the list and writes it to aa.xls
	 * with exportExcel; exceptions are only printed.
	 */
	public static void main(String[] args) {
		FileOutputStream fos = null;
		try {
			ExcelBeanTemCon eb = new ExcelBeanTemCon();
			List list = ExcelBeanTemCon.importExcel("单元控制箱.xls");
			System.out.println(list);
			eb.exportExcel("aa.xls", list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
