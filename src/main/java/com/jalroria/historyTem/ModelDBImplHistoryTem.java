/*
 * Keeps controller temperature readings in memory and in a database history table, and loads them
 * back. A singleton holds a live list, listNew, with the newest reading per controller, indexed
 * through mapHT. It also caches the last query result in list, guarded by the dirty flag and the
 * last condition. Incoming readings go through insert: it updates the matching live entry or adds
 * a new one through fillData, queues changed entries to a WriteDBThread and listSave, and keeps
 * listErr in step with the RefTemp limits. init loads those limits, adopts the controllers' live
 * list and starts a half-hourly SaveTask that writes readings to temTable and uploads listSave.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.client.Client;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.server.Command;
import com.jalroria.server.CommandUpload;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.UserGenerate;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;
import com.jy.db.ConnectionPool;
import com.jy.db.WriteDBThread;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Only one instance exists, created in the static block, so init runs when the class is first
 * loaded.
 */
public class ModelDBImplHistoryTem implements ModelHistoryTem{
	Logger logger = Logger.getLogger(ModelDBImplHistoryTem.class);
	private ViewHistoryTemp view;
	private ViewHistoryTemp viewLive;
	Connection conn;
	Statement stmt;
	/**
	 * Cached rows of the last get; it is reused while dirty is false and the condition matches,
	 * and exportExcel and getIndex read it too.
	 */
	List<HistoryTem> list;
	/**
	 * Live readings, one object per controller key; setListNew replaces the list object and
	 * addToListNew inserts into it and re-sorts it.
	 */
	List<HistoryTem> listNew=new ArrayList<HistoryTem>();
	private String tableName="temtable";//表名
	/**
	 * Readings waiting for upload; the same object is the lock that addToListNew, insert and
	 * SaveTask synchronize on.
	 */
	private List<HistoryTem> listSave=new ArrayList<HistoryTem>();
	private String workstation="0";
	private static ConnectionPool connectionPool=ConnectionPool.getInstance();
	/**
	 * The condition that produced list; get compares it with the requested one before reusing the
	 * cache.
	 */
	String cond;
	/**
	 * When true, the next get queries the database; inserting and both fireModelChange methods set
	 * it, and a completed query or getRefTemp clears it.
	 */
	boolean dirty = true;
    private boolean newPeriod=true;
	Timer timer;
	/**
	 * Maps each live reading to itself, so insert can find the stored instance equal to an
	 * incoming one and change it in place.
	 */
	private Map<HistoryTem,HistoryTem> mapHT=new HashMap<HistoryTem,HistoryTem>();
	private WriteDBThread writeDBThread;
	public static Date nextDate;
	private ViewHistoryTemD8D9 viewD8D9;
	/**
	 * Fixed to temTable, unlike inserting(tableName, list); the ten placeholders follow the column
	 * order.
	 */
	private String sqlInsertTemTable="insert into temTable "
			+ "(TemConAddr,TemConName,Temperature0,Temperature1,Temperature2,\tdata4,data5,data6,data7,B4Time) values"
			+ "( ?,?,?,? ,?,?,?,?,?,?)";
	/**
	 * If no user is logged in or the user type is 2, init returns early, and the limits, timer and
	 * writer thread stay unset.
	 */
	private static ModelDBImplHistoryTem modelHistoryTem;
	static {
		modelHistoryTem = new ModelDBImplHistoryTem();
	}
	public static ModelDBImplHistoryTem getInstance() {
		return modelHistoryTem;
	}
	public static final String name = "HistoryTem";
	private RefTemp ref;
	private ModelDBImplHistoryTem() {
		init();
	}
	
	

