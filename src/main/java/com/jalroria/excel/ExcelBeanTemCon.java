/*
 * Moves temperature controller records between in-memory lists and legacy .xls workbooks through
 * Apache POI's HSSF API. importExcel reads the first sheet from its third row down into
 * TempretureController objects. exportExcel writes the same layout back (a title row, a header row
 * from TempretureController.titles, then one row per controller), so a sheet it writes can be read
 * in again. exportExcelTemConSetGroup writes each group followed by its member controllers, taken
 * from the static TemConSetGroup.map.
 */
package com.jalroria.excel;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureController.data.TempretureController;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanTemCon {
	public ExcelBeanTemCon() {
	}

	/**
	 * 读取excel单元控制箱表
	 */
	@SuppressWarnings("unchecked")
	public static List<TempretureController> importExcel(String excelPath)
			throws Exception {
		FileInputStream is = new FileInputStream(excelPath); // 输入流
		try {
		HSSFWorkbook wb = new HSSFWorkbook(is);
		HSSFSheet sheet = wb.getSheetAt(0);

		List<TempretureController> list = new ArrayList();

		// Data starts at row index 2 because rows 0 and 1 hold the title and headers that
		// exportExcel writes; the loop has no upper bound and stops at the first missing row, so a
		// blank row hides every record after it.
		for (int i = 2;; i++) { // 记录数值
			HSSFRow row = sheet.getRow(i);
			TempretureController tc = new TempretureController();
			if (row == null) {
				is.close();
				return list;
			}
			
			double value = 0.0;

			// Reads every column except the last two titles. Columns 5 and 6 (door and floor on
			// export) fall to the default case, and a null cell leaves its field at the default.
			for (short j = 0; j < TempretureController.titles.length - 2; j++) { // 添加一条记录数据
				HSSFCell cell = row.getCell(j);
				if (cell != null) {
					String s = null;
					s = cell.toString();

					switch (j) {
					case 0:
						// A numeric cell is reduced to its integer digits before the hex parse, so
						// a cell holding 12 becomes "12" and then address code 0x12 = 18. Text
						// that is not hex throws and aborts the whole import.
						if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
							s = Integer.toString((int) cell.getNumericCellValue());
						tc
								.setTemConAddrCode(Integer.parseInt(s, 16));
						break;
					case 1:
						// Parsed as a float and truncated, so "3.0" and "3.7" both give 3 before
						// narrowing to short.
						value = Float.parseFloat(s);
						tc.setTemConName((short) (int) value);
						break;
					case 2:
						tc.setTemConAddr1(s);
						break;
					case 3:
						// Numeric text loses its fraction ("5.0" becomes "5"); anything that does
						// not parse is kept as written.
						try {
							value = Float.parseFloat(s);
							tc.setTemConAddr2(Integer.toString((int) value));
						} catch (Exception e) {
							tc.setTemConAddr2(s);
						}

						break;

					case 4:
						try {
							value = Float.parseFloat(s);
							tc.setTemConAddr3(Integer.toString((int) value));
						} catch (Exception e) {

							tc.setTemConAddr3(s);
						}
						break;
					case 7:
						try {
							value = Float.parseFloat(s);
							tc.setSetAddr(Integer.toString((int) value));
						} catch (Exception e) {
							tc.setSetAddr(s);
						}
						break;
					case 8:
						value = Float.parseFloat(s);
						tc.setPowers((short) (int) value);
						break;
					case 9:
						tc.setSize(Float.parseFloat(s));
						break;
					default:
						break;
					}

				}

			}
			
			list.add(tc);

		}
		} finally {
			is.close();
		}
		
	}

	/**
	 * 导出单元控制箱表
	 */
	public void exportExcel(String excelPath,
			List<TempretureController> list) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("设备安装信息表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("设备安装信息表");

		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = row.createCell((short) 0);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue("设备安装信息表");

		line++;
		row = sheet.createRow((short) line);
		for (int i = 0; i < TempretureController.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(TempretureController.titles[i]);
		}
		line++;

		Object ss[] = new Object[TempretureController.titles.length];
		TempretureController item=null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			
			String doorNo=null;
			String floorNo=null;
			// A three-character address such as "305" gives door "3" and floor "0". A longer one
			// such as "12-5" splits on '-' into "12" and "5". Anything shorter leaves both null,
			// written as empty cells, and a null address would throw here.
			if(item.getTemConAddr3().length()==3){
				doorNo=item.getTemConAddr3().substring(0,1);
				floorNo=item.getTemConAddr3().substring(1,2);
			}else if(item.getTemConAddr3().length()>3){
				String sss[]=item.getTemConAddr3().split("-");
				doorNo=sss[0];
				if(sss.length>1)
					floorNo=sss[1];
			}
			
		
			// Written as lowercase hex without prefix, e.g. 18 becomes "12", which importExcel
			// parses back to 18.
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = new Integer(item.getTemConName());
			ss[2] = item.getTemConAddr1();
			ss[3] = item.getTemConAddr2();
			ss[4] = item.getTemConAddr3();
			ss[5] = doorNo;
			ss[6] = floorNo;
			ss[7] = item.getSetAddr();
			ss[8] = new Integer(item.getPowers());
			ss[9] = item.getSize();
			ss[10] = item.isState() ? "正常" : "异常";
			ss[11] = item.getSerialPort() == null ? "" : item
					.getSerialPort();

			row = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		// HSSFFooter.page() and numPages() insert Excel field codes, so each printed page shows
		// its own number and the total.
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
	 * Reads 单元控制箱.xls from the working directory and writes its controllers to aa.xls, printing
	 * any failure's stack trace.
	 */
	public static void main(String[] args) {
		FileOutputStream fos = null;
		try {
			ExcelBeanTemCon eb = new ExcelBeanTemCon();
			List list = importExcel("单元控制箱.xls");
			eb.exportExcel("aa.xls", list);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public  void exportExcelTemConSetGroup(String excelPath,List<TemConSetGroup> list)
			throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		try {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("温控器分组表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("温控器分组表");
		
		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell=null;
		for (int i = 0; i < TemConSetGroup.titles.length; i++) {
			cell = row.createCell((short) i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(TemConSetGroup.titles[i]);
		}
		line++;
		
		// One buffer serves the group rows and the member rows, so it is sized to the wider member
		// layout.
		Object ss[] = new Object[TempretureController.titlesGroup.length];
		TemConSetGroup item=null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[0]=item.getGroupName();
			ss[1]=item.getBrief();
			
			row = sheet.createRow((short) line++);
			for (int j = 0; j < TemConSetGroup.titles.length; j++) {
				cell = row.createCell((short) j);
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(ss[j]!=null?ss[j].toString():"");
			}
		
			// Members come from the shared static map by group name, so that map must be filled
			// before export; a group absent from it still gets its own row.
			List<TempretureController> ll=TemConSetGroup.map.get(item.getGroupName());
			if(ll!=null){
			
				row = sheet.createRow((short) line++);
				
				for (int k = 0; k < TempretureController.titlesGroup.length; k++) {
					cell = row.createCell((short) k);
					cell.setEncoding(HSSFCell.ENCODING_UTF_16);
					cell.setCellValue(TempretureController.titlesGroup[k]);
				}
				
				int ii=0;
				for (int k = 0; k < ll.size(); k++) {
					TempretureController fd=ll.get(k);
					String doorNo=null;
					String floorNo=null;
					if(fd.getTemConAddr3().length()==3){
						doorNo=fd.getTemConAddr3().substring(0,1);
						floorNo=fd.getTemConAddr3().substring(1,2);
					}else if(fd.getTemConAddr3().length()>3){
						String sss[]=fd.getTemConAddr3().split("-");
						doorNo=sss[0];
						if(sss.length>1)
							floorNo=sss[1];
					}
					
					ii=0;
					ss[ii++] = "";
					// The first cell is left blank to indent members under their group; the second
					// is a 1-based index within the group, so the third member gets 3.
					ss[ii++] = (k+1);
					ss[ii++] = Integer.toHexString(fd.getTemConAddrCode());
					ss[ii++] = new Integer(fd.getTemConName());
					ss[ii++] = fd.getTemConAddr1();
					ss[ii++] = fd.getTemConAddr2();
					ss[ii++] = fd.getTemConAddr3();
					ss[ii++] = doorNo;
					ss[ii++] = floorNo;
					ss[ii++] = fd.getSetAddr();
					ss[ii++] = fd.getPowers();
					ss[ii++] = fd.getSize();
					ss[ii++] = fd.isState()?"正常":"异常";
					ss[ii++] = (fd.getSerialPort()==null?"":fd.getSerialPort());
					
					row = sheet.createRow((short) line++);
					// ii ends at 14, the count of filled entries, so each member row gets exactly
					// those cells.
					for (int j = 0; j < ii; j++) {
						cell = row.createCell((short) j);
						cell.setEncoding(HSSFCell.ENCODING_UTF_16);
						cell.setCellValue(ss[j]!=null?ss[j].toString():"");
					}
				}
			
				
			}else{
				// Modal dialog with no parent: the export waits until it is dismissed, then goes
				// on with the next group.
				JOptionPane.showMessageDialog(null, "组中无数据："+item);
			}
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight(new StringBuilder("Page ").append(HSSFFooter.page())
				.append(" of ").append(HSSFFooter.numPages()).toString());
		wb.write(os);
		} finally {
			os.close();
		}
	}
}
