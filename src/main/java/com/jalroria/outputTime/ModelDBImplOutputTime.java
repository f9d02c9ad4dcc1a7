/*
 * Keeps the rows of the datagathertime table (an hour and a minute each) in a cached list, and
 * reloads that list from the pooled database only when it is marked dirty or when the filter
 * changes. insert and delete each write to the table, then fireModelChange marks the cache dirty
 * and notifies the registered view, which usually reads the rows back through get(). get(int) and
 * getIndex work on whatever list the last query cached, so they depend on a prior get call. Import
 * inserts each row read from the Excel file; export writes the cached list.
 */
package com.jalroria.outputTime;

import com.jalroria.excel.ExcelBeanOutputTime;
import com.jalroria.outputTime.data.OutputTime;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ModelDBImplOutputTime implements ModelOutputTime {

	private ViewOutputTime view;
	private List<OutputTime> list;
	private String cond;
	private boolean dirty=true;
	private ConnectionPool cp = ConnectionPool.getInstance();
	
	public void addViewListener(ViewOutputTime view) {
		this.view=view;
	}

	/**
	 * Deletes every row with this hour and minute, so duplicate rows are removed together.
	 */
	public void delete(OutputTime data) throws Exception {
		String sql="delete from datagathertime where hour=? and min=?";
		Connection conn=cp.getConnection();
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, data.getHour());
			stmt.setInt(2, data.getMin());
			stmt.executeUpdate();
			stmt.close();
			// Passing null makes the view fetch the rows again, and that fetch reloads because
			// dirty is now set.
			fireModelChange(null);
		}finally {
			cp.releaseConnection(conn);
		}		
	}

	public List<OutputTime> get() throws Exception {
		return get(null);
	}

	public OutputTime get(int index) {
		
		// Returns null when nothing has been loaded yet or the index is past the end of the cached
		// list.
		return list!=null && index<list.size()?list.get(index):null;
	}

	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanOutputTime eb = new ExcelBeanOutputTime();
		eb.exportExcel(excelPath,list);
	}
	
	public List<OutputTime> importExcel(String excelPath) throws Exception {
		ExcelBeanOutputTime eb = new ExcelBeanOutputTime();
		List<OutputTime> ll=ExcelBeanOutputTime.importExcel(excelPath);
		if(ll==null){
			return null;			
		}
		else{
			for(int i=0;i<ll.size();i++){
				insert(ll.get(i));
			}
		}
		// The view receives this list object directly and does not call get() itself.
		this.fireModelChange(list);
		return ll;
	}
	
	public void insert(OutputTime data) throws Exception {
		String sql="insert into  datagathertime(hour,min) VALUES(?,?)";
		Connection conn=cp.getConnection();
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, data.getHour());
			stmt.setInt(2, data.getMin());
			stmt.executeUpdate();
			stmt.close();
			fireModelChange(null);
			
		}finally{
			cp.releaseConnection(conn);
		}
	}
	public List<OutputTime> get(String cond) throws Exception {
		// reload only when data changed or the filter differs from the cached one
		if(dirty || (this.cond!=cond && (this.cond==null || !this.cond.equals(cond)))){
			Connection conn = cp.getConnection();
			ResultSet rs=null;
			String sql="select * from datagathertime";
			if(cond!=null){
				// The filter is appended verbatim as the WHERE clause: for example, the filter
				// "hour= '8'" gives select * from datagathertime where hour= '8'.
				sql+=" where "+cond;
			}
			System.out.println(sql);
			try{
				Statement stmt=conn.createStatement();
				rs=stmt.executeQuery(sql);
				// A new list replaces the old one, so lists handed out earlier keep their old
				// contents.
				list=new ArrayList<OutputTime>();
				while(rs.next()){
					OutputTime data=new OutputTime();
					data.setHour(rs.getInt("hour"));
					data.setMin(rs.getInt("min"));
					list.add(data);
				}
				stmt.close();
			}
			finally{
				cp.releaseConnection(conn);
			}
			// The cache state changes only after a successful read; if the query throws, dirty and
			// cond stay as they were, so the next call queries again.
			dirty=false;
			this.cond=cond;
		}
		
		
		return list;
	}
	protected void fireModelChange(Object obj){
		dirty=true;
		if(view!=null){
			view.processModelChange(obj);
		}
	}
	public int getIndex(OutputTime data) {
		// Searches the cached list with OutputTime.equals and returns -1 when no element is equal.
		for(int i=0;i<list.size();i++){
			if(list.get(i).equals(data)){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Manual check that prints every row read through the pool.
	 */
	public static void main(String[] args) {
		ModelOutputTime model = new ModelDBImplOutputTime();
		try {
			System.out.println(model.get());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
