/*
 * Moves serial-port settings and the port-to-controller-address table between in-memory maps and
 * one .xls workbook at the shared path excelPath. exportSerialPortExcel writes two sheets:
 * serialPortSet, with a heading row and then one row of ten columns per port, and userConAddrCode,
 * with one headerless row per controller holding its port name and hex address.
 * importSerialPortSetting and importSerialPortExcel each reopen the file and read one of those
 * sheets back, matching those layouts. A missing file or an I/O failure is printed, and the map
 * built so far is returned.
 */
package com.jalroria.excel;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 端口和设备参数的导入导出
 */
public class ExcelSerialPort {

	public static void main(String[] args) {
		System.out.println(importSerialPortExcel());
		System.out.println(importSerialPortSetting());
	}

	/**
	 * 导入串口设置信息
	 */
	public static SortedMap<String, SerialPortSetting> importSerialPortSetting() {
		// Keys are upper-cased below, and the case-insensitive order also lets a lookup such as
		// com1 find COM1; the map comes back sorted by port name.
		SortedMap<String, SerialPortSetting> map = new TreeMap<String, SerialPortSetting>(String.CASE_INSENSITIVE_ORDER);
		try {
			FileInputStream fis = new FileInputStream(excelPath);
			HSSFWorkbook workbook;
			// The whole workbook is read into memory here, so the stream can be closed before any
			// sheet is read.
			try {
				workbook = new HSSFWorkbook(fis);
			} finally {
				fis.close();
			}
			// HSSFSheet 对应Excel文件中的一张工作表sheet
			HSSFSheet sheet1 = workbook.getSheet("serialPortSet");

			HSSFRow rowm;

			// Row 0 holds the headings written by the export, so reading starts at row 1.
			int i = 1;/* index */
			// Reading stops at the first missing row, missing first cell or empty port name; rows
			// after such a gap are ignored.
			while ((rowm = sheet1.getRow(i)) != null) {
				HSSFCell cellm1 = rowm.getCell((short) 0);
				if (cellm1 == null) {
					break;
				}
				String com = cellm1.getStringCellValue().toUpperCase();
				if (com == null || com.equals("")) {
					break;
				}

				// A port listed twice reuses the same object, so the later row's values overwrite
				// the earlier ones.
				SerialPortSetting sps = map.get(com);
				if (sps == null) {
					sps = new SerialPortSetting(com.toString());
					map.put(com, sps);
				}

				int j = 1;

				// Columns 1 to 9 are read as numbers and truncated to int, in the export's column
				// order from speed through userConCount.
				cellm1 = rowm.getCell((short) j++);
				sps.setSpeed((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setDataBits((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setStopBit((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setParity((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setWriteLapse((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setWriteLapseSet((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setState((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setPriority((int) cellm1.getNumericCellValue());
				cellm1 = rowm.getCell((short) j++);
				sps.setUserConCount((int) cellm1.getNumericCellValue());
				i++;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 导入串口号--单元控制器设置信息
	 */
	public static Map<String, List<Integer>> importSerialPortExcel() {
		// Maps an upper-cased port name to the distinct controller addresses listed for it, in
		// first-seen order.
		Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();
		try {
			FileInputStream fis = new FileInputStream(excelPath);
			HSSFWorkbook workbook;
			HSSFSheet sheet1;
			// The sheet is fetched before the stream closes; the workbook already holds all data,
			// so later reads do not need the file.
			try {
				workbook = new HSSFWorkbook(fis);
				// HSSFSheet 对应Excel文件中的userConAddrCode工作表sheet
				sheet1 = workbook.getSheet("userConAddrCode");
			} finally {
				fis.close();
			}

			HSSFRow rowm;
			HSSFCell cellm1;
			String com;
			List<Integer> l;
			int ii;
			// The export writes this sheet without a heading row, so reading starts at row 0.
			int row = 0;/* index */
			while ((rowm = sheet1.getRow(row)) != null) {
				int i = 0;
				// 单元控制器地址和温控器地址码
				cellm1 = rowm.getCell((short) i);
				if (cellm1 == null) {
					break;
				}
				com = cellm1.getStringCellValue();
				if (com.equalsIgnoreCase("")) {
					break;
				}
				com = com.toUpperCase();

				// The list is created and stored before the address cell is checked, so a row
				// whose second cell is missing ends the scan and can leave that port with an empty
				// list.
				l = map.get(com);
				if (l == null) {
					l = new ArrayList<Integer>();
					map.put(com, l);
				}
				// 温控器地址
				cellm1 = rowm.getCell((short) (i + 1));
				if (cellm1 == null) {
					break;
				}
				// Numeric cells are turned into their integer digits and text cells are used as
				// their text; either way the digits are then read as hex, so text 1a or 1A gives
				// 26 and a numeric 10 gives 16.
				String s1 = cellm1.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ? Integer.toString((int) cellm1.getNumericCellValue()) : cellm1.toString();

				// A string that is not valid hex throws NumberFormatException, which is not caught
				// here and leaves the method.
				ii = Integer.parseInt(s1, 16);

				// Duplicate addresses under one port are kept once.
				if (!l.contains(ii)) {
					l.add(ii);
				}

				row++;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 导出串口设置信息和串口号--温控器地址信息
	 * 
	 * @param mapPort
	 * @param map
	 * @throws Exception
	 */
	public static void exportSerialPortExcel(Map<String, SerialPortSetting> mapPort, Map<String, RXTXPort> map)
			throws Exception {

		// Opening the stream creates or truncates excelPath before anything is written; both
		// sheets are built in memory and saved in one write at the end.
		FileOutputStream os = null;
		/* 输出Excel 的路径 */
		os = new FileOutputStream(excelPath); // 设置excel文件输出的路径
		// HSSFWorkbook 对应一个Excel文件
		HSSFWorkbook wb = new HSSFWorkbook();
		// HSSFSheet 对应Excel文件中的一张工作表sheet
		HSSFSheet sheet = wb.createSheet("serialPortSet");
		HSSFRow row1 = sheet.createRow(0); // HSSFRow对应sheet中的一行
		HSSFCell cell11 = row1.createCell((short) 0);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell11.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell11.setCellValue("端口");// 向单元格添加信息

		HSSFCell cell12 = row1.createCell((short) 1);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell12.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell12.setCellValue("速度");// 向单元格添加信息

		HSSFCell cell13 = row1.createCell((short) 2);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell13.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell13.setCellValue("数据位");// 向单元格添加信息

		HSSFCell cell14 = row1.createCell((short) 3);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell14.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell14.setCellValue("停止位");// 向单元格添加信息

		HSSFCell cell15 = row1.createCell((short) 4);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell15.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell15.setCellValue("校验位");// 向单元格添加信息

		HSSFCell cell16 = row1.createCell((short) 5);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell16.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell16.setCellValue("标准延时");// 向单元格添加信息

		HSSFCell cell17 = row1.createCell((short) 6);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell17.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell17.setCellValue("附加延时");// 向单元格添加信息

		HSSFCell cell18 = row1.createCell((short) 7);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell18.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell18.setCellValue("状态");// 向单元格添加信息

		HSSFCell cell19 = row1.createCell((short) 8);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell19.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell19.setCellValue("优先级");// 向单元格添加信息

		HSSFCell cell110 = row1.createCell((short) 9);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell110.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell110.setCellValue("单元控制箱数");// 向单元格添加信息

		SerialPortSetting sps;
		// Rows follow mapPort's own key iteration order, starting at row 1 under the headings;
		// settings are stored as numeric cells so the import's getNumericCellValue can read them.
		Set set = mapPort.keySet();
		Iterator it = set.iterator();
		int row = 0;
		while (it.hasNext()) {
			sps = mapPort.get(it.next());

			HSSFRow rowj = sheet.createRow((short) ++row);
			HSSFCell cellj1 = rowj.createCell((short) 0);

			cellj1.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj1.setCellValue(sps.getName());

			HSSFCell cellj2 = rowj.createCell((short) 1);
			cellj2.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj2.setCellValue(sps.getSpeed());

			HSSFCell cellj3 = rowj.createCell((short) 2);
			cellj3.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj3.setCellValue(sps.getDataBits());

			HSSFCell cellj4 = rowj.createCell((short) 3);
			cellj4.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj4.setCellValue(sps.getStopBit());

			HSSFCell cellj5 = rowj.createCell((short) 4);
			cellj5.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj5.setCellValue(sps.getParity());

			HSSFCell cellj6 = rowj.createCell((short) 5);
			cellj6.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj6.setCellValue(sps.getWriteLapse());

			HSSFCell cellj7 = rowj.createCell((short) 6);
			cellj7.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj7.setCellValue(sps.getWriteLapseSet());

			HSSFCell cellj8 = rowj.createCell((short) 7);
			cellj8.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj8.setCellValue(sps.getState());

			HSSFCell cellj9 = rowj.createCell((short) 8);
			cellj9.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj9.setCellValue(sps.getPriority());

			HSSFCell cellj10 = rowj.createCell((short) 9);
			cellj10.setEncoding(HSSFCell.ENCODING_UTF_16);
			// 设置表格中设置的所有信息,只是对应上面但标题
			cellj10.setCellValue(sps.getUserConCount());
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of " + HSSFFooter.numPages());

		// HSSFSheet 对应Excel文件中的一张工作表sheet
		HSSFSheet sheet1 = wb.createSheet("userConAddrCode");

		RXTXPort port;
		TempretureController tc;

		set = map.keySet();
		it = set.iterator();
		row = 0;
		// Each port's controllers are appended in list order on one running row counter, so the
		// sheet is a flat list with no heading.
		while (it.hasNext()) {
			port = map.get(it.next());

			List<TempretureController> list = port.getList();

			System.out.println("ExcelSerialPort:export:list=" + list);

			for (Iterator it1 = list.iterator(); it1.hasNext();) {
				tc = (TempretureController) it1.next();

				HSSFRow rowm = sheet1.createRow(row++);
				HSSFCell cellm1 = rowm.createCell((short) 0);
				cellm1.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellm1.setCellValue(tc.getSerialPort());

				HSSFCell cellm2 = rowm.createCell((short) 1);
				cellm2.setEncoding(HSSFCell.ENCODING_UTF_16);
				// Addresses are written in lower-case hex without leading zeros, so 26 becomes 1a,
				// which importSerialPortExcel parses back to 26.
				cellm2.setCellValue(Integer.toHexString(tc.getTemConAddrCode()));
			}
		}
		sheet1.setGridsPrinted(true);
		HSSFFooter footer1 = sheet1.getFooter();
		footer1.setRight("Page " + HSSFFooter.page() + " of " + HSSFFooter.numPages());
		wb.write(os); // 保存到excel文件
		os.close();
	}

	static public List<String[]> list1 = new ArrayList<String[]>();

	public static List<Integer> list;

	/**
	 * Shared by all three methods as the file to read and write; it is a relative name, so it
	 * resolves against the working directory, and changing it redirects later imports and exports.
	 */
	public static String excelPath = "xinyuan.xls";

	public static String[] rowData = new String[9];
}
