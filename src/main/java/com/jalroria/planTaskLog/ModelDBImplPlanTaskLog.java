/*
 * Reads and writes the PlanTaskLog table through a shared connection pool and keeps the rows of
 * the last query cached in memory. The cache is reused while the dirty flag is clear and the
 * requested condition matches the one last loaded. Each successful insert, update or delete sets
 * dirty and then calls the registered view, which normally calls get again to reload. Update and
 * delete find rows by controller address code, controller name and time, not by the numeric row
 * number.
 */
package com.jalroria.planTaskLog;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ModelDBImplPlanTaskLog implements ModelPlanTaskLog{
	private ViewPlanTaskLog view;
	Connection conn;
	Statement stmt;
	/**
	 * Cached result list; get clears and refills this same object, so a list handed out earlier
	 * changes on the next reload.
	 */
	List<PlanTaskLog> list;
	List<String>     listPlanTaskLog;
	private static ConnectionPool connectionPool=null;
	/**
	 * Condition of the cached rows; null means the unfiltered query.
	 */
	String cond;
	/**
	 * True when the next get must query the database; it starts true so the first call always
	 * loads.
	 */
	boolean dirty=true;
	
	/**
	 * Created eagerly and shared through getInstance.
	 */
	private static ModelDBImplPlanTaskLog modelPlanTaskLog=new ModelDBImplPlanTaskLog();
	public static final String CUST="cust";

	public static ModelDBImplPlanTaskLog getInstance(){
		return modelPlanTaskLog;
	}
	
	private ModelDBImplPlanTaskLog(){
		connectionPool=ConnectionPool.getInstance();
	}
	
	@Override
	public void addViewListener(ViewPlanTaskLog viewcustandlink){
		view=viewcustandlink;
	}

	/**
	 * Marks the cache stale before notifying, so the view's reload inside processModelChange
	 * reaches the database instead of returning the old list.
	 */
	public void fireModelChange(Object obj){
		dirty=true;
		if(view!=null){
			view.processModelChange(obj);
		}
	}
	@Override
	public void delete(PlanTaskLog item)throws Exception{
		Connection conn=connectionPool.getConnection();
		try{
			PreparedStatement stmt=conn.prepareStatement(
				"delete from PlanTaskLog where ptlTemConAddrCode=? and ptlTemConName=? and ptlTime=?");
			stmt.setInt(1,item.getTemConAddrCode());
			stmt.setInt(2,item.getTemConName());
			// The time is matched as text in the platform's default date-time format; insert and
			// update format it the same way, so the stored and compared strings agree.
			stmt.setString(3,DateFormat.getDateTimeInstance().format(item.getDirectiveTime()));
			stmt.executeUpdate();
			stmt.close();
		}finally{
			connectionPool.releaseConnection(conn);
		}
		// Reached only when the statement did not throw, and only after the connection has been
		// released.
		fireModelChange(null);
	}

	/**
	 * The table name is ignored; the titles always come from TempretureController.
	 */
	public static String[] getColumnName(String tableName){
		return TempretureController.titles;
	}
	
	@Override
	public List<PlanTaskLog> get(boolean fetch) throws Exception {
		// fetch true forces a reload; fetch false reloads only when nothing has been cached yet.
		// Either way the last stored condition is reused.
		dirty=fetch?fetch:list==null?true:false;
		return get(cond);
	}
	
	@Override
	public synchronized List<PlanTaskLog> get() throws Exception {
		return get(null);
	}
	
	@Override
	public List<PlanTaskLog> get(String cond) throws Exception {
		// Returns the cache when it is clean and the condition is the same reference or an equal
		// string; null matches only a cached null. An empty string does not match a cached null,
		// even though both run the same unfiltered query.
		if(!dirty &&(cond==this.cond ||(cond!=null&&cond.equals(this.cond)))){
			return list;
		}
		Connection conn=connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt=null;
		try{
			stmt=conn.createStatement();
			String sql="select * from PlanTaskLog ";
			// The condition is pasted into the SQL verbatim, so callers must pass a complete,
			// already escaped where clause.
			if(cond!=null && !cond.equals("")){
				sql = sql + " where " + cond;
			}
			// Sorting by address code and then controller name keeps rows of one controller
			// together, which the table's row colouring relies on.
			sql+=" order by ptlTemConAddrCode ASC, ptlTemConName ASC";
			rs=stmt.executeQuery(sql);
		String s=null;                 
		if(list==null){		
			list=new ArrayList<PlanTaskLog>();
		} else{
			list.removeAll(list);
		}
		
		while(rs.next()){		
			PlanTaskLog cust=new PlanTaskLog();
			cust.setNo(rs.getInt("ptlNo"));
			cust.setTemConAddrCode(rs.getInt("ptlTemConAddrCode"));
			cust.setTemConName(rs.getInt("ptlTemConName"));
			cust.setType(rs.getByte("ptlType"));
			cust.setDirectiveResult(rs.getByte("ptlResult"));
			// Trims the user name but keeps a null column value as null.
			cust.setUser((s=rs.getString("ptlUserName"))==null?null:s.trim());
			cust.setDirectiveTime(rs.getTimestamp("ptlTime"));
			list.add(cust);
		}
		}finally{
			try{
				if(stmt!=null) stmt.close();
			}finally{
				connectionPool.releaseConnection(conn);
			}
		}
		// Dirty and the condition are recorded only after a full read; if the query throws, both
		// keep their previous values.
		dirty=false;
		this.cond = cond;
		return list;
	}
	
	@Override
	public int getIndex(PlanTaskLog cust,String cond){
		try {
			// Reloads or reuses the cache for cond, then scans with equals and returns the first
			// match. A failed query is reported on the status line and the previous list is
			// searched instead; -1 means no list or no match.
			list=get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		if(list==null){
			return -1;
		}
		int n=list.size();
		for(int i=0;i<n;i++){
			if(cust.equals(list.get(i))){
				return i;
			}			
		}
		return -1;
	}
	
	@Override
	public int getCount(){
		// Needs a prior get so that the list exists.
		return list.size();
	}
	
	@Override
	public void insert(PlanTaskLog item)throws Exception{
		Connection conn=connectionPool.getConnection();
		try{
			PreparedStatement stmt;
			// ptlNo is not supplied, so its value is left to the database.
			stmt=conn.prepareStatement("insert into PlanTaskLog(ptlTemConAddrCode,ptlTemConName,ptlType,ptlResult,ptlUserName,ptlTime ) values(?,?,?,?,?,?)");
			stmt.setInt(1,item.getTemConAddrCode());
			stmt.setInt(2,item.getTemConName());
			stmt.setInt(3,item.getType());
			stmt.setInt(4,item.getDirectiveResult());
			stmt.setString(5,item.getUser());
			stmt.setString(6,DateFormat.getDateTimeInstance().format(item.getDirectiveTime()));
			stmt.executeUpdate();
			stmt.close();
		}finally{
			connectionPool.releaseConnection(conn);
		}
        fireModelChange(null);//将事件提醒变量和监听器
	}
	
	@Override
	public void update(PlanTaskLog item) throws Exception{
		Connection conn=connectionPool.getConnection();
		try{
			PreparedStatement stmt=null;			
			// Only the result column changes; the parameters are set out of order to match the
			// placeholders, with result as 1 and the three key columns as 2 to 4.
			stmt=conn.prepareStatement("update PlanTaskLog set ptlResult=? where ptlTemConAddrCode=? and ptlTemConName=? and ptlTime=?");
			stmt.setInt(2,item.getTemConAddrCode());
			stmt.setInt(3,item.getTemConName());
			stmt.setInt(1,item.getDirectiveResult());
			stmt.setString(4,DateFormat.getDateTimeInstance().format(item.getDirectiveTime()));
			stmt.executeUpdate();
			stmt.close();
		}finally{
			connectionPool.releaseConnection(conn);
		}
        fireModelChange(null);
	}
	
	public static void main(String[] args) throws Exception {
		ModelPlanTaskLog model=new ModelDBImplPlanTaskLog();
		System.out.println(model.get());
	}

	@Override
	public void exportExcel(String excelPath) throws Exception {
		ModelDBImplUserOperateLog.getInstance().insert((byte) 13,1);
	}
}
