/*
 * Reads and writes .xls sheets of OutputTime records with Apache POI HSSF. exportExcel puts a
 * title in row 0, column headers in row 1 and one record per row from row 2. importExcel reads
 * that layout back from row 2 onward, taking hour and minute from columns 1 and 2. main calls
 * ExcelBeanTemCon's import and export rather than this class's.
 */
package com.jalroria.excel;

import com.jalroria.outputTime.data.OutputTime;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanOutputTime {
	public static List<OutputTime> importExcel(String excelPath) throws Exception {
		FileInputStream is = new FileInputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook(is);
		HSSFSheet sheet = wb.getSheetAt(0);
		List<OutputTime> list=new ArrayList<OutputTime>();
		// Rows are read from index 2 until the first missing row, so a missing row in the middle
		// ends the import.
		for(int i=2;true;i++){
			HSSFRow r=sheet.getRow(i);
			OutputTime ot=new OutputTime();
			if(r==null){
				break;
			}else{
				double value=0;
				// Only columns below OutputTime.titles.length are read. Column 0 is ignored, and
				// an empty cell leaves that field at its OutputTime default.
				for(short j=0;j<OutputTime.titles.length;j++){
					HSSFCell c=r.getCell(j);
					
					if(c!=null){
						String s=null;
						s=c.toString();
					
						switch(j){
						case 0:
							break;
						case 1:
							// Cell text is parsed as a float and truncated, so a numeric cell
							// shown as "8.0" gives 8. Non-numeric text throws
							// NumberFormatException out of the method.
							ot.setHour((int)Float.parseFloat(s));
							break;
						case 2:
							ot.setMin((int)Float.parseFloat(s));
							break;
						}
					}
				
				}
				
				list.add(ot);
			}
		}
		return list;
		} finally {
			// The input stream is closed on every exit, including parse failures.
			is.close();
		}
	}
	
	public void exportExcel(String excelPath, List<OutputTime> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("设备输出时长信息表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("设备输出时长信息表");
		HSSFRow row1;
		HSSFCell cell11;
		int line = 0;
		row1 = sheet.createRow((short) line);
		cell11 = row1.createCell((short) 0);
		cell11.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell11.setCellValue("设备输出时长信息表");
		line++;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < OutputTime.titles.length; i++) {
			cell11 = row1.createCell((short) i);
			cell11.setEncoding(HSSFCell.ENCODING_UTF_16); 
			cell11.setCellValue(OutputTime.titles[i]);
		}
		line++;
		Object[] ss = new Object[OutputTime.titles.length];
		OutputTime item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			// Column 0 holds the record's toString text, which importExcel skips.
			ss[0] = item.toString();
			ss[1] = item.getHour();
			ss[2] = item.getMin();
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
	 * with exportExcel; any failure is only printed.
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
