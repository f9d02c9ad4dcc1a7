/*
 * Writes a list of electricity readings to a new .xls workbook: a title row, a header row from
 * ElectricityMeasure.titles, then one row per reading. Each data row joins the controller address
 * fields found by the reading's address code with the reading's measures and date. Every value is
 * stored as text.
 */
package com.jalroria.excel;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanElectricityMeasure
{
	public ExcelBeanElectricityMeasure()
	{
	    
	}

	public void exportExcel(String excelPath,List<ElectricityMeasure> list) throws Exception
	{
		FileOutputStream os = null;
		// The file is opened before the try, so it exists even if building the workbook fails, and
		// finally closes it.
		os = new FileOutputStream(excelPath);
		try
		{
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet(("电能信息表"));
		HSSFHeader header = sheet.getHeader();
		header.setCenter(("电能信息表"));
		int line = 0;
		HSSFRow row = sheet.createRow((short) line);
		HSSFCell cell = row.createCell((short)0);

		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue("电能信息表");
		
		line++;

		row = sheet.createRow((short)line);
		int i=0;
		for (i = 0; i < ElectricityMeasure.titles.length; i++)	
		{
			cell=row.createCell((short)i);
			cell.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell.setCellValue(ElectricityMeasure.titles[i]);
		}
		
		line++;
		// One array serves every row, with one slot per title, and each slot is set again for each
		// reading.
		Object[] obj=new Object[ElectricityMeasure.titles.length];
		
		ElectricityMeasure item=null;
		HSSFRow dataRow=null;
		for(i=0;i<list.size();i++)
		{
			item=list.get(i);
			// The address code is shown in hex, for example 257 as 101.
			obj[1]=Integer.toHexString(item.getAddrCode());
			// Only the first controller listed for this address is used; with none, the four
			// controller slots are left blank.
			List<TempretureController> listTC=TempretureController.map.get(item.getAddrCode());
			if (listTC == null || listTC.size() == 0)
			{
				obj[0] ="";
				obj[2] = "";
				obj[3] ="";
				obj[4] ="";
			}
			else
			{
				TempretureController controller=listTC.get(0);
				obj[0] = controller.getTemConAddr1();
				obj[2] = controller.getSetAddr();
				obj[3] = controller.getTemConAddr2();
				obj[4] = controller.getTemConAddr3();
			}
			// The last five slots hold the three measures, the total and the date, the date in the
			// default locale's date-time style; with ten titles these are slots 5 to 9.
			obj[obj.length-5] = MvcProperties.toStr(item.getMeasure1(), 1);
			obj[obj.length-4] = MvcProperties.toStr(item.getMeasure2(), 1);
			obj[obj.length-3] = MvcProperties.toStr(item.getMeasure3(), 1);
			obj[obj.length-2] = MvcProperties.toStr(item.getTotal(), 1);
			obj[obj.length - 1] = DateFormat.getDateTimeInstance().format(item.getEmDate());

			dataRow = sheet.createRow((short)line++);
			for (int j = 0; j < obj.length; j++)
			{
				HSSFCell dataCell = dataRow.createCell((short) j);
				dataCell.setEncoding(HSSFCell.ENCODING_UTF_16);
				// A null value becomes an empty cell.
				dataCell.setCellValue(obj[j] == null ? "" : obj[j].toString());
			}
		}
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		// When printed, the footer shows the page number and the page count.
		footer.setRight("Page " + HSSFFooter.page() + " of "+ HSSFFooter.numPages());
		wb.write(os);
		}
		finally
		{
			os.close();
		}
	}
	
	/**
	 * Reads a workbook with ExcelBeanTemCon and writes it to aa.xls through that class's own
	 * export.
	 */
	public static void main(String[] args)
	{
		FileOutputStream fos=null;
		try
		{
			ExcelBeanTemCon eb=new ExcelBeanTemCon();
			List list=ExcelBeanTemCon.importExcel("单元控制箱.xls");
			eb.exportExcel("aa.xls", list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