	@Override
	public void addViewListener(ViewHistoryTemp v,boolean live) {
		// The flag picks which of the two views receives later notifications.
		if(live)
			this.viewLive = v;
		else
			this.view = v;
	}
	@Override
	public void addViewListenerD8D9(ViewHistoryTemD8D9 v) {
		this.viewD8D9 = v;
	}
	/**
	 * Notifies only the non-live view; the marked dirty flag makes the next get go to the
	 * database.
	 */
	public void fireModelChange(Object obj) {
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}
	@Override
	public void fireModelChangeD8D9(Object obj) {
       if (viewD8D9 != null) {
			viewD8D9.processModelChange(obj);
		}
	}
	/**
	 * Notifies only the live view; the boolean argument just selects this overload.
	 */
	public void fireModelChange(Object obj,boolean live) {
		dirty = true;
		if (viewLive != null) {
			viewLive.processModelChange(obj);
		}
	}
	/**
	 * Deletes from TemConSet, not from a history table, with both keys joined into the SQL text,
	 * then notifies the non-live view.
	 */
	@Override
	public void delete(HistoryTem tc) throws Exception {
		Connection conn = connectionPool.getConnection();
		try {
			Statement stmt = conn.createStatement();
			String sql = "delete from TemConSet where TemConAddrCode="
					+ tc.getTemConAddrCode() + " and TemConName="+tc.getTemConName();
			stmt.executeUpdate(sql);
		} finally {
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(name);
	}
	@Override
	public List<HistoryTem> getNewData(){
		return listNew;
	}
	private List<HistoryTem> listErr;
	/**
	 * Returns the shared listErr emptied; it is the same object that getNewErrData and insert
	 * fill.
	 */
	public List<HistoryTem> getErrList(){
		if(listErr==null)listErr=new ArrayList<HistoryTem>();
		listErr.clear();
		return listErr;
	}
	/**
	 * Rebuilds listErr from listNew: a reading enters when its controller is unknown or not
	 * started, or when issue reports it out of range.
	 */
	@Override
	public List<HistoryTem> getNewErrData(){
		if(listErr==null)listErr=new ArrayList<HistoryTem>();
		listErr.clear();
		int n=listNew.size();
		TempretureController tc;
		HistoryTem ht;
		for(int i=0;i<n;i++){
			ht=listNew.get(i);
			tc=TempretureController.getTemCon(ht.getTemConAddrCode(),ht.getTemConName());
    		if(tc!=null&&tc.isState()){
    			if(issue(ht)){
    				listErr.add(ht);    			
    			}
    		}else{
    			listErr.add(ht);
    		}
		}
		return listErr;
	}
	/**
	 * True when the room or floor temperature lies outside the low and high limits of ref, e.g.
	 * room 30 with TemRoomH 28. Any exception, such as ref never loaded, yields false.
	 */
	public boolean issue(HistoryTem ht){
		
		try{
		 float room=ht.getTemRoom();
		 float floor=ht.getTemfloor();
		 if(room<ref.getTemRoomL()||room>ref.getTemRoomH()||
			floor<ref.getTemfloorL()||floor>ref.getTemfloorH())
		    return true;
		}catch(Exception e){
		}
		return false;
	}
	/**
	 * Reads every refTemp row but returns only the first, or a fresh RefTemp when the table is
	 * empty; it also clears dirty.
	 */
	public RefTemp getRefTemp() throws Exception {
		Connection conn = connectionPool.getConnection();
		ResultSet rs = null;
		String sql = "select * from refTemp";
		List<RefTemp> listRef=new ArrayList<RefTemp>();
		try {
			Statement stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
		while (rs.next()) {
			RefTemp data=new RefTemp();
			data.setNo(rs.getInt("no"));
			data.setTemfloorL(rs.getFloat("temfloorL"));
			data.setTemfloorH(rs.getFloat("temfloorH"));
			data.setTemRoomH(rs.getFloat("temRoomH"));
			data.setTemRoomL(rs.getFloat("temRoomL"));
			
			listRef.add(data);
		}
		} finally {
			connectionPool.releaseConnection(conn);
		}
		dirty = false;
		if (listRef.size() == 0)
			return new RefTemp();
		else
			return listRef.get(0);
	}
	/**
	 * Gives listNew only when the flag is true, otherwise null.
	 */
	@Override
	public List<HistoryTem> getNewData(boolean re){
		if(re==true)return listNew;
		else return null;
	}
	/**
	 * The argument is not read; the controller titles are always returned.
	 */
	@Override
	public String[] getColumnName(String tableName) {
		return TempretureController.titles;
		}
	/**
	 * With fetch false and a cached list, dirty is cleared, so the cached list comes back even if
	 * it was marked stale.
	 */
	@Override
    public List<HistoryTem> get(boolean fetch)  throws Exception  {
       dirty=fetch||(list==null);
       return get(cond);
    }
	/**
	 * A null condition means every row of the current table, in the default order.
	 */
	@Override
	public synchronized List<HistoryTem> get()  throws Exception {
	  return get((String)null);
	}
	/**
	 * Returns the cache without checking dirty and queries only when nothing was loaded yet.
	 */
	@Override
	public synchronized List<HistoryTem> getCurr()  throws Exception {
		return list==null?get((String)null):list;
	}
	@Override
	public List<HistoryTem> get(String cond,boolean refresh)  throws Exception {
		  dirty=refresh||(list==null);
	      return get(cond);
	}
	/**
	 * Default sort groups rows by controller address, then name, then time.
	 */
	@Override
	public List<HistoryTem> get(String cond)  throws Exception {
		return get(cond," order by temConAddr ASC,temConName ASC,B4Time ASC");
	}
	@Override
	public List<HistoryTem> get(String cond,String order)  throws Exception 
	{
			System.out.println("ModelDBImplHistoryTemp:get:"+this.cond+" vs " +cond);
			// The cache is reused only if it is clean, exists and the condition is the same
			// reference or an equal string; null matches only null.
			if (!dirty && list!=null && (cond==this.cond||(cond!=null&&cond.equals(this.cond))))
				return list;
			Connection conn = connectionPool.getConnection();
			ResultSet rs=null;
			Statement stmt=null;
			StringBuffer sql=new StringBuffer();
			try {
			stmt = conn.createStatement();
			sql.append("select * from ");
			sql.append(tableName);
			// The condition goes into the SQL text unchanged; an empty string adds no where
			// clause.
			if(cond!=null&&(!cond.equals(""))){
				sql.append(" where ");
				sql.append(cond);
			}
			// The order is added only when the condition has no "order" text, so getTemData's own
			// "order by" replaces the default one.
			if(cond==null||((cond!=null)&&(cond.indexOf("order")<0))){
				sql.append(order!=null?(" "+order):"");
			}
			System.out
					.println("ModelDBImplHistoryTem:get from DB:sql="+sql.toString());
			rs = stmt.executeQuery(sql.toString());
		String s = null;
		// The same list object is cleared and refilled, so lists returned earlier by get show the
		// new rows.
		if (list == null)
			list = new ArrayList<HistoryTem>();
		else
			list.clear();
		List<TempretureController> l;
		TempretureController tc=null;
		while (rs.next()) {
			HistoryTem cust = new HistoryTem();
			cust.setTemConAddrCode(rs.getInt("TemConAddr"));
			cust.setTemConName(rs.getInt("TemConName")); 
			// Controllers are grouped by address code; the one with the same name supplies the
			// addresses and powers, and if several match, the last one wins.
			l=TempretureController.map.get(cust.getTemConAddrCode());
			if(l!=null){
				for(int k=0;k<l.size();k++){
					tc=l.get(k);
					if(tc.getTemConName()==cust.getTemConName()){
						cust.setTemConAddr1(tc.getTemConAddr1());
						cust.setTemConAddr2(tc.getTemConAddr2());
						cust.setTemConAddr3(tc.getTemConAddr3());
						cust.setSetAddr(tc.getSetAddr());
						cust.setPowers(tc.getPowers());
					}
				}
			}
			cust.setTemSet(rs.getFloat("Temperature0"));
			cust.setTemRoom(rs.getFloat("Temperature1"));
			cust.setTemfloor(rs.getFloat("Temperature2"));
			cust.setData4(rs.getInt("data4"));
			cust.setData5(rs.getInt("data5"));
			cust.setData6(rs.getInt("data6"));
			cust.setData7(rs.getInt("data7"));			
			// B4Time is parsed with the default locale date-time format that inserting writes
			// with; a parse failure aborts the loop and leaves dirty and cond unchanged.
			cust.setDate(DateFormat.getDateTimeInstance().parse(rs.getString("B4Time")));
			list.add(cust);
		}
		} finally {
			try {
				if(stmt!=null)stmt.close();
			} finally {
				connectionPool.releaseConnection(conn);
			}
		}
		// Reached only after every row has been read, so a failed query leaves the flag as it was.
		dirty = false;
		this.cond = cond;
		return list;
	}
	/**
	 * Reloads list through get(cond) and returns the index of the first element equal to cust, or
	 * -1; if the load fails, the status is shown and the current list is searched.
	 */
	@Override
	public int getIndex(HistoryTem cust, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			if (cust.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Run by the timer from init every 1,800,000 ms, i.e. every half hour.
	 */
	class SaveTask extends TimerTask{
		@Override
		public void run() {
			// When MvcProperties.lock is 1 and the AuthModel check fails, a dialog is shown and
			// the JVM exits before anything is saved.
			if(MvcProperties.lock==1){//使用软件锁机制，必须校验软件锁
	    		if(!AuthModel.getInstance().isValidSoft()){
	    	        JOptionPane.showMessageDialog(
	    	        		JFrameGuiSuper.gui, "\u68c0\u6d4b\u5230\u8f6f\u4ef6\u9501\u8bbe\u5907\u79fb\u51fa,\u65e0\u6cd5\u4f7f\u7528\u672c\u8f6f\u4ef6,\u786e\u8ba4\u540e\u5c06\u9000\u51fa\u672c\u7cfb\u7edf", 
	    	        		"\u63d0\u793a", JOptionPane.ERROR_MESSAGE);
	    	        System.exit(1);//退出系统
	    			return;//非法用户
	    		}
			}	
			JFrameGuiSuper.gui.showStatus("\u6e29\u5ea6\u4fdd\u5b58,\u6570\u636e\u4e0a\u4f20...");
			JFrameGuiSuper.gui.progressStart();
		    // The size is read once, so readings added to listNew during the loop are not written
		    // in this round.
		    int n=listNew.size();
		    try {
		    HistoryTem hT;
		    TempretureController tc;
		    for(int i=0;i<n;i++){
		       hT=listNew.get(i);
		       tc=TempretureController.getTemCon(hT.getTemConAddrCode(),hT.getTemConName());
		       // Only readings of found, started controllers are written to temTable; each failed
		       // write is logged and the loop goes on.
		       if(tc!=null&&tc.isState()){//tc已启动
		    	   try {
		    		   inserting(hT);
		    	   } catch (Exception e) {
		    		   logger.error(e);
		    	   }
		       }
		    }
		    List<HistoryTem> toSave;
		    // Every entry of listNew, started or not, joins the pending items; copying and
		    // clearing under the lock makes items that insert adds meanwhile wait for the next
		    // round.
		    synchronized(listSave){
		    	listSave.addAll(listNew);
		    	toSave=new ArrayList<HistoryTem>(listSave);
		    	listSave.clear();
		    }
		    // The upload runs outside the lock, so insert is not blocked by network time.
		    uploadHistoryTem(toSave);
		} catch (Exception e) {
			logger.error(e);
		} finally {
		    JFrameGuiSuper.gui.showStatus("\u6570\u636e\u4fdd\u5b58\u5b8c\u6210");
		    JFrameGuiSuper.gui.progressEnd();
		}
	}
		
	}
	/**
	 * Sends only for users of type 0, tagged with the MAC address as hex; a Command reply is
	 * logged as success, anything else as failure, and exceptions are logged, not thrown.
	 */
	@Override
	public void uploadHistoryTem(List<HistoryTem> list){
		int n=list.size();
		if(AuthSession.getInstance().getUser().getType()==0){
			CommandUpload com1=new CommandUpload(list, ToolKit.getHexString(UserGenerate.getMac()));
			Client client=Client.getInstance();
			try {
				client.write(com1);
				Object obj = client.read();
				if(obj instanceof Command){
			        logger.info("\u6e29\u5ea6\u4fdd\u5b58\u5e76\u4e0a\u4f20\u5b8c\u6bd5(\u5171"+n+"\u9879)");
				}else{
					logger.info("\u6e29\u5ea6\u4fdd\u5b58,\u4f46\u4e0a\u4f20\u5931\u8d25(\u5171"+n+"\u9879)");
				}
			} catch (Exception e) {
				logger.error(e);
			} 
		}
	}
	/**
	 * Readings with TemConName 0 or no known controller are dropped; a kept one gets the
	 * controller's addresses, and a clone is stored so later changes to item don't reach listNew.
	 */
	public void fillData(HistoryTem item){
		TempretureController tc=TempretureController.getTemCon(item.getTemConAddrCode(), item.getTemConName());
		if(tc!=null&&item.getTemConName()!=0){
			item.setTemConAddr1(tc.getTemConAddr1());
			item.setTemConAddr2(tc.getTemConAddr2());
			item.setTemConAddr3(tc.getTemConAddr3());
			item.setSetAddr(tc.getSetAddr());
			addToListNew(item.clone());
		}
	}
	/**
	 * Adopts the given list object itself, sorts it in place and indexes it; among equal readings
	 * the first one after sorting stays in mapHT.
	 */
	public void setListNew(List<HistoryTem> list) {
		this.mapHT.clear();
		this.listNew = list;
		Collections.sort(listNew);
		for(HistoryTem ht:listNew){
			if(this.mapHT.get(ht)==null){
				this.mapHT.put(ht, ht);
			}
		}
	}
	/**
	 * Counts distinct keys in mapHT, not the length of listNew.
	 */
	@Override
	public int getNodeNumber(){
		if(mapHT!=null)
		  return mapHT.entrySet().size();
		else
		  return 0;
	}
	/**
	 * The new reading is put first and the sort then moves it to its place by compareTo; mapHT
	 * replaces any entry equal to it.
	 */
	public void addToListNew(HistoryTem ht){
		synchronized(listSave){
			listNew.add(0,ht);
			this.mapHT.put(ht, ht);
			Collections.sort(listNew);
		}
	}
	/**
	 * For a known key, a change of data5H4 (e.g. 0 to 1) queues a clone carrying the new values to
	 * the writer thread and listSave. The live entry then takes the new values in place, keeping
	 * its place in mapHT and listNew, and its listErr membership follows issue.
	 */
	@Override
	public void insert(HistoryTem item)throws Exception{
		HistoryTem hT=this.mapHT.get(item);
		if(hT!=null){
			if(hT.getData5H4()!=item.getData5H4()){
				logger.info("\u542f\u52a8\u6539\u53d8\uff1a"+item);
				HistoryTem hTem=item.clone();
				writeDBThread.put(hTem);
				synchronized(listSave){
					listSave.add(hTem);
				}
			}
			hT.copy(item);
			if(issue(hT)){//产生错误
				// The contains check keeps an entry from appearing twice in listErr.
				if(!listErr.contains(hT)) listErr.add(hT);
			}else{
				listErr.remove(hT);
			}
		}else{
			fillData(item);
		}
	}
	/**
	 * Uses the pool's prepared statement for temTable and marks the cache dirty after the write.
	 */
	@Override
	public void inserting(HistoryTem cust)throws Exception{
		   PreparedStatement pStmt = connectionPool.getPStmt(sqlInsertTemTable);

			pStmt.setInt(1, cust.getTemConAddrCode());
			pStmt.setInt(2, cust.getTemConName());
			pStmt.setFloat(3, cust.getTemSet());
			pStmt.setFloat(4, cust.getTemRoom());
			pStmt.setFloat(5, cust.getTemfloor());
			// Only the low 8 bits are kept, e.g. 0x1A3 becomes 0xA3, which as a Java byte is -93.
			pStmt.setByte(6, (byte)(cust.getData4()&0xff));
			pStmt.setByte(7, (byte)(cust.getData5()&0xff));
			pStmt.setByte(8, (byte)(cust.getData6()&0xff));
			pStmt.setByte(9, (byte)(cust.getData7()&0xff));
			DateFormat df=DateFormat.getDateTimeInstance();
			pStmt.setString(10,df.format(cust.getDate()));
			pStmt.executeUpdate();
			dirty = true;
			logger.info("ModelDBImplHistoryTem:inserting:"+cust);
	}
 
	/**
	 * The table name is joined into the SQL; each row failure is logged and skipped, so the other
	 * rows are still written.
	 */
	@Override
	public void inserting(String tableName,List<HistoryTem> custList)throws Exception{
		System.out.println("ModelDBImplHistoryTem:inserting into "+tableName);
		try {
		   conn = connectionPool.getConnection();
		   PreparedStatement pStmt=conn.prepareStatement(
			"insert into "+tableName+" (TemConAddr,TemConName,Temperature0,Temperature1,Temperature2,\tdata4,data5,data6,data7,B4Time) values( ?,?,?,? ,?,?,?,?,?,?)");
		   DateFormat df=DateFormat.getDateTimeInstance();
		   for(HistoryTem cust:custList){
		    try{
			pStmt.setString(10,df.format(cust.getDate()));	
		    pStmt.setInt(1, cust.getTemConAddrCode());
			pStmt.setInt(2, cust.getTemConName());
			pStmt.setFloat(3, cust.getTemSet());
			pStmt.setFloat(4, cust.getTemRoom());
			pStmt.setFloat(5, cust.getTemfloor());
			pStmt.setByte(6, (byte)(cust.getData4()&0xff));
			pStmt.setByte(7, (byte)(cust.getData5()&0xff));
			pStmt.setByte(8, (byte)(cust.getData6()&0xff));
			pStmt.setByte(9, (byte)(cust.getData7()&0xff));
			pStmt.executeUpdate();}catch(Exception ee){logger.error(ee);}
		}
		   pStmt.close();
	 }finally {
			connectionPool.releaseConnection(conn);
	 }
	}
	/**
	 * Writes a controller's address fields and powers to TemConSet, keyed by address code and
	 * name; the addresses are bound as strings.
	 */
	@Override
	public void update(HistoryTem cust) throws Exception {
		Connection conn = connectionPool.getConnection();
		String sql = "update TemConSet set " + " TemConAddr1=?,"
				+ " TemConAddr2=?," + " TemConAddr3=?," + " SetAddr=?,"+
				"Powers=?";
		sql += " where " + "TemConAddrCode=?"+
		       " and " +  "TemConName=?";

		try {
			PreparedStatement pStmt = conn.prepareStatement(sql);
			try {
			pStmt.setString(1, String.valueOf(cust.getTemConAddr1()));
			pStmt.setString(2, String.valueOf(cust.getTemConAddr2()));
			pStmt.setString(3, String.valueOf(cust.getTemConAddr3()));
			pStmt.setString(4, String.valueOf(cust.getSetAddr()));
			pStmt.setObject(5, cust.getPowers());
			pStmt.setInt(6, cust.getTemConAddrCode());
			pStmt.setInt(7, cust.getTemConName());
			pStmt.executeUpdate();
			} finally {
				pStmt.close();
			}
		} finally {
			connectionPool.releaseConnection(conn);
		}
		fireModelChange(name);
	}
	/**
	 * Puts and looks up HistoryTem keys in a HashMap and prints the map, showing how equal keys
	 * behave as mapHT keys.
	 */
	public static void main(String[] args) throws Exception {
		Map map= new HashMap();
		HistoryTem ht1=new HistoryTem();
		ht1.setTemConAddrCode(2305);
		ht1.setTemConName(1);
		map.put(ht1, ht1);
		System.out.println(map);
		HistoryTem ht=new HistoryTem();
		ht.setTemConAddrCode(2049);
		ht.setTemConName(1);
		map.put(ht, ht);
		System.out.println(map);
		ht=new HistoryTem();
		ht.setTemConAddrCode(2049);
		ht.setTemConName(1);
		System.out.println(map.get(ht));
		map.put(ht, ht);
		System.out.println(map);
		map.remove(ht);
		System.out.println(map);
	}
	/**
	 * 定时每30分钟上传并保存温度数据
	 *
	 */
	public void init(){
		// The order matters: the limits and live list are loaded before the timer can run
		// SaveTask, and the writer thread gets this model.
		logger.info("ModelHistoryTem init...");
		User user=AuthSession.getInstance().getUser();
		if(user==null)return;//无用户
		short type=user.getType();
		if(type==2)return;
		try {
			ref=getRefTemp();
		} catch (Exception e) {
			logger.error(e);
		}
		ModelDBImplTemCon modelTemCon=ModelDBImplTemCon.getInstance();
		setListNew(modelTemCon.getHistoryTem());
		// A second call to init cancels the earlier timer first, so only one SaveTask schedule
		// stays active.
		if(timer!=null)
		try{timer.cancel();}catch(Exception e){logger.error(e);}
		timer=new Timer();
		// First run: l%1800000 is the time past the last half-hour epoch boundary, e.g. at
		// 10:17:00 UTC that is 1,020,000 ms, giving 10:30:01; this lines up with local half hours
		// only when the zone offset is a multiple of 30 minutes.
		long l;
		// 首次在下一个整半小时后1秒执行
		timer.schedule(new SaveTask(),new Date((l=(new Date()).getTime())+
				1800000L-l%1800000L+1000L
				),1800000L);
		if (JFrameGuiSuper.gui != null) // 网络工作站登录服务器时串口已先于界面启动
			JFrameGuiSuper.gui.showStatus("\u5b9a\u65f6\u4fdd\u5b58\u4efb\u52a1\u542f\u52a8\u6210\u529f");
		logger.info("\u5b9a\u65f6\u4fdd\u5b58\u4efb\u52a1\u542f\u52a8\u6210\u529f");
		writeDBThread=new WriteDBThread(this);
		writeDBThread.start();
	}
	public static final int DELAY=120000;//定时120000
	/**
	 * Zeroes room and floor temperatures of entries with the controller's address code, stopping
	 * at the first non-matching entry after a matching run, so only the first contiguous run is
	 * reset.
	 */
	public void resetTempreture(TempretureController tc){
		int n=listNew.size();
		HistoryTem ht;boolean first=false;
		for(int i=0;i<n;i++){
			ht=listNew.get(i);
			if(ht.getTemConAddrCode()==tc.getTemConAddrCode()){
				if(!first)first=true;
				ht.setTemfloor(0);
				ht.setTemRoom(0);
			}else{
				if(first)
				   return;
			}
		}
	}
	/**
	 * Live exports listNew and otherwise the cached query list, both labelled with the current
	 * workstation.
	 */
	@Override
    public void exportExcel(String excelPath,boolean live) throws Exception{
    	ExcelBeanHistoryTem eb=new ExcelBeanHistoryTem();
    	eb.exportExcel(excelPath,live?listNew:list, live, workstation);
    }
    /**
     * Copies the controller's values into every live entry with the same address code and name.
     */
    public void updateWrite(TempretureController tc){
    	int n=listNew.size();
    	HistoryTem ht;
		for(int i=0;i<n;i++){
			ht=listNew.get(i);
			if(ht.getTemConAddrCode()==tc.getTemConAddrCode()&&ht.getTemConName()==tc.getTemConName())
				ht.copy(tc);
		}
    }
	public void close() {
	}
	/**
	 * Set by getTemData and getStartData, and extended by insertD8 and insertD9.
	 */
	List<HistoryTem> listD8D9;
	@Override
	public List<HistoryTem> getD8D9() {
		return listD8D9;
	}
	/**
	 * Set to true by insertD8, insertD9 and resetD8D9, flipped by continueD8D9 and read by
	 * getPartofD8D9.
	 */
	private boolean first=true;
	/**
	 * Keeps listD8D9 ordered by compareTo: an equal entry gets item's data5H4 as data5H; otherwise
	 * a clone goes before the first greater entry or at the end, e.g. keys 1 and 3 with item 2
	 * give index 1.
	 */
	@Override
	public void insertD8(HistoryTem item) throws Exception {
		first=true;
		if(listD8D9==null)listD8D9=new ArrayList<HistoryTem>();
		int n=listD8D9.size();
		HistoryTem ht;int k;
		for(int i=0;i<n;i++){
			ht=listD8D9.get(i);
			k=ht.compareTo(item);
			if(k==0){
				ht.setData5H(item.getData5H4());
				return;
			}else if(k>0){
				listD8D9.add(i, item.clone());
				return;
			}
		}
		listD8D9.add(item.clone());
	}

	/**
	 * Same ordered merge as insertD8, but an equal entry takes the room and floor temperatures.
	 */
	@Override
	public void insertD9(HistoryTem item) throws Exception {
		first=true;
		if(listD8D9==null)listD8D9=new ArrayList<HistoryTem>();
		int n=listD8D9.size();
		HistoryTem ht;int k;
		for(int i=0;i<n;i++){
			ht=listD8D9.get(i);
			k=ht.compareTo(item);
			if(k==0){
				ht.setTemRoom(item.getTemRoom());
				ht.setTemfloor(item.getTemfloor());
				return ;
			}else if(k>0){
				listD8D9.add(i, item.clone());
				return ;
			}
		}
		listD8D9.add(item.clone());
		return ;
	}

	public void resetD8D9() {
		first=true;
	}

	@Override
	public void continueD8D9() {
		first=!first;
	}

	@Override
	public boolean getPartofD8D9() {
		return first;
	}

	/**
	 * Hands the directive to the controller log model.
	 */
	@Override
	public void setConfig(int tcAddr, Directive dir) throws Exception {
		ModelTemConLog m=ModelDBImplTemConLog.getInstance();
		m.setConfig(tcAddr, dir);
	}

	/**
	 * Queues the directive for the controller address on RXTXPort.
	 */
	@Override
	public void inqueryConfig(int tcAddr, Directive dir) throws Exception {
		RXTXPort.addDirective(tcAddr, dir);
	}
	
	/**
	 * The primary key on address, name and B4Time allows one row per controller per timestamp, and
	 * TemConAddr must exist in TemConSet.
	 */
	@Override
	public void createTableHistoryTem(String tableName) throws Exception{
		StringBuilder sql=new StringBuilder("create table ");
		sql.append(tableName);
		sql.append("(");
		sql.append("TemConAddr int REFERENCES TemConSet(TemConAddr),");
		sql.append("TemConName int ,");
		sql.append("Temperature0 float,");
		sql.append("Temperature1 float,");
		sql.append("Temperature2 float,");
		sql.append("data4 int,");
		sql.append("data5 int,");
		sql.append("data6 int,");
		sql.append("data7 int,");
		sql.append("B4Time  datetime,");
		sql.append("primary key(TemConAddr,TemConName,B4Time))");
		Connection conn = connectionPool.getConnection();
		Statement stmt=conn.createStatement();
		try {
			stmt.executeUpdate(sql.toString());
			System.out.println("ModelDBImplHistoryTem.createTableHistoryTem:succeeding "+sql.toString());
		} finally {
			connectionPool.releaseConnection(conn);
		}
	}

	/**
	 * A changed name reloads the cache with the last condition. The workstation is always the name
	 * from index 3 on, e.g. "tem12" gives "12", and a name shorter than 3 characters throws.
	 */
	@Override
	public void setTableName(String tableName) {
		if(!this.tableName.equals(tableName)){
			this.tableName=tableName;	
			dirty=true;
			try {
				get(cond);
			} catch (Exception e) {
				logger.error(e);
			}
		}	
		workstation=tableName.substring(3);
		ModelDBImplPayment.getInstance().setWorkstation(workstation);
	}
	
	/**
	 * Returns the cache only when both table and condition match; otherwise the table is switched
	 * for good and reloaded, with null on failure and the workstation left as it was.
	 */
	@Override
	public List<HistoryTem> getByTableName(String tableName,String cond) {
		if(this.tableName.equals(tableName)&&(this.cond==cond||this.cond!=null&&this.cond.equals(cond))){
			return list;
		}
		this.tableName=tableName;	
		dirty=true;
		try {
			return get(cond);
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	
	@Override
	public String getWorkstation() {
		return workstation;
	}
	

	public String getTableName() {
		return tableName;
	}
	/**
	 * Builds a [day start, next day start) range formatted as dates only, and adds address and
	 * name filters only for values above 0. The result is the shared list object, so listD8D9 and
	 * list then refer to the same list.
	 */
	@Override
	public List<HistoryTem> getTemData(Date date,int temConAddr,int temConName) throws Exception{
		StringBuilder sb=new StringBuilder();
		DateFormat df=DateFormat.getDateInstance();
		Date d1=MvcProperties.getCurrentDayBegin(date);
		Date d2=MvcProperties.getNextDayBegin(date);
		sb.append("B4Time>='");
		sb.append(df.format(d1));
		sb.append("' and ");
		sb.append("B4Time<'");
		sb.append(df.format(d2));
		sb.append("'");
		if(temConAddr>0){
			sb.append(" and TemConAddr=");
			sb.append(temConAddr);
		}
		if(temConName>0){
			sb.append(" and TemConName=");
			sb.append(temConName);
		}
		sb.append(" order by TemConAddr ASC,TemConName ASC");
		this.listD8D9=get(sb.toString());
		return listD8D9;
	}
	/**
	 * Scans rows grouped by address, then name, and keeps a row when its data5H4 differs from the
	 * last kept value of its group, which starts at 0. E.g. values 0,1,1,0 keep the second and
	 * fourth rows. On a change of address or name the counters reset and i-- reprocesses that row;
	 * no rows give null.
	 */
	@Override
	public List<HistoryTem> getStartData(Date date,int temConAddr,int tcName) throws Exception{
		listD8D9 = getTemData(date, temConAddr, tcName);
		if(listD8D9==null||listD8D9.size()==0)return null;
		List<HistoryTem> listTem=new ArrayList<HistoryTem>();
		int start=0;HistoryTem ht=null;
		int temConName=tcName;
		if(tcName<=0||tcName>8)temConName=1;
		int n=listD8D9.size();
		for(int i=0;i<n;i++){
			ht=listD8D9.get(i);
			if(temConAddr>0&&(ht.getTemConAddrCode()!=temConAddr)){
				//遇到不同温控器地址,结束统计,继续
				temConAddr=0;start=0;
				if(tcName<=0||tcName>8)temConName=1;
				i--;
			}else{
				if(temConAddr <=0)
					temConAddr = ht.getTemConAddrCode();
				if(ht.getTemConName()==temConName){
					if(ht.getData5H4()!=start){
						listTem.add(ht);
						start=ht.getData5H4();
					}
				}else{
					 temConName=ht.getTemConName();
					 i--;
					 start=0;
				}
			}
		}				
		return listTem;
	}
}
