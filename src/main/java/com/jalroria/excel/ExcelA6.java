/*
 * Reads controller settings from the first sheet of an .xls file and stores one 0xA6 directive per
 * row, through one of two configuration models chosen by the logged-in user's type.
 */
package com.jalroria.excel;

import com.jalroria.center.ModelNetImplHistoryTem;
import com.jalroria.directive.Directive14;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.user.AuthModel;

import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelA6 {
	
	public static void importExcel(String excelPath) throws Exception{
		FileInputStream is= new FileInputStream(excelPath);
		try {
		HSSFWorkbook wb= new HSSFWorkbook(is);
		HSSFSheet sheet=wb.getSheetAt(0);
		int temConAddrCode=-1;
		int  temConNo=-1;
		byte[] data=new byte[8];
		int type=-1;
		Directive14 dir=new Directive14();
		dir.setDirectiveCode((byte)0xA6);
		// Data starts at row index 2; the first missing row ends the import.
		for(int i=2;;i++){
			HSSFRow row= sheet.getRow(i);
			if(row==null)
				break;
			for(short j=0;j<3;j++){
				HSSFCell cell=row.getCell(j);
				// A missing cell, or an unknown label in column 2, keeps the previous row's value,
				// since the variables live outside the row loop.
				if(cell==null)
					continue;
				String s=null;
				s=cell.toString();
				System.out.println("ExcelA6:cell"+s);
				// Columns 0 and 1 show decimal digits but are read as hex: 101.0 becomes 101, then
				// 257. Column 2 maps one of five fixed labels to types 1 to 5.
				switch(j){
				case 0:
					float f=Float.parseFloat(s);
					int t=(int)f;
					s=Integer.toString(t);
					temConAddrCode=Integer.parseInt(s,16);
					break;
				case 1:
					f=Float.parseFloat(s);
					t=(int)f;
					s=Integer.toString(t);
					temConNo=Integer.parseInt(s, 16);
					break;
				case 2:
					if (s.equals("定程")) {
						type = 0x01;
					}else if (s.equals("非程")) {
						type = 0x02;
					}else if (s.equals("日程")) {
						type = 0x03;
					}else if (s.equals("周程")) {
						type = 0x04;
					}else if (s.equals("防冻")) {
						type = 0x05;
					}
					break;
				}
			}
				//---save data 
				dir.setAddrH((byte)((temConAddrCode&0xff00)>>8&0xff));
				dir.setAddrL((byte)(temConAddrCode&0xff));
				dir.setNo((byte)temConNo);
				// The same directive and data array are reused for every row, so the eight bytes
				// are cleared each time and only byte 0 carries the type.
				for(int k=0;k<data.length;k++){
					data[k]=0;//初始化全为0
				}
				data[0]=(byte)type;
				dir.setData(data);
				// Type 3 users store through the ModelNetImplHistoryTem instance and all others
				// through the ModelDBImplHistoryTem instance.
				if(AuthModel.getInstance().getUser().getType()==3){
					ModelNetImplHistoryTem.getInstance().setConfig(temConAddrCode, dir);
				}else{
					ModelDBImplHistoryTem.getInstance().setConfig(temConAddrCode, dir);
				}
		}
		} finally {
			is.close();
		}
	}
	
	/**
	 * Prints 257, showing how the first two columns are read.
	 */
	public static void main(String args[]){
		String s="101.0";
		float f=Float.parseFloat(s);
		int t=(int)f;
		s=Integer.toString(t);
		int temConAddrCode=Integer.parseInt(s,16);
		System.out.println(temConAddrCode);
	}

}
