/*
 * Client-side model for temperature records that talks to a server through ClientCenter: each
 * request writes a command object, reads a reply, and counts a reply of the same command type as
 * success, mostly retrying up to four times. It keeps three lists: query results in list, the
 * latest live readings in listNew, and the D8D9 data in listD8D9. A static Timer started by init
 * runs SaveTask, which reruns init and pushes listNew to the views. Live readings are checked
 * against reference temperature bounds from the server to build an alarm list. Registered views
 * are told of changes through the fireModelChange methods.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.directive.Directive;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemD8D9;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ModelNetImplHistoryTem implements ModelHistoryTem{
	static Logger logger=Logger.getLogger(ModelNetImplHistoryTem.class);
	/**
	 * Singleton instance, created on the first getInstance call; creating it runs init, which may
	 * already contact the server.
	 */
	private static ModelNetImplHistoryTem modelHistoryTem;
	private ViewHistoryTemp view;
	private ViewHistoryTemp viewLive;
	private ViewHistoryTemD8D9 viewD8D9;
	/**
	 * Result of the last history query; replaced by each successful search and returned as is when
	 * a search fails.
	 */
	List<HistoryTem> list=new ArrayList<HistoryTem>();
	Thread writeThread;
	private ClientCenter client;
	/**
	 * Latest live readings, replaced by getNewData and insert; read by the export, alarm, reset
	 * and node-count methods.
	 */
	List<HistoryTem> listNew=new ArrayList<HistoryTem>();
	boolean dirty=true;
	String cond;//查询条件

	/**
	 * Static, so one refresh schedule is shared by the whole process; init starts it only while it
	 * is null.
	 */
	static Timer timer;//实时数据定时刷新
	private String workstation="0";//工作站号
	public final static String name="HistoryTem";
	private String tableName="temtable";
	private CommandInitHistoryTem comInit;
	Object obj;
	private ShowMessageDialog smd;
	private List<HistoryTem> listErr;
	private RefTemp ref;//参考温度参数
	List<HistoryTem> listD8D9;//盘表数据
	
	/**
	 * Creates the instance lazily on the first call; later calls return the same object.
	 */
	public static ModelNetImplHistoryTem getInstance() {
		if (modelHistoryTem == null)
			modelHistoryTem = new ModelNetImplHistoryTem();
		return modelHistoryTem;
	}
	
	/**
	 * A failure in init is logged and shown in a dialog, but the instance is still created with
	 * whatever state init reached.
	 */
	private ModelNetImplHistoryTem(){
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("实时数据初始化失败:",e);
			JOptionPane.showMessageDialog(null,"...实时数据初始化失败："+e);
		}
	}
	
	/**
	 * 添加视图监听器
	 */
	@Override
	public void addViewListener(ViewHistoryTemp viewproduct,boolean live) {
		// Only the first live view is kept; later live registrations are ignored while one is set,
		// whereas the non-live view is simply replaced.
		if(live){//实时
			if(viewLive==null)
				viewLive = viewproduct;
		}
		else{
			view = viewproduct;			
		}
	}
	
	@Override
	public void addViewListenerD8D9(ViewHistoryTemD8D9 view){//盘表
		this.viewD8D9=view;
	}	
	
	/**
	 * 通知观察者
	 */
	public void fireModelChange(Object obj) {
		// Marks the data as changed and notifies only the non-live view.
		dirty = true;
		if (view != null) {
			view.processModelChange(obj);
		}
	}	
	
	/**
	 * 通知盘表观察者
	 */
	@Override
	public void fireModelChangeD8D9(Object obj) {
		if(viewD8D9!=null)
			viewD8D9.processModelChange(obj);
	}
	
	/**
	 * 通知实时观察者
	 */
	public void fireModelChange(Object obj,boolean live) {
		// Notifies the live view rather than the history view.
		dirty = true;
		if (viewLive != null) {
			viewLive.processModelChange(obj);
		}
	}		
	
	@Override
	public void delete(HistoryTem emp) throws Exception {
		// Every server call fetches the connection again; a null result means no connection, so
		// the operation is dropped after a dialog.
		client = ClientCenter.getInstance_2();
		if(client==null)//未连接
		{
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return ;
		}
		CommandDeleteHistoryTem comDelete=new CommandDeleteHistoryTem(emp);
		Object obj;
		// Up to four write/read rounds; any reply that is not a delete command triggers another
		// try, and after four the failure is only shown in the status bar.
		for(int i=0;i<4;i++){
			client.write(comDelete);
			obj=client.read();	
			if(obj instanceof CommandDeleteHistoryTem){
				JFrameGuiSuper.gui.showStatus("数据删除请求成功执行");
				fireModelChange(name);				
				return ;
			}			
		}
		JFrameGuiSuper.gui.showStatus("数据删除请求失败");		
	}

	/**
	 * excel导出
	 */
	@Override
	public void exportExcel(String excelPath,boolean live) throws Exception {
		ExcelBeanHistoryTem eb=new ExcelBeanHistoryTem();
		// Live export writes the current readings; otherwise the last query result is written. The
		// workstation number goes along for the sheet.
		eb.exportExcel(excelPath, live?listNew:list,live,workstation);
	}

	/**
	 * 获得所有数据
	 */
	@Override
	public List<HistoryTem> get() throws Exception {
		// list starts as an empty ArrayList, so the server is queried here only once list has
		// become null.
		if(list!=null){
			return list;
		}
		else{
			return get(null);
		}
	}
	
	/**
	 * 按条件获得数据表
	 */
	@Override
	public List<HistoryTem> get(String cond) throws Exception {
		// Default ordering is by time, then controller address, then loop name.
		return get(cond," order by B4Time ASC,temConAddr ASC,temConName ASC");
	}
	
	@Override
	public List<HistoryTem> get(String cond,boolean refresh) throws Exception {
		// The refresh flag is both stored in dirty and sent to the server inside the search
		// command.
		dirty = refresh;//更新表示
		client=ClientCenter.getInstance_2();
		CommandSearchHistoryTem comSearch=new CommandSearchHistoryTem(refresh,cond);
		Object obj;
		for(int i=0;i<4;i++){
			client.write(comSearch);//向服务器写
			obj=client.read();	
			if(obj instanceof CommandSearchHistoryTem){
				comSearch=(CommandSearchHistoryTem)obj;
				// On success the server's list replaces the cached one; after four failures the
				// old cached list is returned unchanged.
				list=comSearch.getList();
				return list;
			}		
		}
		JFrameGuiSuper.gui.showStatus("...数据更新请求失败");
		return list;
	}

	/**
	 * 按条件order获得数据表
	 */
	@Override
	public List<HistoryTem> get(String cond, String order) throws Exception {
		client=ClientCenter.getInstance_2();
		if(client==null)//未连接
		{
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return list;
		}
		// Condition and ordering are sent separately in the command.
		CommandSearchTemChart comSearch=new CommandSearchTemChart(cond,order);
		Object obj;
		for(int i=0;i<4;i++){
			client.write(comSearch);//向服务器写
			obj=client.read();	
			if(obj instanceof CommandSearchTemChart){
				comSearch=(CommandSearchTemChart)obj;
				list=comSearch.getList();
				return list;
			}		
		}
		JFrameGuiSuper.gui.showStatus("数据更新请求失败");
		return list;
	}
	
	@Override
	public List<HistoryTem> get(boolean refresh) throws Exception {
		// Reuses the stored cond field, not a new condition.
		dirty=refresh;
		return get(cond);
	}

	@Override
	public String[] getColumnName(String tableName) throws Exception {
		return TempretureController.titles;
	}

	@Override
	public List<HistoryTem> getCurr() throws Exception {
		return list==null?get(null):list;
	}

	@Override
	public List<HistoryTem> getD8D9() throws Exception{  //获得盘表数据
		return listD8D9;
	}
	
	@Override
	public int getIndex(HistoryTem cust,String cond) {
		try {
			// Reloads list with the given condition first, so the index refers to the fresh
			// result; if loading fails the old list is searched.
			list=get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		// Linear search by equals; returns the first matching position or -1.
		int n=list.size();
		for(int i=0;i<n;i++)
		{
			if(cust.equals(list.get(i)))
			{
				return i;
			}
		}
		return -1;
	}
	public int getCount() {
		return list.size();
	}
	
	public CommandInitHistoryTem getCommandInitHistoryTem(){
		// One init command object is created lazily and reused; a successful reply replaces it
		// with the server's copy.
		if(comInit==null)
			comInit=new CommandInitHistoryTem();
		return comInit;
	}	
		
	@Override
	public List<HistoryTem> getNewData(){
		client=ClientCenter.getInstance_2();
		if(client==null)//未连接
		{
			return listNew;
		}
		comInit=getCommandInitHistoryTem();
		// An exception on any attempt ends the method at once with null, while four unmatched
		// replies return the previous listNew.
		for(int i=0;i<4;i++){
			try {
				client.write(comInit);
				obj=client.read();	
				if(obj instanceof CommandInitHistoryTem){
					comInit=(CommandInitHistoryTem)obj;
					listNew=comInit.getNewData();				
					Date d=new Date();
					System.out.println("实时刷新："+d);
					JFrameGuiSuper.gui.showStatus("实时温度数据更新成功！"+d);
					return listNew;
				}						
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("网络异常 操作中断："+e+"：ModelNetImplHistoryTem.getNewData()");
				// A network-loss dialog is created only if none exists or the last one is no
				// longer showing, so repeated timer failures do not stack dialogs.
				if(smd==null){
					smd=new ShowMessageDialog("注意","与工作站网络中断");
				}
				else if(!smd.isShowing()){
					smd=null;
					smd=new ShowMessageDialog("注意","与工作站网络中断");
				}
				return null;
			}			
		}
		JFrameGuiSuper.gui.showStatus("实时温度数据更新失败！");
		return listNew;
	}
	
	/**
	 * 初始化错误状态集
	 */
	public List<HistoryTem> getErrList(){
		// The same list instance is reused and emptied, so any earlier caller holding it sees it
		// cleared.
		if(listErr==null)
			listErr=new ArrayList<HistoryTem>();
		listErr.removeAll(listErr);
		return listErr;
	}
	
	/**
	 * 获得有报警的数据
	 */
	@Override
	public List<HistoryTem> getNewErrData(){
		// Builds the alarm list from listNew: readings with no known controller, or whose
		// controller state is false, are always added; others only when a temperature is outside
		// the reference bounds.
		listErr=getErrList();
		for(int i=0;i<listNew.size();i++){
			HistoryTem ht=listNew.get(i);
			TempretureController tc=TempretureController.getTemCon(ht.getTemConAddrCode(), ht.getTemConName());
			//服务器有故障 客户端也有故障
			if(tc!=null&&tc.isState()){
				if(this.issue(ht))
					listErr.add(ht);
			}
			else
				listErr.add(ht);
		}
		return listErr;
	}
	
	/**
	 * 判断是否存在故障
	 */
	public boolean issue(HistoryTem ht){
		boolean re1=false;
		boolean re2=false;
		boolean re3=false;
		boolean re4=false;
		String s1,s2,s3,s4;//参考温度
		// If ref is null or a getter fails, the matching string stays null and that bound is not
		// checked; with no ref at all, issue returns false.
		try{
			s1=Float.toString(ref.getTemfloorL());//地板温度参考下限
		}
		catch(Exception e){
			s1=null;
		}
		try{
			s2=Float.toString(ref.getTemfloorH());//地板温度参考上限
		}
		catch(Exception e){
			s2=null;
		}	
		try{
			s3=Float.toString(ref.getTemRoomL());
		}
		catch(Exception e){
			s3=null;
		}
		try{
			s4=Float.toString(ref.getTemRoomH());
		}
		catch(Exception e){
			s4=null;
		}		
		// Floor below the lower bound, floor above the upper bound, room below or above its
		// bounds: any one of the four makes the reading an alarm. Example: bounds 18 to 28 and
		// floor 30 give true.
		if((s1!=null)&&ht.getTemfloor()<ref.getTemfloorL())
			re1=true;
		if((s2!=null)&&ht.getTemfloor()>ref.getTemfloorH())
			re2=true;
		if((s3!=null)&&ht.getTemRoom()<ref.getTemRoomL())
			re3=true;
		if((s4!=null)&&ht.getTemRoom()>ref.getTemRoomH())
			re4=true;		
		if(!re1&&!re2&&!re3&&!re4)
			return false;
		return true;
	}
	
	/**
	 * 获得温度参数
	 */
	public RefTemp getRefTemp() throws Exception{
		List<RefTemp> listRef=new ArrayList<RefTemp>();
		ClientCenter client=ClientCenter.getInstance_2();
		CommandGetRefTempInit com1=new CommandGetRefTempInit();
		// Only one attempt is made; a failure is shown in the status bar rather than thrown.
		try {
			client.write(com1);
			Object obj=client.read();
			if(obj instanceof CommandGetRefTempInit){
				com1=(CommandGetRefTempInit)obj;
				listRef=com1.getList();
				JFrameGuiSuper.gui.showStatus("温度参数获取成功！");
			}
		} catch (Exception e1) {
			JFrameGuiSuper.gui.showStatus("温度参数获取失败"+e1);
		}
		// An empty or missing reply yields a default RefTemp; otherwise only the first entry is
		// used.
		if(listRef.size()==0)
			return new RefTemp();
		return listRef.get(0);
	}
	
	@Override
	public List<HistoryTem> getNewData(boolean re) {
		// Returns the cached live list without contacting the server, or null when re is false.
		return re?listNew:null;
	}
	
	
	@Override
	public void insert(HistoryTem cust) throws Exception {
		client=ClientCenter.getInstance_2();
		if(client==null)//未连接
		{
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return ;
		}
		CommandInsertHistoryTem comInsert=new CommandInsertHistoryTem(cust);
		Object obj;
		for(int i=0;i<4;i++){
			client.write(comInsert);
			obj=client.read();	
			if(obj instanceof CommandInsertHistoryTem){
				comInsert=(CommandInsertHistoryTem)obj;
				// A successful insert replaces the live list with the list the server sends back.
				listNew=comInsert.getListNew();
				return ;
			}
		}
		JFrameGuiSuper.gui.showStatus("数据插入请求失败");
	}

	@Override
	public void inserting(HistoryTem cust) throws Exception {
		client=ClientCenter.getInstance_2();
		CommandInsertingHistoryTem comInserting=new CommandInsertingHistoryTem(cust);
		Object obj;
		for(int i=0;i<4;i++){
			client.write(comInserting);
			//response
			obj=client.read();	
			// The reply carries no data; receiving the echoed command type is the whole success
			// check.
			if(obj instanceof CommandInsertingHistoryTem){
				return ;
			}
		}	
		JFrameGuiSuper.gui.showStatus("Inserting请求失败");
		
	}

	@Override
	public void update(HistoryTem cust) throws Exception {
		client=ClientCenter.getInstance_2();
		if(client==null)//未连接
		{
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return ;
		}
		CommandUpdateHistoryTem comUpdate=new CommandUpdateHistoryTem(cust);
		Object obj;
		for(int i=0;i<4;i++){
			client.write(comUpdate);
			obj=client.read();	
			if(obj instanceof CommandUpdateHistoryTem){	
				
				// Notifies the history view with the model name as the change object and marks the
				// data dirty.
				fireModelChange(name);	
				return ;
			}	
		}
		JFrameGuiSuper.gui.showStatus("数据更改请求失败");				
	}	
	/**
	 * 重置温控器当前温度
	 * @param tc
	 */
	public void resetTempreture(TempretureController tc){
		// Zeroes floor and room temperatures of the first run of consecutive entries with the
		// controller's address code and stops at the first entry after that run. Example: codes
		// [3,5,5,7,5] with code 5 zero positions 1 and 2 but not 4.
		int n=listNew.size();
		boolean first=false;//是否开始置数
		for(int i=0;i<n;i++){
			HistoryTem ht=listNew.get(i);
			if(ht.getTemConAddrCode()==tc.getTemConAddrCode()){//可能存在连续位置
				first=true;
				ht.setTemfloor(0);
				ht.setTemRoom(0);
			}
			else if(first)
				break;
		}
	}
	/**
	 * 更新当前数据
	 * @param tc
	 */
	public void updateWrite(TempretureController tc){
		// Every entry matching both address code and loop name gets the controller's values copied
		// in; the whole list is scanned.
		int n=listNew.size();
		for(int i=0;i<n;i++){
			HistoryTem ht=listNew.get(i);
			if(ht.getTemConAddrCode()==tc.getTemConAddrCode()&&
			   ht.getTemConName()==tc.getTemConName()){
				ht.copy(tc);
			}
			
		}
	}
	
	public void init() throws Exception{
		// Only user type 3 loads live data and starts the timer; for other users the model stays
		// empty.
		if(AuthModel.getInstance().getUser().getType()!=3)//非工作站
			return;
		// Fills listNew first, because the map requests below are made per live entry.
		getNewData();//初始化
		for(int i=0;i<listNew.size();i++){
			// For each live entry the server returns its controllers, stored in the shared map by
			// address code; entries sharing a code overwrite the same key, and a lost connection
			// ends init before ref and the timer are set.
			client=ClientCenter.getInstance_2();
			if(client==null)
				return;		
			CommandGetMap comGet=new CommandGetMap(listNew.get(i));
			client.write(comGet);
			Object obj=client.read();	
			if(obj instanceof CommandGetMap){
				comGet=(CommandGetMap)obj;
				List<TempretureController> list1=comGet.getList();	
				TempretureController.map.put(listNew.get(i).getTemConAddrCode(),list1);
			}
		}
		ref=this.getRefTemp();
		// Both the first delay and the period come from netRefreshLapse; since SaveTask calls init
		// again, this guard stops a second timer from starting.
		if(timer==null){
			timer=new Timer();			
			timer.schedule(new SaveTask(), MvcProperties.netRefreshLapse,
					MvcProperties.netRefreshLapse);
			JFrameGuiSuper.gui.showStatus("实时数据定时更新启动成功");
		}
	}

	/**
	 * Runs on the timer thread each period, refreshing live data, controller map, reference bounds
	 * and payment data.
	 */
	class SaveTask extends TimerTask{
		@Override
		public void run(){
			JFrameGuiSuper.gui.showStatus("实时温度更新...");
			JFrameGuiSuper.gui.progressStart();
			try{
				init();//实时数据，并按工作站更新温控器状态
				ref=getRefTemp();
				ModelNetImplPayment.getInstance().get();
			}
			catch(Exception e){
				logger.error("实时温度更新时:",e);
				e.printStackTrace();
			}
			// The views are updated even when the refresh above threw, so they show whatever
			// listNew holds.
			ViewHistoryTempImpl.view.processModelChange(listNew);
			ViewHistoryTempImpl.viewError.processModelChange(null);
			JFrameGuiSuper.gui.progressEnd();
			System.gc();
		}
	}
	
	public static void fillData(HistoryTem item){
		// Only the three address parts are filled, and only when a controller with that address
		// code and loop name is known.
		TempretureController tc=TempretureController.getTemCon(item.getTemConAddrCode(),item.getTemConName());
		if(tc!=null){//填充部分数据
			item.setTemConAddr1(tc.getTemConAddr1());
			item.setTemConAddr2(tc.getTemConAddr2());
			item.setTemConAddr3(tc.getTemConAddr3());
		}		
	}

	@Override
	public void insertD8(HistoryTem item) throws Exception {
		// Keeps listD8D9 sorted by compareTo: an equal entry is updated in place, otherwise a
		// clone goes before the first greater entry, or at the end. Example: keys [1,3] and item 2
		// give [1,2,3].
		first=true;
		if(listD8D9==null)
			listD8D9=new ArrayList<HistoryTem>();
		int n=listD8D9.size();
		for(int i=0;i<n;i++){
			HistoryTem ht=listD8D9.get(i);
			int k=ht.compareTo(item);
			if(k==0){
				ht.setData5H(item.getData5H4());
				return ;
			}
			else if(k>0){
				listD8D9.add(i,item.clone());
				return ;
			}
		}
		listD8D9.add(item.clone());
	}

	@Override
	public void insertD9(HistoryTem item) throws Exception {
		// Same sorted insert as insertD8, but an equal entry takes the room and floor
		// temperatures.
		first=true;
		if(listD8D9==null)
			listD8D9=new ArrayList<HistoryTem>();
		int n=listD8D9.size();
		for(int i=0;i<n;i++){
			HistoryTem ht=listD8D9.get(i);
			int k=ht.compareTo(item);
			if(k==0){
				ht.setTemRoom(item.getTemRoom());
				ht.setTemfloor(item.getTemfloor());
				return ;
			}
			else if(k>0){
				listD8D9.add(i,item.clone());
				return ;
			}
		}
		listD8D9.add(item.clone());
	}
	/**
	 * Flag shared by the D8D9 methods: set by the inserts and resetD8D9, flipped by continueD8D9,
	 * read by getPartofD8D9.
	 */
	private boolean first=true;
	public void resetD8D9(){//重置盘表
		first=true;
	}
	
	@Override
	public void continueD8D9(){//继续
		first=!first;
	}

	@Override
	public boolean getPartofD8D9() {
		return first;
	}

	@Override
	public void inserting(String tableName, List<HistoryTem> cust)
			throws Exception {
		client=ClientCenter.getInstance_2();
		if(client==null)//未连接
		{
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return ;
		}
		CommandInsertingD8D9 comInsert=new CommandInsertingD8D9(tableName,cust);
		Object obj;
		for(int i=0;i<4;i++){
			client.write(comInsert);
			obj=client.read();	
			if(obj instanceof CommandInsertingD8D9){
				JFrameGuiSuper.gui.showStatus("数据插入请求成功");
				return ;
			}
		}
		JFrameGuiSuper.gui.showStatus("数据更改请求失败");	
	}

	/**
	 * Taken once, when the singleton is created, from the session at that time.
	 */
	User user=AuthSession.getInstance().getUser();
	/**
	 * 发请求 设置温控器参数
	 * 请求 读取温控器参数
	 */
	@Override
	public void setConfig(int temConAddrCode,Directive dir) throws Exception {
		// Invalid directives are rejected before any thread starts; a valid one is sent on a new
		// SetDirThread, so this returns before the request finishes.
		if(!dir.valid())
			throw new Exception("存在数据无效！");
		SetDirThread st=new SetDirThread(temConAddrCode,dir);
		st.start();
	}

	@Override
	public void inqueryConfig(int temConAddrCode,Directive dir) throws Exception {
		// Runs the read request on its own thread and returns at once.
		InqueryDirThread ifh=new InqueryDirThread(temConAddrCode,dir);
		ifh.start();
	}
	
	@Override
	public void createTableHistoryTem(String tableName) throws Exception {	
	}
	
	@Override
	public void setTableName(String tableName){
		// Workstation number is the table name from its fourth character on, e.g. "xyz07" gives
		// "07"; a name shorter than three characters throws.
		this.workstation=tableName.substring(3);
		this.tableName=tableName;
	}
	
	@Override
	public void uploadHistoryTem(List<HistoryTem> list){
		int n=list.size();
		client=ClientCenter.getInstance_2();
		if(client==null){
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return ;
		}
		CommandUploadHistoryTem comUpload=new CommandUploadHistoryTem(list);
		Object obj;
		// A reply of another type shows a failure message but still retries; exceptions are logged
		// and retried too, so up to four uploads may be sent.
		for(int i=0;i<4;i++){
			try {
				client.write(comUpload);
				obj=client.read();	
				if(obj instanceof CommandUploadHistoryTem){
					JFrameGuiSuper.gui.showStatus("温度保存并上传完毕(共"+n+"项)");
					return ;
				}
				else{
					JFrameGuiSuper.gui.showStatus("温度保存,但上传失败(共"+n+"项)");
				}
			} catch (Exception e) {
				logger.error(e);
			}
		}	
		JFrameGuiSuper.gui.showStatus("温度保存,但上传失败(共"+n+"项)");
	}

	/**
	 * 按照温控器地址  及查询日期
	 * 盘表
	 */
	@Override
	public List<HistoryTem> getTemData(Date date, int temConAddr,
			int temConName) throws Exception { 
		StringBuilder sb=new StringBuilder();
		// Uses the default locale's date format for both bounds.
		DateFormat df=DateFormat.getDateInstance();
		Date d1=MvcProperties.getCurrentDayBegin(date);
		// Adds 86,400,000 ms, one day, to the day start, and both bounds are inclusive.
		Date d2=new Date(d1.getTime()+86400000L);
		sb.append("B4Time>='");
		sb.append(df.format(d1));
		sb.append("' and ");
		sb.append("B4Time<='");
		sb.append(df.format(d2));
		sb.append("'");		
		// Address and loop filters are added only for positive values; zero or less means all.
		if(temConAddr>0){
			sb.append(" and TemConAddr=");
			sb.append(temConAddr);
		}
		if(temConName>0){//添加回路
			sb.append(" and TemConName=");
			sb.append(temConName);
		}
		sb.append(" order by TemConAddr ASC,TemConName ASC");//升序
		System.out.println("ModelNetImplHistoryTem:getTemData:cond="+sb.toString());
		// The built condition goes to get(String), which appends its own ordering suffix; the
		// result becomes the D8D9 list.
		listD8D9=this.get(sb.toString());
		return listD8D9;
	}

	/**
	 * 盘表模式 
	 */
	@Override
	public List<HistoryTem> getStartData(Date date, int temConAddr, int tcName)
			throws Exception {
		// From the day's rows, keeps per address and loop group only the entries where Data5H4
		// changes, starting each group from 0.
		listD8D9=getTemData(date,temConAddr,tcName);
		if(listD8D9==null||listD8D9.size()==0)
			return null;
		List<HistoryTem> listTem=new ArrayList<HistoryTem>();//取得盘表数据
		int start=0;
		HistoryTem ht=null;
		int temConName=tcName;
		// Loop names outside 1 to 8 default to 1.
		if(tcName<=0||//默认回路1
		   tcName>8){
			temConName=1;	
		}
		int n=listD8D9.size();
		for(int i=0;i<n;i++){
			ht=listD8D9.get(i);
			// When a row has another address, the address is cleared and the row reprocessed, so
			// the next block's address is taken from it.
			if(temConAddr>0&&
			   ht.getTemConAddrCode()!=temConAddr){//未找到相同地址
				temConAddr=0;//表示不同地址
				start=0;
				if(tcName<=0||//默认回路1
				   tcName>8){
					temConName=1;	
				}				
				i--;//下一循环重新处理当前项
				continue;
			}
			if(temConAddr<=0)//设地址
				temConAddr=ht.getTemConAddrCode();
			// A new loop name resets start and reprocesses the row in the new group. Example: rows
			// (4,1,0),(4,1,2),(4,1,2),(4,2,3) give the second and fourth rows.
			if(ht.getTemConName()!=temConName){//未找到相同回路
				temConName=ht.getTemConName();//表示不同回路
				start=0;
				i--;//下一循环重新处理当前项
				continue;
			}	
			// With start at 0, a group's first row is kept only if its value is nonzero.
			if(ht.getData5H4()!=start){
				listTem.add(ht);
				start=ht.getData5H4();
			}
		}
		return listTem;
	}
	
	@Override
	public String getWorkstation() {
		return workstation;
	}
	@Override
	public int getNodeNumber() {
		return this.listNew.size();
	}
	
	public void end(){
		// Cancels the shared timer and clears it, so a later init starts a new one.
		if(timer!=null){//关闭实时数据定时任务
			timer.cancel();
			timer=null;
		}
	}

	@Override
	public List<HistoryTem> getByTableName(String tableName, String cond) {
		// Always returns null; no query is made.
		return null;
	}
}
