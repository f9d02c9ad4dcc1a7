/*
 * Turns each row of the first sheet of an .xls workbook into an SQL insert, either written as text
 * to a file or run through a pooled JDBC connection. Both paths first read field.ini into an array
 * with the table name in slot 0 and the column names after it. They then build the insert prefix
 * from that array and take one cell per column from each row.
 */
package com.jalroria.excel;

import com.jy.db.ConnectionPool;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Excel2DB {
	/**
	 * The first argument names the workbook and the second names the SQL text file; each falls
	 * back to excel.xls or sql.txt when it is not given.
	 */
	public static void main(String args[]) throws Exception{
		getTableNameAndFields("field.ini");
		Excel2DB.readFromExcel(((args.length>=1)?args[0]:"excel.xls"),((args.length>=2)?args[1]:"sql.txt"));
	}
	
	public static void readFromExcel(String excelFileName,String outputFile) throws Exception{
		FileInputStream is=null;
		FileOutputStream fos=null;
		try{
			String[] ss=getTableNameAndFields("field.ini");
			is= new FileInputStream(excelFileName);
			fos=new FileOutputStream(outputFile);
			HSSFWorkbook wb= new HSSFWorkbook(is);
			HSSFSheet sheet=wb.getSheetAt(0);
			int i=0;
			// Reading starts at row index 0 and stops at the first index with no row, so an empty
			// row in the middle ends the export.
			while(true){
				HSSFRow row= sheet.getRow(i);
				if(row==null)
					break;
				String sql=createSQLString1(ss);
				// ss.length-1 is the column count, so cell j feeds column ss[j+1]; a missing cell,
				// or one that is neither numeric nor string, becomes an empty string.
				for(short j=0;j<ss.length-1;j++){
					HSSFCell cell=row.getCell(j);
					String s=null;
					if(cell==null)
						s="";
					else{
						switch(cell.getCellType()){
						case HSSFCell.CELL_TYPE_NUMERIC:
							s=cell.toString();
						break;
						case HSSFCell.CELL_TYPE_STRING:
							s=cell.toString();
							break;
						default:s="";
						break;
						}
					}
					if(j==0)
						sql+="(";
					else
						sql+=",";
					// quotes inside the value are doubled so the generated SQL stays valid
					sql+="'"+s.replace("'","''")+"'";
				}
				// With table t, fields a,b and string cells x and y, the line is insert into t
				// (a,b) values ('x','y') followed by CRLF; getBytes uses the platform default
				// charset.
				sql+=")\r\n";
				System.out.println(sql);
				fos.write(sql.getBytes());
				i++;
			}
		}catch(Exception e){
			System.out.println(e);
			throw e;
		}finally{
		if(is!=null)
			is.close();
		if(fos!=null)
			fos.close();
		}
	}
	
	
	/**
	 * Runs one prepared insert per row, binding cell j to parameter j+1.
	 */
	public static void readFromExcel(String excelFileName) throws Exception{
		ConnectionPool cp=ConnectionPool.getInstance();
		Connection conn=null;
		conn=cp.getConnection();
		PreparedStatement pStmt=null;
		FileInputStream is=null;
		try{
		String[] ss=getTableNameAndFields("field.ini");
		String sql=createSQLString(ss);
		pStmt=conn.prepareStatement(sql);
			is= new FileInputStream(excelFileName);
			HSSFWorkbook wb= new HSSFWorkbook(is);
			HSSFSheet sheet=wb.getSheetAt(0);
			int i=0;
			while(true){
				HSSFRow row= sheet.getRow(i);
				if(row==null)
					break;
				for(short j=0;j<ss.length-1;j++){
					HSSFCell cell=row.getCell(j);
					String s=null;
					if(cell==null)
						s="";
					else
					switch(cell.getCellType()){
					case HSSFCell.CELL_TYPE_NUMERIC:
						s=cell.toString();
					break;
					case HSSFCell.CELL_TYPE_STRING:
						s=cell.toString();
						break;
					default:s="";
					break;
					}
					System.out.print(s+"  ");
					pStmt.setString(j+1, s);
				}
				System.out.println();
				// A failing row only prints the statement, and the loop goes on to the next row.
				try{
					pStmt.executeUpdate();
				}catch(Exception e){
					System.out.println(pStmt);
				}
				i++;
			}
		}finally{
			if(is!=null)
				is.close();
			if(pStmt!=null)
				pStmt.close();
			// The connection is handed back to the pool after the stream and statement are closed.
			if(conn!=null)
				cp.releaseConnection(conn);
		}
	}
	
	/**
	 * For table t with fields a,b this returns insert into t (a,b) values (?,?).
	 */
	public static String createSQLString(String[] ss){
		String s="insert into ";
		s+=ss[0]+" (";
		String temp1="";
		String temp2="";
		for(int i=1;i<ss.length;i++){
			temp1+=ss[i];
			temp2+="?";
			if(i<ss.length-1){
				temp1+=",";
				temp2+=",";
			}
		}
		s+=temp1;
		s+=")";
		s+=" values ("+temp2;
		s+=")";
		return s;
	}
	
	/**
	 * Ends right after values so readFromExcel can append each row's literal values.
	 */
	public static String createSQLString1(String[] ss){
		String s="insert into ";
		s+=ss[0]+" (";
		String temp1="";
		String temp2="";
		for(int i=1;i<ss.length;i++){
			temp1+=ss[i];
			temp2+="?";
			if(i<ss.length-1){
				temp1+=",";
				temp2+=",";
			}
		}
		s+=temp1;
		s+=")";
		s+=" values ";
		return s;
	}
	/**
	 * Reads field1, field2 and so on in order until the first missing number, so a gap ends the
	 * list; a read error is only printed.
	 */
	public static String[] getTableNameAndFields(String init){
		List<String> list =new ArrayList<String>();
		Properties prop=null;
		try{
			FileInputStream fis=new FileInputStream(init);
			prop= new Properties();
			prop.load(fis);
			fis.close();
			int i=1;
			while(true){
				String s=prop.getProperty("field"+i);
				if(s==null)
					break;
				list.add(s);
				i++;
			}
		}catch(Exception e){
			System.out.println(e);
		}
		String tablename=prop.getProperty("tablename");
		String[] ss=new String[list.size()+1];
		ss[0]=tablename;
		for(int i=1;i<ss.length;i++)
			ss[i]=list.get(i-1);
		return ss;
	}

}
