/*
 * Singleton model for electricity readings backed by a pooled database connection. It keeps three
 * lists. list holds the latest query result. listOld holds every instance loaded so far, so a
 * re-query updates the same objects in place. listNew holds live readings, seeded by init from
 * TempretureController.map and updated by refreshing and setError. Single-row insert and delete
 * call fireModelChange, which marks the cache dirty so the next get re-queries, and notifies the
 * registered view.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.excel.ExcelBeanElectricityMeasure;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ModelElectricityMeasureDBImpl implements ModelElectricityMeasure{

	Connection conn;
	Statement stmt;
	List<ElectricityMeasure> listNew;
	List<ElectricityMeasure> list;
	List<ElectricityMeasure> listOld;
	private static ConnectionPool connectionPool = null;
	/**
	 * The WHERE clause of the last completed query; get(String) compares it with the new one to
	 * decide whether the cache can be returned.
	 */
	String cond;
	/**
	 * Starts true, so the first get always reads from the database.
	 */
	boolean dirty = true;
	ViewElectricityMeasure view,viewLive;
	private boolean live;
	private static ModelElectricityMeasure modelElectricityMeasure;
	
	public static ModelElectricityMeasure getInstance() {
		if (modelElectricityMeasure == null) {
			modelElectricityMeasure = new ModelElectricityMeasureDBImpl();
		}
		return modelElectricityMeasure;
		
	}
	
	/**
	 * Seeds listNew at construction, so TempretureController.map must already be filled when
	 * getInstance is first called.
	 */
	private ModelElectricityMeasureDBImpl(){
		connectionPool = ConnectionPool.getInstance();
		listNew = new ArrayList<ElectricityMeasure>();
		init();
	}
	
	/**
	 * live=true stores the view that fireModelChange notifies; live=false stores it in viewLive
	 * instead.
	 */
	public void addViewListener(ViewElectricityMeasure view,boolean live){
		if(live){
			this.view = view;
		}else{
			this.viewLive = view;
		}
	}

	public void fireModelChange(Object obj){
		dirty = true; 
		if(view != null)
			this.view.processModelChangeHistory(obj);
	}
	
	public void delete(ElectricityMeasure item) throws Exception{
		Connection conn = connectionPool.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement("delete from ElectricityMeasure where addrCode=? and emDate=?");
			stmt.setInt(1, item.getAddrCode());
			stmt.setTimestamp(2, new Timestamp(item.getEmDate().getTime()));
			stmt.executeUpdate();
		}finally{
			try {
				if (stmt != null) stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// Cached copies are dropped only after the statement succeeds; a failed delete throws
		// before this and leaves the lists unchanged.
		listOld.remove(item);
		list.remove(item);
		fireModelChange(list);
		List<TempretureController> l = TempretureController.map.get(item.getAddrCode());
		l.remove(item);
		
		ModelDBImplUserOperateLog.getInstance().insert((byte)1,1);
	}

/**
 * 返回ElectricityMeasure的列名，tableName未使用
 */
	public static String[] getColumnName(String tableName) {
		return ElectricityMeasure.titles;
	}

	@Override
	public List<ElectricityMeasure> get(boolean fetch) throws Exception {
		// The stored condition is repeated, so fetch=false reuses the cache whenever a list
		// already exists.
		this.dirty =  fetch || this.list == null;//dirty = true表示需要刷新
		return get(cond);
	}
	
	@Override
	public synchronized List<ElectricityMeasure> get() throws Exception {
		return get((String)null);
	}

	@Override
	public List<ElectricityMeasure> get(String cond) throws Exception {
		// Reloads when dirty or when cond differs from the stored one. The reference check covers
		// two nulls or the same string, and equals covers equal strings held in different objects.
		// Example: with dirty=false and this.cond "addrCode=5", get("addrCode=5") returns the
		// cached list without a query.
		if (dirty || cond != this.cond
				&& (cond == null || !cond.equals(this.cond))) {
		} else {
			return this.list;// 若 refresh = false 并且 cond = this.cond,则返回 list
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String sql = "select * from ElectricityMeasure ";
			// cond is appended verbatim as the WHERE clause; null or empty selects every row.
			if (cond != null && !cond.equals("")) {
				sql = sql + " where " + cond;
			}
			// Sorting by address keeps each address's rows adjacent, which
			// TableModelElectricityMeasure.setColor uses to band rows by color.
			sql = sql + " order by addrCode ASC, emdate ASC";
			rs = stmt.executeQuery(sql);
		
		String s = null;
		// The list object is cleared and refilled rather than replaced, so callers holding the
		// returned reference see the new rows.
		if (list == null) {
			list = new ArrayList<ElectricityMeasure>();
		} else {
			list.clear();
		}
		ElectricityMeasure tc = null, t=null;
		// This one scratch object takes every row and is never stored itself, which is why rows
		// are cloned or copied from it below.
		ElectricityMeasure item = new ElectricityMeasure();
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		while (rs.next()) {
			item.setAddrCode(rs.getInt("addrCode"));
			item.setEmAddr(rs.getString("emAddr"));
			s = rs.getString("emDate");
			if (s != null){
				item.setEmDate(MvcProperties.sdf.parse(s.trim()));
			}
			item.setEmSet(rs.getString("emSet"));
            item.setTotal(rs.getFloat("total"));
            item.setMeasure1(rs.getFloat("measure1"));
            item.setMeasure2(rs.getFloat("measure2"));
            item.setMeasure3(rs.getFloat("measure3"));
			
			// An existing instance (compareTo == 0) receives the new values in place, so holders
			// keep the same object across refreshes; a new row is cloned into both list and
			// listOld.
			tc = find(item);//查找listOld中与item相等的实例，否则为null
			if (tc == null) {
				list.add(t = item.clone());
				if(listOld == null){
					listOld = new ArrayList<ElectricityMeasure>();
				}
				listOld.add(t);
			} else {
				tc.copy(item);
				list.add(tc);
			}
		}
		} finally {
			try {
				if (stmt != null) stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// These are set only after a successful read; if the query throws, dirty and cond keep
		// their earlier values.
		dirty = false;
		this.cond = cond;
		return list;
	}
	
	public ElectricityMeasure find(ElectricityMeasure tc) {
		if(listOld == null)
			return null;
		for(ElectricityMeasure t :listOld){
			if(t.compareTo(tc)==0)
				return t;
		}
		return null;
	}

	@Override
	public List<ElectricityMeasure> getListNew() {
		return listNew;
	}
	
	public void restore(){
		list = listOld;
	}

	@Override
	public int getIndex(ElectricityMeasure item,String cond) {
		try{
			list = get(cond);
		}catch(Exception e){
			JFrameGuiSuper.gui.showStatus(e);
		}
		if (list == null)
			return -1;
		int n = list.size();
		for(int i=0; i<n; i++){
			if(item.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * addrCode,emAddr,emSet,total,measure1,measure2,measure3,emdate
	 */
	@Override
	public void insert(ElectricityMeasure item) throws Exception{
				
		Connection conn = connectionPool.getConnection();
		String sql = "insert into ElectricityMeasure (addrCode,emAddr,emSet,total,measure1,measure2,measure3,emdate) values(?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, item.getAddrCode());
			stmt.setString(2, item.getEmAddr());
			stmt.setString(3, item.getEmSet());
			stmt.setFloat(4, item.getTotal());
			stmt.setFloat(5, item.getMeasure1());
			stmt.setFloat(6, item.getMeasure2());
			stmt.setFloat(7, item.getMeasure3());
			stmt.setTimestamp(8, new Timestamp(item.getEmDate().getTime()));
			stmt.executeUpdate();
		} finally {
			try {
				if (stmt != null) stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// The row is not added to list here; the dirty flag makes the next get load it.
		fireModelChange(list);
	}
	
	/**
	 * 将listNew中的所有记录插入数据库
	 * @throws Exception 
	 */
	@Override
	public void insert() throws Exception {
		// Runs one executeUpdate per listNew entry, so an exception partway leaves the earlier
		// rows written; no model change is fired.
		Connection conn = connectionPool.getConnection();
		String sql = "insert into ElectricityMeasure (addrCode,emAddr,emSet,total,measure1,measure2,measure3,emdate) values(?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			for(ElectricityMeasure item : listNew){
				stmt.setInt(1, item.getAddrCode());
				stmt.setString(2, item.getEmAddr());
				stmt.setString(3, item.getEmSet());
				stmt.setFloat(4, item.getTotal());
				stmt.setFloat(5, item.getMeasure1());
				stmt.setFloat(6, item.getMeasure2());
				stmt.setFloat(7, item.getMeasure3());
				stmt.setTimestamp(8, new Timestamp(item.getEmDate().getTime()));
				stmt.executeUpdate();
			}
		} finally {
			connectionPool.releaseConnection(conn);
		}
	}
	
	public void update(ElectricityMeasure item) throws Exception {
		Connection conn = connectionPool.getConnection();
		// The address alone selects the rows, so every stored reading for that address gets the
		// new emAddr and emSet.
		String sql = "update electricityMeasure set emAddr=?,emSet=? where addrCode=?";
		PreparedStatement stmt = conn.prepareStatement(sql);
		stmt.setString(1, item.getEmAddr());
		stmt.setString(2, item.getEmSet());
		stmt.setInt(3, item.getAddrCode());
		try {
			stmt.executeUpdate();
		} finally {
			connectionPool.releaseConnection(conn);
		}
		ElectricityMeasure tc;
		// Only the first cached instance equal to item is patched, and only a match fires a model
		// change.
		for(int i=0;i<listOld.size();){
			tc = listOld.get(i);
			if(tc.equals(item)){
				tc.setEmAddr(item.getEmAddr());
				tc.setEmSet(item.getEmSet());
				tc.setAddrCode(item.getAddrCode());
				fireModelChange(list);
				break;
			}
			i++;
		}
		ModelDBImplUserOperateLog.getInstance().insert((byte)2,1);
	}	

	public static void main(String[] args) throws Exception{
		ModelElectricityMeasure model = new ModelElectricityMeasureDBImpl();
		System.out.println(model.get());
		
	}

	@Override
	public void exportExcel(String excelPath,boolean live) throws Exception{
		ExcelBeanElectricityMeasure eb = new ExcelBeanElectricityMeasure();
		eb.exportExcel(excelPath, live?listNew:list);
		ModelDBImplUserOperateLog.getInstance().insert((byte)4,1);
	}

	@Override
	public void refreshing(ElectricityMeasure item) {
		
		int n = listNew.size();
		for(int i=0;i < n ; i++){
			ElectricityMeasure hT = listNew.get(i);
			if(hT.equals(item)){
				hT.copy(item);
				return;
			}
		}
		fillData(item);
		listNew.add(0, item.clone());
		Collections.sort(listNew);
		
		
	}

	public static void fillData(ElectricityMeasure item) {
		System.out.println("fillData:"+item.getAddrCode() );
		TempretureController tc = TempretureController.getTC(item.getAddrCode());
		if(tc != null){
			
            item.setAddrCode(tc.getTemConAddrCode());
            item.setEmAddr(tc.getTemConAddr1());
            item.setEmSet(tc.getSetAddr());
		}
	}

	@Override
	public void init() {
		listNew.clear();
		ElectricityMeasure item;
		java.util.Date d = new java.util.Date();
		Set<Integer> set = TempretureController.map.keySet();
		Iterator<Integer> it = set.iterator();
		while(it.hasNext()){
			int addrCode = it.next();
			System.out.println("ModelElectricityMeasureDBImpl.init():"+addrCode );
			List<TempretureController> ll = TempretureController.map.get(addrCode);
			// Only addresses with exactly one controller whose getTemConName() is 0 get a live
			// entry, and every entry shares the one timestamp taken above.
			if(ll != null && ll.size() == 1){
				TempretureController tc = ll.get(0);
				if(tc.getTemConName()==0){
					item= new ElectricityMeasure();
					item.setAddrCode(tc.getTemConAddrCode());
					item.setEmAddr(tc.getTemConAddr1());
					item.setEmSet(tc.getSetAddr());
					item.setEmDate(d);
			        listNew.add(item);
				}
				
			}
			
		}
		Collections.sort(listNew);
	}

	@Override
	public void setError(int addrCode) {
		ElectricityMeasure em;
		for(int i=0;i<listNew.size();i++){
			em = listNew.get(i);
			if(em.getAddrCode() == addrCode){
				// A negative total marks an error: the table model then blanks the three measures
				// and shows fault text in place of the total.
				em.setTotal(-1);
				
			}
		}
	}
	
}
