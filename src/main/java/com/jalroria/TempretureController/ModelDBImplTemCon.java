/*
 * Data access for the TemConSet table: loads, inserts, updates and deletes temperature-controller
 * rows and keeps in-memory caches and shared static lookups consistent with each change. listOld
 * holds one canonical object per controller ever loaded, and list holds the result of the last
 * conditioned query, made mostly of those same objects. Each mutation writes to the database
 * first, then adjusts both lists, TempretureController.map and totalSize, records a user-operation
 * log entry, and calls fireModelChange so the view repaints and the next get(cond) queries again.
 * A lazily created singleton's constructor loads every row through init, which then binds
 * controllers to serial ports listed in a spreadsheet and checks each port.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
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

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Gui facade for the control model,to save gui effort,AKA DAO(Data Access
 * Object).
 *
 */
public  class ModelDBImplTemCon implements ModelTemCon{
	static Logger logger = Logger.getLogger(ModelDBImplTemCon.class);
	/**
	 * Sum of Size over the rows of the last query. Insert, delete and update adjust it
	 * incrementally in between.
	 */
	private float totalSize;
	private ViewTemCon view;
	/* model only need the connection and the statement object for connection */
	Connection conn;
	Statement stmt;
	/* List of customer, the model fills the list in get method */
	List<TempretureController> list;
	List<TempretureController> listOld;
	List<String> listTemCon;
	private static ConnectionPool connectionPool = null;
	/**
	 * The last condition passed to get(cond). Together with dirty it decides whether the cached
	 * list can be returned.
	 */
	String cond;
	
	boolean dirty = true;
	
	private static ModelDBImplTemCon modelTemCon;
	public static ModelDBImplTemCon getInstance(){
		if(modelTemCon ==null){
			modelTemCon = new ModelDBImplTemCon();
		}
		return modelTemCon;
	}
	/**
	 * a private constructor to prohibit creating new object out of the class
	 */
	private ModelDBImplTemCon() {
		connectionPool = ConnectionPool.getInstance();
		init();
	}

	/**
	 * add a view to model.
	 * 
	 * @param view
	 */
	public void addViewListener(ViewTemCon view) {
		this.view = view;
	}

