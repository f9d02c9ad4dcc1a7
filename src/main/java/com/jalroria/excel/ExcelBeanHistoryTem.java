/*
 * Builds single-sheet .xls workbooks with Apache POI HSSF from lists of HistoryTem, Fee and
 * FeeDetails. Each export method opens the target file, writes a header row from the record
 * class's titles array, fills one reused Object array per record and writes each value's toString
 * as a UTF-16 string cell, one row per record. It then adds a page-number footer and writes the
 * workbook to the stream. The HistoryTem export also has side effects: it updates the
 * TempretureController online state, the per-record fault count and MvcProperties.outDoor, and it
 * reads payment state through one of two payment models.
 */
package com.jalroria.excel;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelBeanHistoryTem {
	/**
	 * Writes one row per HistoryTem after the header row, using workstation to find each record's
	 * controller. When live is true it also runs the online and fault-count bookkeeping, so a call
	 * changes controller and record state, not only the file.
	 */
	public void exportExcel(String excelPath, List<HistoryTem> list,boolean live,String workstation) throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("温度信息表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("温度信息表");
		HSSFRow row1;
		HSSFCell cell11;
		int line = 0;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < HistoryTem.titles.length; i++) {
			cell11 = row1.createCell((short) i);
			cell11.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell11.setCellValue(HistoryTem.titles[i]);
		}
		line++;
		// ss is reused for every record; indexes 0 to 17 are reassigned on each pass, so no value
		// carries over from the previous row.
		Object[] ss = new Object[HistoryTem.titles.length];
		HistoryTem sale = null;
		TempretureController tc = null;
		boolean notOutDoor=true;
		for (int i = 0; i < list.size(); i++) {
			sale = list.get(i);
			notOutDoor = true;
			// The controller is matched by workstation, address code and name. When none matches,
			// columns 2 to 5 are blank and the record is treated as indoor.
			tc=TempretureController.getTemCon(workstation, sale.getTemConAddrCode(), sale.getTemConName());
			if(tc!=null){
				// A controller whose setAddr equals the literal 室外 counts as outdoor. Its room
				// reading is copied into the static MvcProperties.outDoor, so with several such
				// records the last one in the list wins.
				notOutDoor = !tc.getSetAddr().equals("室外");
				if(!notOutDoor){
					MvcProperties.outDoor=sale.getTemRoom();
				}
			}
			
			// The address code is shown in lowercase hex without padding, e.g. 26 becomes "1a".
			ss[0] = Integer.toHexString(sale.getTemConAddrCode());
			ss[1] = sale.getTemConName();
			ss[2] = tc!=null?tc.getTemConAddr1():"";
			ss[3] = tc!=null?tc.getTemConAddr2():"";
			ss[4] = tc!=null?tc.getTemConAddr3():"";
			ss[5] = tc!=null?tc.getSetAddr():"";
			
			//判断控制器是否在线
			if(live && tc!=null){
				// An online controller stays online only if at least one of room, floor or data4
				// to data7 is non-zero, or if it is the outdoor one. This step can only turn the
				// state off, never back on.
				if(tc.isState()){
					tc.setState(sale.getTemRoom() != 0 || sale.getTemfloor() != 0 ||
							sale.getData4() != 0 || sale.getData5() != 0 || sale.getData6() != 0 || sale.getData7() != 0 || //如果有有效数据 
							tc.getSetAddr().equals("室外"));
				}
				// The count is stored on the HistoryTem, so it grows only across exports that pass
				// the same objects again. E.g. three live exports of all-zero readings give counts
				// 1, 2 and 3, and the third shows the fault row.
				if(tc.isState()){//如果为在线，则故障计数为0
					sale.setCount((byte)0);
				}else{//否则故障计数加1
					sale.setCount((byte)(sale.getCount() + 1));
				}
			}
			// Fault display needs a count of at least 3 and a controller that is missing or
			// offline. When tc is null the count is not changed above, so only a count already at
			// 3 or more triggers it.
			if(live && sale.getCount() >= 3 && (tc==null || !tc.isState())){
				ss[6] = "故障";
				ss[7] = "";
				ss[8] = "";
				ss[9] = "";
				ss[10] = "";
				ss[11] = "";
				ss[12] = "";
				ss[13] = "";
				ss[14] = "";
				ss[15] = "";
			}else{
				// Outdoor rows leave the set-point and floor columns blank and show only the room
				// reading.
				ss[6] = notOutDoor?sale.getTemSet():"";
				ss[7] = sale.getTemRoom();
				ss[8] = notOutDoor?sale.getTemfloor():"";		
				// Columns 9 to 15 pass their own column index plus the H4/L4 values of data4 to
				// data6 and the L4 value of data7 to getStateDesc.
				ss[9] = HistoryTem.getStateDesc(9,sale.getData4H4());
				ss[10] = HistoryTem.getStateDesc(10, sale.getData4L4());
				ss[11] = HistoryTem.getStateDesc(11, sale.getData5H4());
				ss[12] = HistoryTem.getStateDesc(12, sale.getData5L4());
				ss[13] = HistoryTem.getStateDesc(13, sale.getData6H4());
				ss[14] = HistoryTem.getStateDesc(14, sale.getData6L4());
				ss[15] = HistoryTem.getStateDesc(15, sale.getData7L4());
			}
			try {
				Payment p=null;
				// Type-3 users on a non-remote session read payments through
				// ModelNetImplPayment.get(true); all other users read them through
				// ModelDBImplPayment. Either map is then looked up by address code.
				if(AuthModel.getInstance().getUser().getType()==3
						&& !AuthSession.getInstance().isRemote()){
					p=ModelNetImplPayment.getInstance().get(true).get(sale.getTemConAddrCode());
				}else{
					p=ModelDBImplPayment.getInstance().get().get(sale.getTemConAddrCode());
				}
				
				// A missing payment, or any exception in the lookup (including the user lookup),
				// falls back to payStates[0], so payment data never aborts the export.
				if(p==null){
					ss[16]=Payment.payStates[0];
				} else{
					ss[16]=Payment.payStates[p.getState()];
				}
			} catch (Exception e) {
				ss[16]=Payment.payStates[0];
			}
			// The timestamp uses the default locale's date-time format.
			ss[17] = DateFormat.getDateTimeInstance().format(sale.getDate());
			// The post-increment writes this record at the current line and advances to the next
			// line.
			HSSFRow rowj = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj1 = rowj.createCell((short) j);
				cellj1.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj1.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
		}

		// Grid lines are printed, and the right footer holds HSSF page fields that Excel fills in
		// as "Page n of m" when printing.
		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());
		try {
			// The stream is closed even if writing fails.
			wb.write(os);
		} finally {
			os.close();
		}
	}

	/**
	 * Writes each Fee as a summary row. When the Fee has details, the row is followed by a
	 * subheader from FeeDetails.titlesExcel and one row per detail, so summaries and their lines
	 * are interleaved.
	 */
	public void exportExcelFee(String excelPath, List<Fee> list)
			throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("计费信息表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("计费信息表");
		HSSFRow row1;
		HSSFCell cell11;
		int line = 0;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < Fee.titles.length; i++) {
			cell11 = row1.createCell((short) i);
			cell11.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell11.setCellValue(Fee.titles[i]);
		}
		line++;
		Object[] ss = new Object[Fee.titles.length];
		Fee item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			TempretureController tc = item.getTc();
			ss[1] = item.getTemConName();
			ss[2] = DateFormat.getDateInstance().format(item.getDate());
			ss[3] = tc != null ? tc.getTemConAddr1() : "";
			ss[4] = tc != null ? tc.getTemConAddr2() : "";
			ss[5] = tc != null ? tc.getTemConAddr3() : "";
			ss[6] = tc != null ? tc.getSetAddr() : "";
			// Indexes 0 to 2 of the minutes and fees arrays give three minute/fee column pairs, so
			// both arrays need at least three entries.
			ss[7] = item.getMinutes()[0];
			ss[8] = item.getFees()[0];
			ss[9] = item.getMinutes()[1];
			ss[10] = item.getFees()[1];
			ss[11] = item.getMinutes()[2];
			ss[12] = item.getFees()[2];
			ss[13] = item.getEnergy();
			// Per-size columns divide energy and total by tc.getSize(); without a controller they
			// show 0.
			ss[14] = tc != null ? item.getEnergy() / tc.getSize() : 0;
			ss[15] = item.getTotal();
			ss[16] = tc != null ? item.getTotal() / tc.getSize() : 0;
			HSSFRow rowj = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj1 = rowj.createCell((short) j);
				cellj1.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj1.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
			List<FeeDetails> ll=item.getDetails();
			if(ll!=null){
				rowj = sheet.createRow((short) line++);
				for (int k = 0; k < FeeDetails.titlesExcel.length; k++) {
					cell11 = rowj.createCell((short) k);
					cell11.setEncoding(HSSFCell.ENCODING_UTF_16);
					cell11.setCellValue(FeeDetails.titlesExcel[k]);
				}
				for (int k = 0; k < ll.size(); k++) {
					FeeDetails fd=ll.get(k);
					// Detail rows leave column 0 empty and number the lines from 1 in column 1,
					// e.g. the third detail gets 3.
					ss[0] = "";
					ss[1] = k+1;
					ss[2] = Integer.toHexString(fd.getTemConAddrCode());
					ss[3] = fd.getTemConName();
					ss[4] = DateFormat.getDateTimeInstance().format(fd.getFrom());
					ss[5] = DateFormat.getDateTimeInstance().format(fd.getTo());
					ss[6] = fd.getMinutes();
					ss[7] = fd.getUnitPrice();
					ss[8] = fd.getPower();
					ss[9] = fd.getFee();
					rowj = sheet.createRow((short) line++);
					// Only the first ten columns are written, so ss entries from 10 up, which
					// still hold the summary values, are not repeated on detail rows.
					for (int j = 0; j < 10; j++) {
						HSSFCell cellj1 = rowj.createCell((short) j);
						cellj1.setEncoding(HSSFCell.ENCODING_UTF_16);
						cellj1.setCellValue(ss[j] != null ? ss[j].toString() : "");
					}
				}
			}else{
				// A Fee without details pauses the export with a modal dialog until it is
				// dismissed; the export then continues with the next Fee.
				JOptionPane.showMessageDialog(null, "无细目数据："+item);
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());
		try {
			wb.write(os);
		} finally {
			os.close();
		}
	}

	/**
	 * Writes one row per FeeDetails after a header from FeeDetails.titles, with the from and to
	 * times in the default date-time format.
	 */
	public void exportExcelTime(String excelPath, List<FeeDetails> list)
			throws Exception {
		FileOutputStream os = null;
		os = new FileOutputStream(excelPath);
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("启动时间表");
		HSSFHeader header = sheet.getHeader();
		header.setCenter("启动时间表");
		HSSFRow row1;
		HSSFCell cell11;
		int line = 0;
		row1 = sheet.createRow((short) line);
		for (int i = 0; i < FeeDetails.titles.length; i++) {
			cell11 = row1.createCell((short) i);
			cell11.setEncoding(HSSFCell.ENCODING_UTF_16);
			cell11.setCellValue(FeeDetails.titles[i]);
		}
		line++;
		Object[] ss = new Object[FeeDetails.titles.length];
		FeeDetails item = null;
		// One formatter is created once and reused for both time columns of every row.
		DateFormat df = DateFormat.getDateTimeInstance();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			ss[0] = Integer.toHexString(item.getTemConAddrCode());
			ss[1] = item.getTemConName();
			ss[2] = item.getSetAddr();
			ss[3] = df.format(item.getFrom());
			ss[4] = df.format(item.getTo());
			ss[5] = item.getMinutes();
			ss[6] = item.getPower();
			ss[7] = item.getUnitPrice();
			ss[8] = item.getFee();
			HSSFRow rowj = sheet.createRow((short) line++);
			for (int j = 0; j < ss.length; j++) {
				HSSFCell cellj1 = rowj.createCell((short) j);
				cellj1.setEncoding(HSSFCell.ENCODING_UTF_16);
				cellj1.setCellValue(ss[j] != null ? ss[j].toString() : "");
			}
		}

		sheet.setGridsPrinted(true);
		HSSFFooter footer = sheet.getFooter();
		footer.setRight("Page " + HSSFFooter.page() + " of "
				+ HSSFFooter.numPages());
		try {
			wb.write(os);
		} finally {
			os.close();
		}
	}
}
