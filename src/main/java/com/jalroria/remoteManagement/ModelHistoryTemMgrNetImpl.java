/*
 * Client-side model for temperature history records that talks to a workstation server through the
 * shared Client, writing a command object and treating the read reply as successful only when it
 * comes back as the same command type. Query results are cached in list, live readings in listNew,
 * per-day records in listD8D9 and out-of-range readings in listErr, and registered views are told
 * when these change. init must run first for a type-3 user: it loads live data, controller maps
 * and reference limits, then starts a shared timer whose SaveTask repeats the refresh until end
 * cancels it.
 */
package com.jalroria.remoteManagement;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.RefTemp;
import com.jalroria.center.CommandGetMap;
import com.jalroria.center.CommandGetRefTempInit;
import com.jalroria.center.CommandInitHistoryTem;
import com.jalroria.center.CommandInsertHistoryTem;
import com.jalroria.center.CommandInsertingD8D9;
import com.jalroria.center.CommandInsertingHistoryTem;
import com.jalroria.center.CommandUpdateHistoryTem;
import com.jalroria.center.CommandUploadHistoryTem;
import com.jalroria.center.InqueryDirThread;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.center.SetDirThread;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ModelHistoryTemMgrNetImpl implements ModelHistoryTem
{
	static Logger logger=Logger.getLogger(ModelHistoryTemMgrNetImpl.class);
	/**
	 * Lazily created single instance; getInstance builds it on first call and returns the same
	 * object afterwards.
	 */
	private static ModelHistoryTemMgrNetImpl modelHistoryTem = null;
	private ViewHistoryTemp view;
	private ViewHistoryTemp viewLive;
	private ViewHistoryTemD8D9 viewD8D9;
	/**
	 * Last result of a history query; it starts as an empty list and is replaced by each
	 * successful get.
	 */
	List<HistoryTem> list=new ArrayList<HistoryTem>();	
	Thread writeThread;
	private Client client; 
	/**
	 * Current live readings from the workstation; getNewData and insert replace it, while
	 * resetTempreture and updateWrite edit its items in place.
	 */
	List<HistoryTem> listNew=new ArrayList<HistoryTem>();
	boolean dirty=true;
	String cond;
	/**
	 * Static, so only one refresh timer exists across the class; end clears it so a later init can
	 * start a new one.
	 */
	static Timer timer;
	/**
	 * Suffix of the selected table name, set by setTableName and passed to the Excel export.
	 */
	private String workstation="0";
	Object obj;

	public static ModelHistoryTemMgrNetImpl getInstance()
	{
		if (modelHistoryTem == null)
		{
			modelHistoryTem = new ModelHistoryTemMgrNetImpl();
		}
		return modelHistoryTem;
	}

	private ModelHistoryTemMgrNetImpl()
	{
		
	}


	/**
	 * The live view is kept from the first registration and later ones are ignored, while the
	 * non-live view is replaced on each call.
	 */
	public void addViewListener(ViewHistoryTemp viewproduct,boolean live)
	{
		if(live)
		{
			if (viewLive == null)
				viewLive = viewproduct;
		}
		else
		{
			view = viewproduct;
		}
	}
	
	public void addViewListenerD8D9(ViewHistoryTemD8D9 view)
	{
		viewD8D9=view;
	}

	public void fireModelChange(Object obj)
	{
		dirty=true;
		
		if (view != null)
		{
			view.processModelChange(obj);
		}
	}
	
	public void fireModelChangeD8D9(Object obj)
	{
		if(viewD8D9!=null)
		{
			viewD8D9.processModelChange(obj);
		}
	}
	/**
	 * Only the live view is notified here; the live flag just selects this overload and its value
	 * is not read.
	 */
	public void fireModelChange(Object obj,boolean live)
	{
		dirty=true;
		if (viewLive != null)
		{
			viewLive.processModelChange(obj);
		}
	}

	
	public void delete(HistoryTem historyTem) throws Exception
	{
	}

	public void exportExcel(String excelPath,boolean live) throws Exception
	{
		ExcelBeanHistoryTem eb = new ExcelBeanHistoryTem();
		// Live export writes the current readings, otherwise the last query result.
		eb.exportExcel(excelPath, live?listNew:list,live,workstation);
	}

	public List<HistoryTem> get( ) throws Exception
	{
		// Because list starts as an empty list, this returns the cache and only queries the server
		// after list has been set to null.
		if(list!=null)return list;
		return get(null); 
	}

	public List<HistoryTem> get(String cond) throws Exception
	{
		return get(cond," order by B4Time ASC,temConAddr ASC,temConName ASC");
	}
	
	/**
	 * @param cond sql条件
	 * @return 返回HistoryTem list
	 * @throws Exception
	 */
	public List<HistoryTem> get(String cond,boolean refresh) throws Exception
	{
		dirty=refresh;
		client=Client.getInstance();
       
        User user=AuthModel.getInstance().getUser();
        CommandGetHistoryTem comSearch = new CommandGetHistoryTem(user, tableName, cond);
        // Up to four request and read rounds; a reply of another type is discarded and the request
        // is sent again, and after four misses the previous list is returned unchanged.
        for(int i=0;i<4;i++)
        {
        	client.write(comSearch);
        	Object obj=client.read();
        	if(obj instanceof CommandGetHistoryTem)
        	{
        		comSearch=(CommandGetHistoryTem)obj;
                  list=comSearch.getList();
        		return list;
        	}
        }
        JFrameGuiSuper.gui.showStatus("...数据更新请求失败");
		return list;
	}
	public List<HistoryTem> get(String cond,String order) throws Exception
	{
		client=Client.getInstance();
       
        User user=AuthModel.getInstance().getUser();
        CommandGetHistoryTem comSearch = new CommandGetHistoryTem(user, tableName, cond);
        for(int i=0;i<4;i++)
        {
        	client.write(comSearch);
        	Object obj=client.read();
        	if(obj instanceof CommandGetHistoryTem)
        	{
        		comSearch=(CommandGetHistoryTem)obj;
                  list=comSearch.getList();
        		return list;
        	}
        }
        JFrameGuiSuper.gui.showStatus("数据更新请求失败");
		return list;
	}

	/**
	 * Re-runs the query with the condition held in the cond field.
	 */
	public List<HistoryTem> get(boolean refresh) throws Exception
	{
		dirty=refresh;
		return get(cond);
	}

	public String[] getColumnName(String tableName) throws Exception
	{
		
		return TempretureController.titles;
	}

	public List<HistoryTem> getCurr() throws Exception
	{
		
		return list==null?get(null):list;
	}

	List<HistoryTem> listD8D9; 
	public List<HistoryTem> getD8D9() throws Exception
	{
		return listD8D9;
	}
	
	public int getIndex(HistoryTem cust, String cond)
	{
		try
		{
			// The list is refreshed before searching; if the query throws, the status bar shows
			// the error and the search runs over the old list.
			list = get(cond);
		}
		catch (Exception e)
		{
			JFrameGuiSuper.gui.showStatus(e);
		}
		int n = list.size();
		for (int i = 0; i < n; i++)
		{
			// Match uses HistoryTem.equals, so the result is the index of the first equal record,
			// or -1 when none matches.
			if (cust.equals(list.get(i)))
			{
				return i;
			}
		}
		return -1;
	}
	public int getCount()
	{
		return list.size();
	}

	private CommandInitHistoryTem comInit;

	public CommandInitHistoryTem getCommandInitHistoryTem()
	{
		// One init command object is created and reused, and it is replaced by each reply that the
		// server returns.
		if (comInit == null)
		{
			comInit = new CommandInitHistoryTem();
		}
		return comInit;
	}

	/**
	 * 从网络上 接收目前当前时间的所有数据
	 */
	public List<HistoryTem> getNewData()
	{
		client=Client.getInstance();
		if(client==null)return listNew;
			
		comInit = getCommandInitHistoryTem();
		for (int i = 0; i < 4; i++)
		{
			try
			{
				client.write(comInit);
				obj = client.read();
				// On success listNew becomes the server's current readings and the refresh time is
				// shown in the status bar.
				if (obj instanceof CommandInitHistoryTem)
				{
					comInit = (CommandInitHistoryTem) obj;
					listNew = comInit.getNewData();
					Date d;
					System.out.println("实时刷新："+(d=new Date()));
					JFrameGuiSuper.gui.showStatus("实时温度数据更新成功！"+d);
					return listNew;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("网络异常 操作中断：" + e + "：ModelNetImplHistoryTem.getNewData()");
				// Only one network-lost dialog is shown at a time; a new one is built only when
				// none exists or the old one is no longer showing.
				if (smd == null)
				{
					smd = new ShowMessageDialog("注意", "与工作站网络中断");
				}
				else
				{
					if(!smd.isShowing())
					{
						smd = null;
						smd = new ShowMessageDialog("注意", "与工作站网络中断");
					}
				}
				// An exception ends all retries at once and returns null instead of the old
				// readings.
				return null;
			}
		}
		JFrameGuiSuper.gui.showStatus("实时温度数据更新失败！");
		return listNew;
	}
	public List<HistoryTem> getErrList()
	{
		// The same list instance is emptied and reused, so a list returned by an earlier call is
		// cleared as well.
		if(listErr==null)listErr=new ArrayList<HistoryTem>();
		listErr.removeAll(listErr);
		return listErr; 
	}
	/**
	 * 获取发生问题的数据
	 * @return
	 */
	public List<HistoryTem> getNewErrData()
	{
		listErr=getErrList();
		for(int i=0;i<listNew.size();i++)
		{
			HistoryTem ht=listNew.get(i);
			TempretureController tc=TempretureController.getTemCon(ht.getTemConAddrCode(), ht.getTemConName());
			// Readings of a controller that is missing or whose state is false are always
			// reported; the others are reported only when issue finds a bound broken.
			if(tc!=null&&tc.isState())
			{
				if(issue(ht))listErr.add(ht);
			}
			else 
			{
				listErr.add(ht);
			}
		}
		
		return listErr;
	}
	public boolean issue(HistoryTem ht)
	{
		boolean re1=false,re2=false,re3=false,re4=false;
		
		String s1=null,s2=null,s3=null,s4=null;
		// Each bound is first read inside a try; if reading it throws, for example while ref is
		// still null before init loads it, that bound stays null and its check below is skipped.
		try{s1=Float.toString(ref.getTemfloorL());}catch(Exception e){}
		try{s2=Float.toString(ref.getTemfloorH());}catch(Exception e){}
		try{s3=Float.toString(ref.getTemRoomL());}catch(Exception e){}
		try{s4=Float.toString(ref.getTemRoomH());}catch(Exception e){}
		
		// Example: floor reading 18.5 with lower floor bound 20 sets re1, so the record is flagged
		// no matter what the room values are.
		if(s1!=null&&ht.getTemfloor()<ref.getTemfloorL())re1=true;
		
		if(s2!=null&&ht.getTemfloor()>ref.getTemfloorH())re2=true;
		
		if(s3!=null&&ht.getTemRoom()<ref.getTemRoomL())re3=true;
		
		if(s4!=null&&ht.getTemRoom()>ref.getTemRoomH())re4=true;
		
		if(re1||re2||re3||re4)return true;
		else return false;
		
	}
	public RefTemp getRefTemp()throws Exception
	{
		List<RefTemp> listRef=new ArrayList<RefTemp>();
		// Single request with no retries; a failed request or an empty reply gives a new default
		// RefTemp.
		Client client=Client.getInstance();
        
		CommandGetRefTempInit com1 = new CommandGetRefTempInit();
                  try
                  {
                    client.write(com1);
                    Object obj = client.read();
                    if (obj instanceof CommandGetRefTempInit)
                    {
                      com1 = (CommandGetRefTempInit) obj;
                      listRef = com1.getList();
                      JFrameGuiSuper.gui.showStatus("温度参数获取成功！");
                    }
                  }
                  catch (Exception e1)
                  {
                    JFrameGuiSuper.gui.showStatus("温度参数获取失败" + e1);
                  }
       if(listRef.size()==0)return new RefTemp();
       else return listRef.get(0); 

	}
	public List<HistoryTem> getNewData(boolean re)
	{
		if(re)return listNew;else return null;
	}
	
	public void insert(HistoryTem cust) throws Exception
	{
		client=Client.getInstance();
		if(client==null)
		{	
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		
        CommandInsertHistoryTem comInsert = new CommandInsertHistoryTem(cust);
        for(int i=0;i<4;i++)
        {
        	client.write(comInsert);
            Object obj=client.read();
        	if(obj instanceof CommandInsertHistoryTem)
        	{
        		comInsert=(CommandInsertHistoryTem)obj;
        		// On success listNew is replaced by the list carried back in the reply.
        		listNew=comInsert.getListNew();
        		return;
        	}
 
        }
        JFrameGuiSuper.gui.showStatus("数据插入请求失败");
	}
	/**
	 * Sends one record as an in-progress insert; the reply content is not read, only its type.
	 */
	public void inserting(HistoryTem cust) throws Exception
	{
		client=Client.getInstance();
		CommandInsertingHistoryTem comInserting = new CommandInsertingHistoryTem(cust);
        for(int i=0;i<4;i++)
        {
           	client.write(comInserting);
            Object obj=client.read();
        	if(obj instanceof CommandInsertingHistoryTem)
        	{
        		return;
        	}
 
        }
        JFrameGuiSuper.gui.showStatus("Inserting请求失败");
	}
	
	public void update(HistoryTem cust) throws Exception
	{
		client=Client.getInstance();
		if(client==null)
		{	
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		
        CommandUpdateHistoryTem comUpdate = new CommandUpdateHistoryTem(cust);
        for(int i=0;i<4;i++)
        {
        	client.write(comUpdate);
            Object obj=client.read();
        	if(obj instanceof CommandUpdateHistoryTem)
        	{
        		// Views are told of the change only after the server has confirmed the update.
        		fireModelChange("HistoryTem");
        		return;
        	}
 
        }
        JFrameGuiSuper.gui.showStatus("数据更改请求失败");
	}
	public void resetTempreture(TempretureController tc)
	{
		// Expects the readings of one controller address to sit next to each other: it zeroes
		// floor and room for the matching run and stops at the first other address after that run.
		int n=listNew.size();
		boolean first=false;
		for(int i=0;i<n;i++)
		{
			HistoryTem ht=listNew.get(i);
			if(ht.getTemConAddrCode()==tc.getTemConAddrCode())
			{
				first=true;
				ht.setTemfloor(0);
				ht.setTemRoom(0);
			}
			else 
			{
				if(first)return;
				else continue;
			}
		}
	}
	public void updateWrite(TempretureController tc)
	{
		int n=listNew.size();
		for(int i=0;i<n;i++)
		{
			HistoryTem ht=listNew.get(i);
			// Copies controller values into every live reading whose address code and name both
			// match.
			if(ht.getTemConAddrCode()==tc.getTemConAddrCode()&&ht.getTemConName()==tc.getTemConName())
			{
				ht.copy(tc);
			}		
				
			}
		
	}
	

	public void init() throws Exception
	{
		
		// Only users of type 3 go on to load data and start the timer; every other user returns at
		// once.
		if(AuthModel.getInstance().getUser().getType()!=3)return;//如果不是工作站，跳出
		
		getNewData();
		for(int i=0;i<listNew.size();i++)
		{
			client=Client.getInstance();
			if(client==null)return;
			CommandGetMap comGet=new CommandGetMap(listNew.get(i));
			client.write(comGet);
			Object obj=client.read();
			if(obj instanceof CommandGetMap)
			{
				comGet=(CommandGetMap) obj;
				List<TempretureController> list=comGet.getList();
				// Each controller list the server returns is stored in the shared map under that
				// reading's address code, so readings with the same address overwrite one another.
				TempretureController.map.put(listNew.get(i).getTemConAddrCode(), list);
			}
			
		}
		
		ref=getRefTemp();
		
		// The timer is started only once; later init calls reload the data but do not schedule a
		// second task.
		if(timer==null)
		{
			timer=new Timer();
			// The first run waits one full refresh interval, and later runs repeat at that same
			// interval.
			timer.schedule(new SaveTask(), MvcProperties.netRefreshLapse, MvcProperties.netRefreshLapse);
			JFrameGuiSuper.gui.showStatus("实时数据定时更新启动成功");
		}
	}
	class SaveTask extends TimerTask
	{
		/**
		 * Refreshes live readings, reference limits and payment data on the timer thread.
		 */
		public void run()
		{
			JFrameGuiSuper.gui.showStatus("实时温度更新...");
			JFrameGuiSuper.gui.progressStart();
			try
			{
				getNewData();
				ref=getRefTemp();
				ModelNetImplPayment.getInstance().get();
			}
			catch (Exception e)
			{
				logger.error("实时温度更新时:"+e);
				e.printStackTrace();
			}
			// Placed after the catch, so the live view gets listNew even when a refresh step
			// threw.
			ViewHistoryTempImpl.view.processModelChange(listNew);
			JFrameGuiSuper.gui.progressEnd();
			System.gc();
		}
		
	}
	/**
	 * 用对应温度控制器的地址信息填充数据项
	 * @param item
	 */
	public static void fillData(HistoryTem item)
	{
		
		// When no controller matches the address code and name, the item is left unchanged.
		TempretureController tc=TempretureController.getTemCon(item.getTemConAddrCode(), item.getTemConName());	
		if(tc!=null)
		{
			item.setTemConAddr1(tc.getTemConAddr1());
			item.setTemConAddr2(tc.getTemConAddr2());
			item.setTemConAddr3(tc.getTemConAddr3());
			
		}
		
	}

	@Override
	public void insertD8(HistoryTem item) throws Exception
	{
		// Marks the D8/D9 pass as started again, as resetD8D9 does.
		first=true;
		if(listD8D9==null)
			listD8D9=new ArrayList<HistoryTem>();
		int n=listD8D9.size();
		for(int i=0;i<n;i++)
		{
			HistoryTem ht=listD8D9.get(i);
			// listD8D9 stays ordered by compareTo: an equal entry takes the new Data5H4 value,
			// otherwise a clone goes in before the first larger entry, or at the end when none is
			// larger.
			int k=ht.compareTo(item);
			if(k==0)
			{
				ht.setData5H(item.getData5H4());
				return;
			}
			else if(k>0)
			{
				listD8D9.add(i,item.clone());
				return;
			}
		}
		listD8D9.add(item.clone());
	}

	@Override
	public void insertD9(HistoryTem item) throws Exception
	{
		first=true;
		if(listD8D9==null)
			listD8D9=new ArrayList<HistoryTem>();
		int n=listD8D9.size();
		for(int i=0;i<n;i++)
		{
			HistoryTem ht=listD8D9.get(i);
			int k=ht.compareTo(item);
			if(k==0)
			{
				// Same ordered insert as insertD8, but an equal entry takes the room and floor
				// readings instead.
				ht.setTemRoom(item.getTemRoom());
				ht.setTemfloor(item.getTemfloor());
				return;
			}
			else if(k>0)
			{
				listD8D9.add(i,item.clone());
				return;
			}
		}
		listD8D9.add(item.clone());	
	}
	/**
	 * Flag shared by the D8/D9 calls; both inserts and resetD8D9 set it, and continueD8D9 flips it
	 * each time.
	 */
	private boolean first=true;
	public void resetD8D9()
	{
		 first=true;
	}
	public void continueD8D9()
	{ 
		first=!first;
	}
	public boolean getPartofD8D9()
	{ 
		return first;
	}
	@Override
	public void inserting(String tableName,List<HistoryTem> cust) throws Exception
	{	    
		client=Client.getInstance();
		if(client==null)
		{	
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
			
		CommandInsertingD8D9 comInsert = new CommandInsertingD8D9(tableName,cust);
         for(int i=0;i<4;i++)
         {
        	client.write(comInsert);
            Object obj=client.read();
         	if(obj instanceof CommandInsertingD8D9)
         	{
         		JFrameGuiSuper.gui.showStatus("数据插入请求成功");
         		return;
         	}
  
         }
         JFrameGuiSuper.gui.showStatus("数据更改请求失败");		
	}
	/**
	 * Read from the session once, when the singleton is built.
	 */
	User user=AuthSession.getInstance().getUser();
	@Override
	public void setConfig(int temConAddrCode,Directive dir) throws Exception
	{
		// The directive is checked before the thread starts; the method returns without waiting
		// for the thread to finish.
		if(!dir.valid())throw new Exception("存在数据无效！");
		SetDirThread t=new SetDirThread(temConAddrCode,dir);
		t.start();
	}
	@Override
	public void inqueryConfig(int temConAddrCode, Directive dir) throws Exception
	{
		InqueryDirThread t=new InqueryDirThread(temConAddrCode,dir);
		t.start();
		
	}
	@Override
	public void createTableHistoryTem(String tableName) throws Exception
	{
		
	}
	private String tableName="temtable";
	public static final String name="HistoryTem";
	
	
	public void setTableName(String tableName)
	{
		// Drops the first three characters, so "tem5" gives workstation "5"; a name shorter than
		// three characters throws before either field is changed.
		this.workstation=tableName.substring(3);
		this.tableName=tableName;
	}
	public List<HistoryTem> getByTableName(String tableName, String cond) throws Exception
	{
		setTableName(tableName);
		User user=AuthModel.getInstance().getUser();
        CommandGetHistoryTem com1 = new CommandGetHistoryTem(user, tableName, cond);
        // Single attempt that uses the client stored by an earlier call rather than fetching it
        // again; a reply of another type gives null.
        client.write(com1);
        Object obj=client.read();
        if(obj instanceof CommandGetHistoryTem)
        	return list=((CommandGetHistoryTem) obj).getList();
        else return null;
	}
	@Override
	public void uploadHistoryTem(List<HistoryTem> list)
	{
		int n=list.size();
		client=Client.getInstance();
		if(client==null)
		{	
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
			
		CommandUploadHistoryTem comUpload = new CommandUploadHistoryTem(list);
        // A failed round is logged or reported in the status bar and then retried, up to four
        // times, with no exception passed to the caller.
        for(int i=0;i<4;i++)
        {
        	try
			{
				client.write(comUpload);
				Object obj=client.read();
				if(obj instanceof CommandUploadHistoryTem)
				{
					JFrameGuiSuper.gui.showStatus("温度保存并上传完毕(共"+n+"项)");
					return;
				}
				else 
				{
					JFrameGuiSuper.gui.showStatus("温度保存,但上传失败(共"+n+"项)");
				}
			}
			catch (Exception e)
			{
				logger.error(e);
			}
        }
        		
	}
	@Override
	public List<HistoryTem> getTemData(Date date,int temConAddr,int temConName) throws Exception
	{
		StringBuilder sb=new StringBuilder();
		DateFormat df=DateFormat.getDateInstance();
		Date d1,d2;
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		// Truncates the given time to midnight; the range then runs from that midnight up to and
		// including the next one, 24 hours later.
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		d1=cal.getTime();
		d2=new Date(d1.getTime()+24L*3600L*1000L);
		
		sb.append("B4Time>='");
		// Both bounds are formatted with the default-locale date format, so no time part is
		// written into the condition.
		sb.append(df.format(d1));
		sb.append("' and ");
		sb.append("B4Time<='");
		sb.append(df.format(d2));
		sb.append("'");
		// An address or name of zero or less adds no filter for that column.
		if(temConAddr>0)
		{
			sb.append(" and TemConAddr=");
			sb.append(temConAddr);
		}
		if(temConName>0)
		{
			sb.append(" and TemConName=");
			sb.append(temConName);
		}

		sb.append(" order by TemConAddr ASC,TemConName ASC");
		
		System.out.println("ModelNetImplHistoryTem:getTemData:cond="+sb.toString());
		// The result is stored in listD8D9 as well as returned.
		listD8D9=get(sb.toString());
		return listD8D9;
	}
	@Override
	public List<HistoryTem> getStartData(Date date, int temConAddr, int tcName) throws Exception
	{
		listD8D9=getTemData(date,temConAddr,tcName);
		if(listD8D9==null||listD8D9.size()==0)return null;
		List<HistoryTem> listTem=new ArrayList<HistoryTem>();
		int start=0;HistoryTem ht=null;int temConName=tcName;
		// A name outside 1 to 8 begins the scan at controller name 1.
		if(tcName<=0||tcName>8)temConName=1;
		int n=listD8D9.size();
		for(int i=0;i<n;i++)
		{
			ht=listD8D9.get(i);
			// When a row's address differs from the tracked one, that row is skipped and tracking
			// is cleared, so the next row's address is adopted; the first row of each new address
			// is therefore dropped.
			if(temConAddr>0&&ht.getTemConAddrCode()!=temConAddr)
			{
				temConAddr=0;start=0;
				if(tcName<=0||tcName>8)temConName=1;
				continue;
			}
			if(temConAddr<=0)
				temConAddr=ht.getTemConAddrCode();

			if(ht.getTemConName()==temConName)//同温度控制器下
			{
				// Keeps a row only when its Data5H4 differs from the last kept value of the same
				// controller. Example: values 0,0,3,3,5 with start 0 keep the first 3 and the 5.
				if(ht.getData5H4()==start)continue;
				else
				{
					listTem.add(ht);
					start=ht.getData5H4();
				}
			}
			else
			{
				temConName=ht.getTemConName();
				// On a name change start is reset and i is stepped back, so the same row is
				// checked again under its own name.
				i--;
				start=0;
			}
		}
		return listTem;
	}
	public String getWorkstation()
	{
		return workstation;
	}
	@Override
	public int getNodeNumber()
	{
		return listNew.size();
	}
	
	private List<HistoryTem> listErr;
	private ShowMessageDialog smd;
	private RefTemp ref;

	/**
	 * Stops future refresh runs and clears the static timer so init can schedule a fresh one.
	 */
	public void end()
	{
		if(timer!=null)
		{
			timer.cancel();
			timer=null;
		}
	}
}
