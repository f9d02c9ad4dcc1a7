/*
 * Caches the groups of the TemConSetGroup table in a sorted list and their members from
 * TemConSetInGroup in the shared static TemConSetGroup.map, as one eagerly created instance using
 * pooled connections. The list reloads only when the dirty flag is set or the filter condition
 * changed; writes run their SQL first, then patch the list and call fireModelChange, which marks
 * the cache dirty and notifies the one registered view.
 */
package com.jalroria.TemConSetGroup;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetInGroup;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ModelDBImplTemConSetGroup implements ModelTemConSetGroup
{
	static Logger logger = Logger.getLogger(ModelDBImplTemConSetGroup.class);
	private ViewTemConSetGroup view;
	Connection conn;
	Statement stmt;
	/**
	 * list holds the result of the last load; the same object is cleared and reused on every
	 * reload.
	 */
	List<TemConSetGroup> list,listOld;
	private static ConnectionPool connectionPool = null;
	/**
	 * Filter condition of the last successful load, compared in get(String) to decide on a reload.
	 */
	String cond;
	boolean dirty = true;
	private static ModelDBImplTemConSetGroup modelGroup = new ModelDBImplTemConSetGroup();
	private float total;
	private int totalTime;
	public static ModelDBImplTemConSetGroup getInstance(){
		return modelGroup;
	}
	private ModelDBImplTemConSetGroup(){
		connectionPool = ConnectionPool.getInstance();
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#addViewListener(com.jalroria.TemConSetGroup.ViewTemConSetGroup)
	 */
	@Override
	public void addViewListener(ViewTemConSetGroup viewcustandlink)
	{
		view = viewcustandlink;
	}
	/**
	 * Setting dirty means the next get queries the database again even though the writers below
	 * have already patched list in memory.
	 */
	public void fireModelChange(Object obj)
	{
		dirty = true;
		if(view != null)
		view.processModelChange(obj);
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#delete(com.jalroria.TemConSetGroup.data.TemConSetGroup)
	 */
	@Override
	public void delete(TemConSetGroup item) throws Exception
	{
			// Removes the group row, then its member rows, on one connection; the finally returns
			// the connection even when a statement throws, and the exception then skips the list
			// and map updates below.
			Connection conn = connectionPool.getConnection();
			try{
			String sql = "delete from TemConSetGroup where";
			sql+=" groupName=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, item.getGroupName());
			stmt.executeUpdate();
			stmt.close();
			 sql = "delete from TemConSetInGroup where";
				sql+=" groupName=?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, item.getGroupName());
			stmt.executeUpdate();
			stmt.close();
			}
			finally{
				connectionPool.releaseConnection(conn);
			}
			list.remove(item);
			List<TempretureController> ll=TemConSetGroup.map.get(item.getGroupName());
			// a group without members has no entry in the map
			if(ll != null){
				// Members lose their group name so no controller still points at the deleted
				// group.
				for(TempretureController tc:ll){
					tc.setGroupName(null);
				}
			}
			TemConSetGroup.map.remove(item.getGroupName());
			fireModelChange(list);

	}
	public static String[] getColumnName(String tableName)
	{
		return TemConSetGroup.titles;
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#get(boolean)
	 */
	@Override
	public List<TemConSetGroup> get(boolean fetch)throws Exception
	{
		// true, or no list loaded yet, forces a reload; the last condition is reused.
		dirty = fetch || list == null;
		return get(cond);
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#get()
	 */
	@Override
	public synchronized List<TemConSetGroup> get()throws Exception
	{
		return get(null);
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#get(java.lang.String)
	 */
	@Override
	public List<TemConSetGroup> get(String cond) throws Exception
	{
		total=0;
		// Cache hit when nothing is dirty and the condition matches: == covers both being null,
		// equals covers two equal strings such as "brief='x'".
		if(!dirty && (cond==this.cond || (cond != null && cond.equals(this.cond))))
		return list;
			Connection conn = connectionPool.getConnection();
		ResultSet rs=null;
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
			String sql = "select * from TemConSetGroup ";
			// The condition is appended verbatim as the WHERE clause; null or empty selects every
			// row.
			if(cond != null && ! cond.equals(""))
			sql += " where " + cond;
			sql+=" order by groupName ASC";
			rs = stmt.executeQuery(sql);
		String s=null;
		// The existing list object is cleared and refilled, so callers holding it see the new
		// rows.
		if(list == null)
		list = new ArrayList<TemConSetGroup>(); 
		else list.clear();
		if(list.size()>0)
		list.clear();
		TemConSetGroup tc = null,t = null;
		while(rs.next()){
			TemConSetGroup cust = new TemConSetGroup();
			cust.setGroupName(rs.getString("GroupName"));
			cust.setBrief(rs.getString("brief"));
			list.add(cust);
		}
		}
		finally{
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}
			finally{
				connectionPool.releaseConnection(conn);
			}
		}
		// Only reached after a full load; after an exception cond keeps its old value, so the next
		// call with the same condition queries again.
		dirty = false;
		this.cond = cond;
		return list;
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#getIndex(com.jalroria.TemConSetGroup.data.TemConSetGroup, java.lang.String)
	 */
	@Override
	public int getIndex(TemConSetGroup cust, String cond)
	{
		// Loads, or takes from the cache, the list for cond and returns the first index equal to
		// cust; a failed load is shown in the status bar and gives -1.
		try
		{
			list = get(cond);
		}catch(Exception e){
			JFrameGuiSuper.gui.showStatus(e);
			return -1;
		}
		int n = list.size();
		for(int i = 0 ; i<n ; i++)
			if(cust.equals(list.get(i)))
			return i;
		return	-1;
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#getCount()
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#insert(com.jalroria.TemConSetGroup.data.TemConSetGroup)
	 */
	@Override
	public void insert(TemConSetGroup cust)
			throws Exception
	{
		// An insert failure propagates before the cache or view is touched; the finally still
		// releases the connection.
		Connection conn = connectionPool .getConnection();
		String sql = "insert into TemConSetGroup (GroupName,brief) values(?,?)";
		try{
		java.sql.PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, cust.getGroupName());
		stmt.setString(2, cust.getBrief());
			stmt.executeUpdate();
			stmt.close();
		}
		finally{
				connectionPool.releaseConnection(conn);
			}
        fireModelChange(list);
        list.add(cust);
        Collections.sort(list);
	}
	
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#update(com.jalroria.TemConSetGroup.data.TemConSetGroup)
	 */
	@Override
	public void update(TemConSetGroup cust)
			throws Exception
	{
		Connection conn = connectionPool.getConnection();
		String sql = "update TemConSetGroup set brief=? " + " where GroupName=?";
		try{
			PreparedStatement stmt;
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, cust.getBrief());
		stmt.setString(2, cust.getGroupName());
		stmt.executeUpdate();
		stmt.close();
		}
		finally{
				connectionPool.releaseConnection(conn);
			}
        // Removing by equals and re-adding swaps the cached copy for the passed object, and the
        // sort restores order.
        list.remove(cust);
        list.add(cust);
        Collections.sort(list);
        fireModelChange(list);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 15, 1);
		}
	public static void main(String[] args) throws Exception{
		ModelTemConSetGroup model = new ModelDBImplTemConSetGroup();
		System.out.println(model.get());
		
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#exportExcel(java.lang.String)
	 */
	@Override
	public void exportExcel(String excelPath) 
	throws Exception{	
		ExcelBeanTemCon eb = new ExcelBeanTemCon();
		// Exports the cached list as it stands, without reloading, then logs the operation.
		eb.exportExcelTemConSetGroup(excelPath,list);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 15, 1);
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#getTotal()
	 */
	@Override
	public float getTotal(){
		return total;
	}
	/* (non-Javadoc)
	 * @see com.jalroria.TemConSetGroup.ModelTemConSetGroup#getTotalTime()
	 */
	@Override
	public int getTotalTime(){
		return totalTime;
	}
	@Override
	public void delete(TemConSetInGroup item) throws Exception
	{
			Connection conn = connectionPool.getConnection();
			try{
			String sql = "delete from TemConSetInGroup where";
			sql+=" groupName=?";
			sql+=" and temConAddrCode=?";
			sql+=" and temConName=?";
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, item.getGroupName());
			stmt.setInt(2, item.getTemConAddrCode());
			stmt.setInt(3, item.getTemConName());
			stmt.executeUpdate();
			}
			finally{
				connectionPool.releaseConnection(conn);
			}
			fireModelChange(null);

	}
	@Override
	public void insert(TemConSetInGroup item) throws Exception{
		Connection conn = connectionPool .getConnection();
		String sql = "insert into TemConSetInGroup (GroupName,TemConAddrCode,TemConName) values(?,?,?)";
		try{
		java.sql.PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, item.getGroupName());
		stmt.setInt(2, item.getTemConAddrCode());
		stmt.setInt(3, item.getTemConName());
			stmt.executeUpdate();
		}
		catch(Exception e){
			// Logs the failing item with its exception and rethrows, skipping the notification and
			// log below; the finally still releases the connection.
			logger.error(item, e);
			throw e;
		}
		finally{
				connectionPool.releaseConnection(conn);
			}
        fireModelChange(null);
        ModelDBImplUserOperateLog.getInstance().insert((byte) 15, 1);
	}
	@Override
	public Map getTemConSetInGroup()throws Exception{
		// The shared map is emptied first and rebuilt from every membership row, ordered by group,
		// address code and name.
		TemConSetGroup.map.clear();
		Connection conn = connectionPool.getConnection();
		ResultSet rs=null;
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
			String sql = "select * from TemConSetInGroup ";
			sql+=" order by groupName ASC,temConAddrCode ASC,temConName ASC";
			rs = stmt.executeQuery(sql);
		TemConSetInGroup cust=new TemConSetInGroup();
		List<TempretureController> ll=null;
		while(rs.next()){
			cust.setGroupName(rs.getString("GroupName"));
			cust.setTemConAddrCode(rs.getInt("temConAddrCode"),rs.getInt("temConName"));
			ll = TemConSetGroup.map.get(cust.getGroupName());
			// A group gets its list on its first row, before its controller is looked up, so rows
			// that resolve to no controller still leave an empty list.
			if(ll == null){
				ll = new ArrayList<>();
				TemConSetGroup.map.put(cust.getGroupName(), ll);
			}
			TempretureController tc =  TempretureController.getTemCon(cust.getTemConAddrCode(), cust.getTemConName());
			// Unresolved controllers and repeated rows are skipped: rows (G1,3,1), (G1,3,1),
			// (G1,5,2) give G1 at most two controllers.
			if(tc!=null && !ll.contains(tc))
				ll.add(tc);
		}
		}
		finally{
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}
			finally{
				connectionPool.releaseConnection(conn);
			}
		}
		System.out.println("ModelDBImplTemConSetGroup:getTemConSetInGroup:"+TempretureController.map);
		System.out.println("ModelDBImplTemConSetGroup:getTemConSetInGroup:"+TemConSetGroup.map);
		return TemConSetGroup.map;
	}
	@Override
	public void init()
	{
		// The group list loads before the membership map; an exception in get() skips the map and
		// is only printed.
		try {
			get();
			getTemConSetInGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public int getIndex(TemConSetGroup item) {
		for(int i=0; i<list.size(); i++){
			if(list.get(i).equals(item))
				return i;
		}
		return -1;
	}
	
}