	/**
	 * The argument is ignored. The view always receives list, and dirty forces the next get(cond)
	 * to query again.
	 */
	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null)
			view.processModelChange(list);
	}

	

	/**
	 * delete the customer equals with the parameter <i>item</i> from the DB.
	 * 
	 * @param item
	 * @exception Exception.
	 */
	public void delete(TempretureController item) throws Exception {
		Connection conn = connectionPool.getConnection();
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			// Rows are matched on address code and name only, so Workstation is not part of this
			// condition.
			String sql = "delete from TemConSet where TemConAddrCode="
					+ item.getTemConAddrCode()+" and TemConName="
					+ item.getTemConName();
			stmt.executeUpdate(sql);
			totalSize -= item.getSize();
		} finally {
			closeQuietly(stmt);
			connectionPool.releaseConnection(conn);
		}
		// The cache updates below run only after the database delete succeeded. An exception skips
		// them, leaving the caches untouched.
		listTemCon = null;
		listOld.remove(item);

		list.remove(item);
		fireModelChange(list);
		List<TempretureController> l = TempretureController.map.get(item
				.getTemConAddrCode());
		if (l != null) l.remove(item);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 1, 1); // 记录用户操作
	}

	/**
	 * return the column caption of the table.
	 * 
	 * @return column caption
	 */
	public static String[] getColumnName(String tableName) {
		// tableName is ignored, and the same titles are returned for any table.
		return TempretureController.titles;
	}
	
	public List<TempretureController> get(boolean fetch) throws Exception{
		// Forces a reload when fetch is true or nothing has been loaded yet, and reuses the last
		// condition.
		dirty = fetch||list==null;
		return get(cond);
	}
	
	/**
	 * Return the cached full list of customers, loading it from the
	 * database on first access.
	 * 
	 * @return  list of all customers
	 * @exception  Exception -- database exception.
	 */
	@Override
	public synchronized List<TempretureController> get() throws Exception{
		// Once listOld exists it is returned as is. get(null) runs only on the first call and
		// loads every row.
		if(listOld!=null)return listOld;
		get(null);
		if(listOld==null){
			listOld=new ArrayList<TempretureController>();
		}
		return listOld;
	}
	/**
	 * If new customers has been added between last get(cond) and this call
	 * return the list of customers fitting for the condition from the
	 * database, otherwise return the cache in the model. It also caches
	 * a copy of the customer list in the model for later access.
	 * 
	 * @param cond --condition for select
	 * @return  list of customers fitting for the condition
	 * @exception  Exception -- database exception.
	 */
	public List<TempretureController> get(String cond) throws Exception {
		// This is a cache hit: the list is not dirty and the condition is the same reference, or
		// equal by equals. A null condition matches only a previous null.
		if (!dirty&&(cond==this.cond||(cond!=null&&cond.equals(this.cond)))) {
			return list;
		}
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			String sql = "select * from TemConSet ";
			// A null or empty condition selects all rows. Otherwise the text is appended verbatim
			// as the WHERE clause.
			if (cond != null && !cond.equals(""))
				sql += " where " + cond;
			sql+=" order by TemConAddrCode ASC, TemConName ASC";
			rs = stmt.executeQuery(sql);
		String s = null;
		// After restore(), list is the same object as listOld. Clearing it would wipe listOld, so
		// a new list is allocated instead.
		if (list == null || list == listOld) {
			list = new ArrayList<TempretureController>();
		} else {
			list.removeAll(list);
		}
		TempretureController tc = null;
		TempretureController t=null;
		// One scratch object is refilled for every row. Only copies are stored, so stored elements
		// never share it.
		TempretureController cust = new TempretureController();
		totalSize = 0;
		while (rs.next()) {
			cust.setTemConAddr1((s = rs.getString("TemConAddr1")) != null ? s
					.trim() : null);
			cust.setTemConAddr2((s = rs.getString("TemConAddr2")) != null ? s
					.trim() : null);
			cust.setTemConAddr3((s = rs.getString("TemConAddr3")) != null ? s
					.trim() : null);
			cust.setSetAddr((s = rs.getString("setAddr")) != null ? s
					.trim() : null);
			cust.setTemConAddrCode(rs.getInt("TemConAddrCode"));
			cust.setTemConName((byte) rs.getInt("TemConName"));
			cust.setPowers((short) rs.getInt("Powers"));
			cust.setSize(rs.getFloat("Size")); 
			totalSize += cust.getSize();
			cust.setWorkstation(rs.getString("Workstation"));
			// A row already present in listOld, matched by equals plus an equal workstation,
			// reuses the existing object. That object is added to list as it stands, without this
			// row's freshly read values. Only new rows are copied, added to listOld and registered
			// in the static map.
			tc = find(cust);
			if (tc == null) {
				list.add(t = cust.copy());
				if (listOld == null) {
					listOld = new ArrayList<TempretureController>();
				}
				listOld.add(t);
				t.putMap();
			} else {
				list.add(tc);
			}

		}
		} finally {
			closeQuietly(stmt);
			connectionPool.releaseConnection(conn);
		}
		// dirty is cleared and the condition recorded only after a successful query. An exception
		// leaves the cache marked dirty.
		dirty = false;
		this.cond = cond;
		return list;
	}

	public TempretureController find(TempretureController tc) {
		if (listOld == null) {
			return null;
		}
		for (TempretureController t : listOld) {
			// t.getWorkstation() is dereferenced, so listOld entries must carry a non-null
			// workstation.
			if (t.equals(tc) && t.getWorkstation().equals(tc.getWorkstation())) {
				return t;
			}
		}
		return null;
	}

	public void restore() {
		// Makes list an alias of listOld. The next reload then allocates a fresh list rather than
		// clearing this shared one.
		list = listOld;
	}

	/**
	 * return the index of a customer in the list fitting the condition.
	 * 
	 * @param cust --
	 *            the customer to locate
	 * @param cond --
	 *            condition to narrow the search
	 * @return the index of the customer in the list, -1 if nothing found.
	 */
	public int getIndex(TempretureController cust, String cond) {
		// If the refresh fails, the error is shown and the search runs over whatever list already
		// holds.
		try {
			list = get(cond); // update the cache
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (cust.equals(list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Insert the customer to the DB.
	 * 
	 * @param cust --
	 *            the customer to be inserted
	 * @exception Exception --
	 *                 possibly thrown by DB.
	 */
	public void insert(TempretureController cust) throws Exception {
		// Duplicates are detected through the static lookup by workstation, address code and name.
		// A duplicate returns without an exception, so callers treat it as a normal completion.
		if(TempretureController.getTemCon(cust.getWorkstation(),cust.getTemConAddrCode(),
				cust.getTemConName())!=null){
			JFrameGuiSuper.gui.showStatus(cust+"已存在！");
			return;
		}
		System.out.println("ModelDBImplTemCon;insert:"+cust);
		Connection conn = connectionPool.getConnection();
		String sql = "insert into TemConSet "
				+ "(TemConAddr1,TemConAddr2,TemConAddr3,SetAddr,TemConAddrCode,TemConName,Powers,Size,Workstation)"
				+ " values(?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
		stmt = conn.prepareStatement(sql);

		stmt.setString(1, cust.getTemConAddr1());
		stmt.setString(2, cust.getTemConAddr2());
		stmt.setString(3, cust.getTemConAddr3());
		stmt.setString(4, cust.getSetAddr());
		stmt.setInt(5,cust.getTemConAddrCode());
		stmt.setInt(6,cust.getTemConName());
		stmt.setInt(7, cust.getPowers());
		stmt.setFloat(8, cust.getSize());
		stmt.setString(9, cust.getWorkstation());
			stmt.executeUpdate();
			totalSize += cust.getSize();
		} finally {
			closeQuietly(stmt);
			connectionPool.releaseConnection(conn);
		}
		listTemCon = null;
		// listOld and list receive the same object. Only list is re-sorted, by
		// TempretureController's natural order.
		listOld.add(cust);
		list.add(cust);
		Collections.sort(list);
		cust.putMap();
		ModelDBImplUserOperateLog.getInstance().insert((byte) 0, 1); // 记录用户操作
		fireModelChange(null);
	}

	/**
	 * Update the customer in the DB.
	 * 
	 * @param cust --
	 *            the customer to be updated
	 * @exception Exception --
	 *                possibly thrown by DB.
	 */
	public void update(TempretureController cust) throws Exception {
		
		Connection conn = connectionPool.getConnection();
		// 根据表TemConSet用户属性信息进行操作
		String sql = "update TemConSet "
				+ "set TemConAddr1=?,TemConAddr2=?, TemConAddr3=?, "
				+ "SetAddr=?,Powers=?, Size=? "
				+"where TemConAddrCode=? and TemConName=? and  Workstation=?";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			int k = 1;
			stmt.setString(k++, cust.getTemConAddr1());
			stmt.setString(k++, cust.getTemConAddr2());
			stmt.setString(k++, cust.getTemConAddr3());
			stmt.setString(k++, cust.getSetAddr());
			stmt.setInt(k++, cust.getPowers());
			stmt.setFloat(k++, cust.getSize());
			stmt.setInt(k++, cust.getTemConAddrCode());
			stmt.setInt(k++, cust.getTemConName());
			stmt.setString(k++, cust.getWorkstation());
			stmt.executeUpdate();
		} finally {
			closeQuietly(stmt);
			connectionPool.releaseConnection(conn);
		}
		int i = 0;
		TempretureController tc;
		// 根据对象tc的属性信息进行修改
		while (i < listOld.size()) {
			tc = listOld.get(i);
			if (!tc.equals(cust)) {
				i++;
				continue;
			}
			tc.setTemConAddr1(cust.getTemConAddr1());
			tc.setTemConAddr2(cust.getTemConAddr2());
			tc.setTemConAddr3(cust.getTemConAddr3());
			tc.setSetAddr(cust.getSetAddr());
			tc.setPowers(cust.getPowers());
			float ff = cust.getSize() - tc.getSize();
			if (ff != 0) {
				tc.setSize(cust.getSize()); // 将最新的size赋给tc对象
				totalSize += ff;
			}
			ModelDBImplHistoryTem.getInstance().updateWrite(tc);// 写入历史记录
			break;
		}
		// This updates the matching entry in list and notifies the view only if such an entry
		// exists. Size is not copied in this pass, so a list entry that is not also in listOld
		// keeps its old size.
		for(int i1=0;i1<list.size();i1++){
			tc =list.get(i1);
			if (!tc.equals(cust)) {
				continue;
			}
			tc.setTemConAddr1(cust.getTemConAddr1());
			tc.setTemConAddr2(cust.getTemConAddr2());
			tc.setTemConAddr3(cust.getTemConAddr3());
			tc.setSetAddr(cust.getSetAddr());
			tc.setPowers(cust.getPowers());
			float ff = cust.getSize() - tc.getSize();
			ModelDBImplHistoryTem.getInstance().updateWrite(tc);
			fireModelChange(list);
			break;
		}

		ModelDBImplUserOperateLog.getInstance().insert((byte) 2, 1);
	}

	public static void main(String[] args) throws Exception {
		ModelTemCon model = new ModelDBImplTemCon();
		System.out.println(model.get());
		System.out.println(TempretureController.map);
		System.out.println(TempretureController.mapWKS);
		System.out.println(TempretureController.getTemCon(257,1));
	}
	
	/**
	 * Makes TempretureController.map hold exactly num controllers for temCode and sets each one's
	 * total to num. It returns at once if the entry already has num elements.
	 */
	public void put(Integer temCode, int num){
		List<TempretureController> l = null;
		l = TempretureController.map.get(temCode);
		if(l!=null&&l.size()==num)return;
		if(l==null){
			l = new ArrayList<TempretureController>();
		}
		if(list == null ){list = new ArrayList<TempretureController>();}
		if(list.size() == 0)try {
			list = get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean flag = false;
		// The scan relies on rows with the same address code being adjacent, as the query's ORDER
		// BY produces. It stops at the first different code after a run, or as soon as num
		// controllers are collected.
		for(TempretureController tem: list){
			if(tem.getTemConAddrCode()==temCode){
				flag=true;
				tem.setTotal((byte)num);
				if(!l.contains(tem))
					l.add(tem);
				if(l.size()==num)break;
			}else if(flag){
				flag = false;
				break;
			}
		}
		// If too few were found, for example 2 rows when num is 3, an error dialog is shown and
		// the map entry is removed rather than stored short.
		if(l.size()<num){
			String s=null;
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui,
					s=temCode+"户式控制器的数据不正确，请改正！");
			TempretureController.map.remove(temCode);
			logger.error(s);
			return;
		}
		TempretureController.map.put(temCode, l);
	}
	/**
	 * True until the first init call. Only later calls refresh the dependent panels.
	 */
	boolean begin = true;
	public void init(){
		if(listOld==null){
			try {
				get();
			} catch (Exception e) {
				logger.error(e);
				return;
			}
		}
		if(listOld==null)return;
		int n;
		List<TempretureController> l = null;
		n=listOld.size();
		for(int i=0; i<n; i++){
			TempretureController controller = listOld.get(i);
		}
		User user = AuthSession.getInstance().getUser();
		// With no logged-in user, serial-port binding is skipped entirely.
		if(user==null)return;
		short type = user.getType();
		if (type == 2 || type == 3) {// 类型2、3的用户不启动串口
			return;
		}
		SerialPortPoolManager sppm = SerialPortPoolManager.getInstance();
		// 导入系统启动时需要加载的串口
		Map<String,List<Integer>> map = ExcelSerialPort.importSerialPortExcel();
		
		
		// For each port and address code read from the spreadsheet, every controller with that
		// code gets the port. The port is checked once with a copy of the first controller, and
		// the result becomes the state of all of them.
		for(String port: map.keySet()){
			List<Integer> li =map.get(port);
			for(int addrCode: li){
				l = TempretureController.getTemCon(addrCode);
				if(l==null||l.size()==0){
					logger.error(Integer.toHexString(addrCode)+"无DB数据");
					continue;
				}
				for(TempretureController t : l)
					t.setSerialPort(port);
				TempretureController tc = l.get(0).copy();
				boolean re=sppm.checkPort(tc);
				for(TempretureController t : l)
					t.setState(re);
			}
		}
		// Controllers not named in the spreadsheet end up with no port and are marked as being in
		// a false state.
		for(TempretureController tt : listOld){
			if(tt.getSerialPort() == null){
				tt.setState(false);
			}
		}
		sppm.init();
		if(!begin){
			Directive14.initPanel();
			Directive54.initPanel();
			JFrameGuiSuper gui = JFrameGuiSuper.gui;
			if(
				(PanelFee)gui.getPanel("计费统计")!=null){
				((PanelFee)(gui.getPanel("计费统计"))).setTemConAddrCodes(toTemConString().toArray());
				((PanelTime)(gui.getPanel("累计工作时间查询"))).setTemConAddrCodes(toTemConString().toArray());
			}
		}else{
			begin = false;
		}
		
	}
	public  List<String> toTemConString(){
		// The cached result is rebuilt only after insert or delete clears it. It holds distinct
		// hex address codes of controllers whose name is above 0, in listOld order; for example,
		// code 26 gives "1a".
		if(listTemCon!=null)return listTemCon;
		if(listOld==null){
			try {
				get();
			} catch (Exception e) {
				logger.error(e);
				// Returns null, not an empty list, when loading fails.
				return null;
			}
		}
		int n=listOld.size();
		listTemCon = new ArrayList<String>();
		for(int i=0; i<n; i++){
			String s = Integer.toHexString(listOld.get(i).getTemConAddrCode());
			if((!listTemCon.contains(s))&&listOld.get(i).getTemConName()>0)
				listTemCon.add(s);
		}
		return listTemCon;
	}
	
	/**
	 * Only controllers whose name is above 0 contribute. The history entries are sorted by their
	 * natural order.
	 */
	public List<HistoryTem> getHistoryTem() {
		List<HistoryTem> listHT = new ArrayList<HistoryTem>();
		for(TempretureController tc : listOld){
			if(tc.getTemConName()>0){
				listHT.add(tc.getHistoryTem());
			}
		}
		Collections.sort(listHT);
		return listHT;
	}
	
	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanTemCon eb = new ExcelBeanTemCon();
		// Exports list, the last query's rows, not every controller in listOld.
		eb.exportExcel(excelPath, list);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 4, 1); // 记录用户操作
	}
	
	public List<TempretureController> importExcel(String excelPath) throws Exception{
		ExcelBeanTemCon eb = new ExcelBeanTemCon();
		// A null result from the reader returns null with no inserts, no view notification and no
		// log entry.
		List<TempretureController> ll = ExcelBeanTemCon.importExcel(excelPath);
		if(ll == null)return null;
		for(int i = 0; i < ll.size(); i ++){
			insert(ll.get(i));
		}
		fireModelChange(list);	
		ModelDBImplUserOperateLog.getInstance().insert((byte) 3, 1); // 记录用户操作
		return ll;
	}

	@Override
	public float getTotalSize() {
		return totalSize;
	}

	/**
	 * A failure to close is logged and swallowed, so the connection release that follows in each
	 * finally block still runs.
	 */
	private static void closeQuietly(Statement s) {
		if (s == null) return;
		try {
			s.close();
		} catch (Exception e) {
			logger.error(e);
		}
	}
}
