/*
 * Writes a list of customers to a new .xls file with one sheet: a title row, a column-heading row
 * taken from Customer.titles, then one row per customer holding nine fields as text. The whole
 * workbook is built in memory and written to the output stream in one call at the end.
 */
package com.jalroria.excel;

import com.jalroria.customer.ORM.Customer;

import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 厂商客户信息excel上下文导出
 */
public class ExcelCustomer {
	public static void main(String[] args) {

	}

	/**
	 * The file at excelPath is opened, and so created or truncated, before any cell is built; an
	 * empty list still yields the title and heading rows.
	 */
	public void exportExcel(String excelPath, List<Customer> list) throws Exception {
		FileOutputStream os = null;
		/* 输出Excel 的路径 */
		os = new FileOutputStream(excelPath); // 设置excel文件输出的路径
		// HSSFWorkbook 对应一个Excel文件
		HSSFWorkbook wb = new HSSFWorkbook();
		// HSSFSheet 对应Excel文件中的一张工作表sheet
		HSSFSheet sheet = wb.createSheet("厂商客户信息");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("厂商客户信息信息");
		int line = 0;
		HSSFRow row1 = sheet.createRow((short) line); // HSSFRow对应sheet中的一行
		HSSFCell cell11 = row1.createCell((short) 0);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
		cell11.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
		cell11.setCellValue("厂商客户信息信息");// 向单元格添加信息
		line++;

		row1 = sheet.createRow((short) line); // HSSFRow对应sheet中的一行

		for (int i = 0; i < Customer.titles.length; i++) {
			cell11 = row1.createCell((short) i);// HSSFCell对应excel文件中的单元格,类似于一个数值,在一个HSSFRow 中找到一个单元格
			cell11.setEncoding(HSSFCell.ENCODING_UTF_16);// 设置字符编码
			cell11.setCellValue(Customer.titles[i]);// 向单元格添加信息
		}
		line++;

		// One array is reused for every customer; it is sized by the heading count, and each pass
		// overwrites its first nine slots in the same order as the headings.
		Object[] ss = new Object[Customer.titles.length];// excel导出对象信息
		Customer item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			int k = 0;
			ss[k++] = item.getCustId();
			ss[k++] = item.getCustType();
			ss[k++] = item.getCustName();
			ss[k++] = item.getCustAddr();
			ss[k++] = item.getCustTel();
			ss[k++] = item.getCustQQ();
			ss[k++] = item.getCustEmail();
			ss[k++] = item.getCustMobile();
			ss[k++] = item.getCustEmployee();

			// Data rows start at index 2, after the title and heading rows; null fields become
			// empty cells rather than the text null.
			HSSFRow rowj = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj1 = rowj.createCell((short) j);
				cellj1.setEncoding(HSSFCell.ENCODING_UTF_16);
				// 设置表格中设置的所有信息,只是对应上面但标题
				cellj1.setCellValue(ss[j] == null ? "" : ss[j].toString());
			}

		}
		// The footer codes are filled in by Excel when printing, so a page reads like Page 1 of 3.
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of " + HSSFFooter.numPages());
		wb.write(os); // 保存到excel文件
		os.close();
	}
}
