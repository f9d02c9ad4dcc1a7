/*
 * Singleton model that keeps customers in a database table reached through a connection pool, and
 * caches the last query's rows together with the condition that produced them. get(String) reads
 * the table only when the cache is marked dirty or the condition differs from the cached one.
 * insert, update and delete write to the table and then call fireModelChange, which marks the
 * cache dirty and notifies the single registered view; that view calls get again. delete and
 * update return early until a get has filled the list, and insert and the index lookups also read
 * that list. validCustomer queries the table directly and never touches the cache.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.excel.ExcelCustomer;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ModelCustomerDBImpl implements ModelCustomer {
	/**
	 * Rows of the last successful select; null until the first get(String), then reused and
	 * cleared in place on each later query.
	 */
	private List<Customer> list;
	private ViewCustomer view;
	/**
	 * Condition of the cached rows, compared with the next request's condition to decide whether
	 * to query again.
	 */
	private String cond;
	/**
	 * True before the first query and after every write or setDirty(true); while true, get(String)
	 * always reads the database.
	 */
	private boolean dirty=true;
	private ConnectionPool cp=ConnectionPool.getInstance();
	/**
	 * Created eagerly, and the constructor is private, so getInstance returns this one object
	 * every time.
	 */
	private static ModelCustomerDBImpl inst=new ModelCustomerDBImpl();
	public static ModelCustomer getInstance(){
		return inst;
	}
	private ModelCustomerDBImpl(){
	}
	/**
	 * Only one view is kept; a later call replaces the earlier one.
	 */
	public void addViewListener(ViewCustomer view) {
		this.view=view;
	}

	public void delete(Customer ct) throws Exception{
		// Without a prior get the method returns silently: no row is deleted and no view is
		// notified.
		if (list==null)
			return;
		Connection conn=null;
		try {
			conn = cp.getConnection();
			PreparedStatement stmt = conn.prepareStatement("delete from Customer where CustId=?");
			stmt.setString(1, ct.getCustId());
			stmt.executeUpdate();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
		// Reached only if the delete did not throw; on an exception the connection is still
		// released in finally, and the caller gets the exception with no notification.
		fireModelChange(null);
	}
	/**
	 * The dirty flag is set before notifying because the view calls get with its own condition;
	 * with dirty true that call reads fresh rows instead of returning the stale cached list.
	 */
	public void fireModelChange(Object obj) {
		this.dirty=true;
		if (view!=null)
			view.processModelChange(obj);
	}
	/**
	 * The duplicate check compares with Customer.equals against the cached list only, not the
	 * table; a match returns silently without a write or a notification.
	 */
	public void insert(Customer ct) throws Exception{
		// 已在当前列表中的客户不再插入。
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(ct))
				return;
		}
		Connection conn=null;
		try{
			conn = cp.getConnection();
			PreparedStatement stmt = conn
					.prepareStatement("insert into Customer(CustId,Custtype,CustName,CustAddr,CustTel,CustQQ,CustEmail,CustMobile,CustEmployee,T1,T2,T3)value(?,?,?,?,?,?,?,?,?,?,?,?)");
			int i = 1;
			stmt.setString(i++, ct.getCustId());
			stmt.setString(i++, ct.getCustType());
			stmt.setString(i++, ct.getCustName());
			stmt.setString(i++, ct.getCustAddr());
			stmt.setString(i++, ct.getCustTel());
			stmt.setString(i++, ct.getCustQQ());
			stmt.setString(i++, ct.getCustEmail());
			stmt.setString(i++, ct.getCustMobile());
			stmt.setString(i++, ct.getCustEmployee());
			stmt.setString(i++, ct.getT1());
			stmt.setString(i++, ct.getT2());
			stmt.setString(i++, ct.getT3());
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
			e.printStackTrace();
			// A fixed message and the stack trace are printed, and the SQLException is rethrown;
			// finally still releases the connection.
			throw e;
		} finally {
			cp.releaseConnection(conn);
		}
		
		fireModelChange(null);

	}
	/**
	 * Keyed on CustId, which is therefore never changed; if no row has that id, zero rows change,
	 * no error is raised and the view is still notified.
	 */
	public void update(Customer ct)throws Exception {
		if (list == null)
			return;
		Connection conn = null;
		try {
			conn = cp.getConnection();
			StringBuilder sql = new StringBuilder("update Customer set ");
			sql.append("CustType=?,");
			sql.append("CustName=?,");
			sql.append("CustAddr=?,");
			sql.append("CustTel=?,");
			sql.append("CustQQ=?,");
			sql.append("CustEmail=?,");
			sql.append("CustMobile=?,");
			sql.append("CustEmployee=?,");
			sql.append("T1=?,");
			sql.append("T2=?,");
			sql.append("T3=? ");
			sql.append("where ");
			sql.append("CustId=?");
			PreparedStatement stmt = conn.prepareStatement(sql.toString());
			int i = 1;
			stmt.setString(i++, ct.getCustType());
			stmt.setString(i++, ct.getCustName());
			stmt.setString(i++, ct.getCustAddr());
			stmt.setString(i++, ct.getCustTel());
			stmt.setString(i++, ct.getCustQQ());
			stmt.setString(i++, ct.getCustEmail());
			stmt.setString(i++, ct.getCustMobile());
			stmt.setString(i++, ct.getCustEmployee());
			stmt.setString(i++, ct.getT1());
			stmt.setString(i++, ct.getT2());
			stmt.setString(i++, ct.getT3());
			// CustId is bound twelfth because the where clause comes after the eleven set columns.
			stmt.setString(i++, ct.getCustId());
			stmt.executeUpdate();
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			cp.releaseConnection(conn);
		}
		fireModelChange(null);		
	}
	public List<Customer> get() throws Exception {
		return get((String) null);
	}
	public List<Customer> get(String cond) throws Exception{
		// Cache check: reference equality covers two nulls, and equals covers equal strings.
		// Example: with dirty false and cond "CustType='A'" cached, get("CustType='A'") returns
		// the same list with no query, while get(null) queries.
		if(!dirty){
			if(cond==this.cond ||(cond!=null && cond.equals(this.cond)))
				return list;//地址和对比都不等才查询数据库。
		}
		
		
		Connection conn= null;
		ResultSet rs = null;
		try {
			conn=cp.getConnection();
			Statement stmt = conn.createStatement();
			StringBuilder sql = new StringBuilder("select * from Customer ");
			// The condition is appended as SQL text; null or empty selects every row.
			if (cond != null && !cond.equals(""))
				sql.append(" where ").append(cond);
			rs = stmt.executeQuery(sql.toString());
		// The same list object is refilled, so callers that kept the earlier result see its
		// contents replaced.
		if (list == null)
			list = new ArrayList<Customer>();
		else
			list.clear();
		while (rs.next()) {
			Customer ct = new Customer();
			ct.setCustId(rs.getString("CustId"));
			ct.setCustType(rs.getString("CustType"));
			ct.setCustName(rs.getString("CustName"));
			ct.setCustAddr(rs.getString("CustAddr"));
			ct.setCustTel(rs.getString("CustTel"));
			ct.setCustQQ(rs.getString("CustQQ"));
			ct.setCustEmail(rs.getString("CustEmail"));
			ct.setCustMobile(rs.getString("CustMobile"));
			ct.setCustEmployee(rs.getString("CustEmployee"));
			ct.setT1(rs.getString("T1"));
			ct.setT2(rs.getString("T2"));
			ct.setT3(rs.getString("T3"));
			list.add(ct);
		}
			rs.close();
			stmt.close();
		} finally {
			cp.releaseConnection(conn);
		}
		// Cache state is updated only after a complete read; if the query throws, dirty and cond
		// keep their old values.
		dirty=false;
		this.cond=cond;
		return list;
	}
	/**
	 * Reads the cached list without querying; an index outside it throws
	 * IndexOutOfBoundsException.
	 */
	public Customer getByIndex(int index) {
		Customer ct = list.get(index);
		return list.get(index);
	}
	/**
	 * Linear search with equals; returns -1 when no cached customer matches.
	 */
	public int get(Customer ct) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(ct))
				return i;
		}
		return -1;
	}
	public int getSize(){
		return list.size();
	}
	public void setDirty(boolean dirty){
		this.dirty=dirty;
	}
	/**
	 * Exports only the rows of the last query, not the whole table.
	 */
	public void exportExcel(String excelPath) throws Exception {
		ExcelCustomer excel=new ExcelCustomer();
		excel.exportExcel(excelPath,list);
	}
	/**
	 * Two-step check: customer must exist by name with type custTypes[0] or custTypes[2]; if
	 * customerFinal is empty that suffices, otherwise customerFinal must exist by name under any
	 * type.
	 */
	public boolean validCustomer(String customer,String customerFinal) throws Exception{
		if (customer==null || customer.equals(""))
			return false;
		
		ResultSet rs=null;
		boolean found=false;
		String sql="select * from customer where CustName=? and (custType=? or custType=?)";
		Connection conn=null;
		try{
			conn = cp.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, customer);
			stmt.setString(2, Customer.custTypes[0]);
			stmt.setString(3, Customer.custTypes[2]);
			rs= stmt.executeQuery();
			// Only whether a row exists matters; no column is read.
			found=rs.next();
			rs.close();
			stmt.close();
		}finally{
			cp.releaseConnection(conn);
		}
		
		String s=null;
		if(found){
			if (customerFinal==null || customerFinal.equals("")){
				return true;// 未指定最终客户时，第一个客户存在即可。
			}else{
				// This second lookup matches the name alone, with no type filter.
				sql="select * from customer where CustName=?";
				try {
					conn = cp.getConnection();
					PreparedStatement stmt = conn.prepareStatement(sql);
					stmt.setString(1, customerFinal);
					rs= stmt.executeQuery();
					found=rs.next();
					rs.close();
					stmt.close();
				}finally{
					cp.releaseConnection(conn);
				}
				if(found)
					return true;
				return false;
			}
		}else{
			return false;
		}
	}
}
