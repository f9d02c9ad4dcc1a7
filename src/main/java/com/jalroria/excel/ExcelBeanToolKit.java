/*
 * Exports workstation logins, monitoring center logins, controller logs and user operation logs to
 * .xls files through Apache POI's HSSF API. Each method opens the output file, builds a one-sheet
 * workbook with a centered header, a header row from the record class's static titles array and
 * one row per record, then adds printed gridlines and a page-count footer. The workbook is written
 * before the stream is closed in a finally block. Every cell is stored as text, with null values
 * written as empty strings.
 */
package com.jalroria.excel;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.userOperateLog.data.UserOperateLog;
import com.jalroria.util.ToolKit;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanToolKit {
	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String args[]){
		
	}

	public static void exportWorkStation(String excelPath,
			List<Workstation> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("工作站登录表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("工作站登录表");

		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = null;
		for (int i = 0; i < Workstation.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(Workstation.titles[i]);
		}
		line++;

		// A String array underneath, so only strings can be stored in it; any other value would
		// throw ArrayStoreException.
		Object[] ss = new String[Workstation.titles.length];
		
		Workstation con = null;
		for (int i = 0; i < list.size(); i++) {
			con = list.get(i);
			ss[0] = con.getPostCode();
			ss[1] = con.getMac()==null?"":con.getMac();
			ss[2] = con.getProvince()==null?"":con.getProvince();
			ss[3] = con.getCity()==null?"":con.getCity();
			ss[4] = con.getAddr()==null?"":con.getAddr();
			// Status is derived from the IP alone: a null or empty IP is written as 故障, any other
			// as 正常.
			ss[5] = (con.getIp()==null||con.getIp().equals(""))?"故障":"正常";
			ss[6] = con.getIp()==null?"":con.getIp();
			ss[7] = con.getName()==null?"":con.getName();
			// getDateTimeInstance formats with the JVM's default locale, so the text differs
			// between machines; a null date ends up as an empty cell.
			ss[8] = con.getDate()!=null?DateFormat.getDateTimeInstance().format(con.getDate()):null;

			row = sheet.createRow((short) line++);
			// Writes one cell per title, so Workstation.titles needs at least nine entries for the
			// assignments above to fit.
			for (int j = 0; j < ss.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer
				.setRight(new StringBuilder("Page ").append(HSSFFooter.page())
						.append(" of ").append(HSSFFooter.numPages())
						.toString());
		wb.write(os);
		} finally {
			os.close();
		}
	}

	public static void exportMonitorLog(String excelPath,
			List<MonitorLog> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("监控中心登录表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("监控中心登录表");

		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = null;
		for (int i = 0; i < MonitorLog.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(MonitorLog.titles[i]);
		}
		line++;

		Object[] ss = new String[MonitorLog.titles.length];
		
		MonitorLog con = null;
		for (int i = 0; i < list.size(); i++) {
			con = list.get(i);
			ss[0] = con.getHostId();
			ss[1] = con.getIp()==null?"":con.getIp();
			ss[2] = con.getName()==null?"":con.getName();
			ss[3] = con.getDate()!=null?DateFormat.getDateTimeInstance().format(con.getDate()):null;
			ss[4] = con.getWksName()==null?"":con.getWksName();

			row = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer
				.setRight(new StringBuilder("Page ").append(HSSFFooter.page())
						.append(" of ").append(HSSFFooter.numPages())
						.toString());
		wb.write(os);
		} finally {
			os.close();
		}
	}

	/**
	 * Raw controller log export: it writes the directive code, payload length, payload hex and
	 * numeric result, while exportExcelTCL writes the directive name and result text instead.
	 */
	public static void exportExcel(String excelPath,
			List<TemConLog> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("温控器日志");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("温控器日志");

		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = null;
		for (int i = 0; i < TemConLog.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(TemConLog.titles[i]);
		}
		line++;

		// Holds mixed value types, converted to text per cell
		Object[] ss = new Object[TemConLog.titles.length];
		
		TemConLog item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			// Finds the controller by address code and name to fill the four location columns;
			// when none matches, each of them holds 无.
			TempretureController tc=TempretureController.getTemCon(Integer.valueOf(item.getTemConAddrCode()),item.getTemConName());
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = item.getTemConName();
			ss[2] = tc!=null?tc.getTemConAddr1():"无";
			ss[3] = tc!=null?tc.getTemConAddr2():"无";
			ss[4] = tc!=null?tc.getTemConAddr3():"无";
			ss[5] = tc!=null?tc.getSetAddr():"无";
			// Directive code as lowercase hex, e.g. 26 becomes "1a".
			ss[6] = Integer.toHexString(item.getDirective());
			// Payload length in bytes, then the payload as hex text from ToolKit.getHexString;
			// getData must be non-null.
			ss[7] = item.getData().length;
			ss[8] = ToolKit.getHexString(item.getData());
			ss[9] = item.getDirectiveResult();
			ss[10] = item.getUser();

			// Formatted without a null check, so every log needs a directive time.
			ss[11] = DateFormat.getDateTimeInstance().format(item.getDirectiveTime());

			row = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer
				.setRight(new StringBuilder("Page ").append(HSSFFooter.page())
						.append(" of ").append(HSSFFooter.numPages())
						.toString());
		wb.write(os);
		} finally {
			os.close();
		}
	}

	public static void exportExcelUOL(String excelPath,
			List<UserOperateLog> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("用户操作日志");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("用户操作日志");

		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = null;
		for (int i = 0; i < UserOperateLog.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(UserOperateLog.titles[i]);
		}
		line++;

		Object[] ss = new String[UserOperateLog.titles.length];
		
		UserOperateLog item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			
			// Number and result go in through Integer.toString because this buffer only takes
			// strings; getTime must be non-null for the next line.
			ss[0] = Integer.toString(item.getNo());
			ss[1] = DateFormat.getDateTimeInstance().format(item.getTime());
			ss[2] = item.getIncident();
			ss[3] = Integer.toString(item.getResult());
			ss[4] = item.getUserName();
			ss[5] = item.getComment();

			row = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j]!=null?ss[j].toString():"");
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer
				.setRight(new StringBuilder("Page ").append(HSSFFooter.page())
						.append(" of ").append(HSSFFooter.numPages())
						.toString());
		wb.write(os);
		} finally {
			os.close();
		}
	}

	/**
	 * 温控器操作日志
	 */
	public static void exportExcelTCL(String excelPath,
			List<TemConLog> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("温控器操作日志");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("温控器操作日志");

		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = null;
		for (int i = 0; i < TemConLog.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(TemConLog.titles[i]);
		}
		line++;

		// Unlike the exportExcel buffer, only strings fit here, which is why the controller name
		// is converted with Integer.toString.
		Object[] ss = new String[TemConLog.titles.length];
		
		TemConLog item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			TempretureController tc=TempretureController.getTemCon(Integer.valueOf(item.getTemConAddrCode()),item.getTemConName());
		
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = Integer.toString(item.getTemConName());
			ss[2] = tc!=null?tc.getTemConAddr1():"无";
			ss[3] = tc!=null?tc.getTemConAddr2():"无";
			ss[4] = tc!=null?tc.getTemConAddr3():"无";
			ss[5] = tc!=null?tc.getSetAddr():"无";
			ss[6] = item.getDirectiveName();
			// A non-negative result indexes TemConLog.results, e.g. 1 picks results[1]; a negative
			// result gives an empty cell, and a result past the table's end throws.
			ss[7] = item.getDirectiveResult() >= 0 ? TemConLog.results[item.getDirectiveResult()] : "";
			ss[8] = item.getUser();
			// Same default-locale date text as the other exports; a null time throws and stops the
			// export before the workbook is written.
			ss[9] = DateFormat.getDateTimeInstance().format(item.getDirectiveTime());

			row = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j]!=null?ss[j].toString():"");
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer
				.setRight(new StringBuilder("Page ").append(HSSFFooter.page())
						.append(" of ").append(HSSFFooter.numPages())
						.toString());
		wb.write(os);
		} finally {
			os.close();
		}
	}
	
}
