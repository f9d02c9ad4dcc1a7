/*
 * Keeps the workstation and monitoring-center (MonitorLog) lists on the client by exchanging
 * command objects with the server through the shared Client: each call writes one command and
 * reads back one reply, which must be of the same command type. The fetch methods refill the flat
 * workstationsList and index it into the workstations map by each item's T1 and T3 values.
 * getWorkstationsCurr filters the flat list into workstationsCurr, which the registered view, the
 * index lookups, delete and export all read. A timer started by init re-fetches every
 * MvcProperties.netRefreshLapse and notifies both views, while startPingTask and disconnects clear
 * the connection fields of entries whose link has dropped.
 */
package com.jalroria.remoteManagement;

import com.jalroria.MvcProperties;
import com.jalroria.View;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 
 * @description 通过网络与服务器交换workstation和中心的监控数据
 */
public class ModelServerNetImpl  implements ModelServer{
  private Logger logger = Logger.getLogger(ModelServerNetImpl.class); 
  
  /**
   * Grouping keyed by T1 and by T3; a workstation that has both values sits in two lists as the
   * same object.
   */
  private Map<String,List<Workstation>> workstations;
  /**
   * Flat list from the last server reply; it is the source for filtering and for exists.
   */
  private List<Workstation> workstationsList;
  /**
   * Last filter passed to getWorkstationsCurr: 0 keeps all entries, 1 keeps net==1, and any other
   * value keeps net==0.
   */
  private int showStateWks=0;
  /**
   * The filtered list that the view, getIndex, getByIndex, delete and export work on, so indexes
   * refer to this list and not to workstationsList.
   */
  private List<Workstation> workstationsCurr;
  private Map<String,Workstation> workstationSocket;

  /**
   * Filled by get(User) under the requesting user's T1.
   */
  private Map<String,List<MonitorLog>> centers;
  private List<MonitorLog> centersList;
  private Map<String,MonitorLog> socketMonitorLog;
  
  private View view;
  private View viewCenter;
 
  private boolean dirty;
  private Client client=Client.getInstance();
  /**
   * Built eagerly, so the constructor's network fetch and the refresh timer start as soon as the
   * class is loaded.
   */
  private static ModelServer inst=new ModelServerNetImpl();
  public static ModelServer getInstance(){
    return inst;
  }
  
  /**
   * A failed first fetch is only logged, so the instance is still created and init still schedules
   * the refresh timer.
   */
  private ModelServerNetImpl(){
	 workstationsList = new ArrayList<Workstation>();
	 workstationSocket =new HashMap<String,Workstation>();
     try{
    	 get();
    	 System.out.println("ModelServerNet.init.workstations="+workstations);
    	 // Runs only when get() succeeds, and replaces the centers map that get() had prepared
    	 // with a new empty one.
    	 centers =new HashMap<String,List<MonitorLog>>();
     }
     catch(Exception e){
       logger.error(e);
     }
     init();
   
  }
  
  /**
   * No check is made on this side: validateServer accepts every user, while validate and
   * validateCenter reject every user.
   */
  @Override
  public boolean validate(com.jalroria.user.domObject.User otherUser) {
    return false;
  }
  @Override
  public boolean validateServer(com.jalroria.user.domObject.User otherUser) {
	return true;
  }
  @Override
  public boolean validateCenter(com.jalroria.user.domObject.User otherUser) {
	  return false;
  }


  
  public void insert(HistoryTem ht){
	  
  }


  
  public void fireModelChange(){
   if(view!=null){
	  // Sends the filtered list, so the view keeps showing whatever filter was last chosen.
	  view.processModelChange(workstationsCurr);
   }
  }
  
  public void fireModelChangeCenter(){
    if(viewCenter!=null){
	  viewCenter.processModelChange(centersList);
    }
  }

 
	@Override
	public void addViewListener(View view) {
		this.view=view;
	}
	@Override
	public void addViewListenerCenter(View view) {
		this.viewCenter=view;
	}

    private String cond=null;
    
    private ShowMessageDialog smd;
    private ShowMessageDialog smd2;
    private Timer timer;
	@Override
	public List<Workstation> get(com.jalroria.user.domObject.User whoReq)
			throws Exception {
		   	  
		   // Writes the request and blocks on read; a reply that is not a CommandGet throws
		   // ClassCastException, and a null reply fails at getListMon rather than with the message
		   // that get() gives.
		   CommandGet command=new CommandGet(whoReq);
		   client.write(command);
		   Object obj=client.read();
		   command=(CommandGet)obj;
		   
		   this.centersList=command.getListMon();
		   centers.put(whoReq.getT1(),centersList);
		   this.workstationsList=command.getList();
		   // Builds the map again and then re-applies the stored showStateWks filter, so a refresh
		   // does not reset the view's filter.
		   rebuildWorkstations(workstationsList);
		   workstationsCurr=getWorkstationsCurr(showStateWks);
		   System.out.println("ModelServerNetImpl:get(user):"+workstationsList+","+centersList);
		   return command.getList();

  
	}

	@Override
	public List<Workstation> get(String org) throws Exception {
	   // Returns null when org is not one of the T1 or T3 keys.
	   return workstations.get(org);
	}
	@Override
	public Map<String, List<Workstation>> get() throws Exception {

	      // Existing maps are cleared and reused instead of being replaced, so the references that
	      // get() returns stay the same between calls.
	      if(workstations==null){
	    	workstations=new HashMap<String,List<Workstation>>();
	      }
	      else{
	        workstations.clear();
	      }
	      if(centers==null){
	    	centers=new HashMap<String,List<MonitorLog>>();
	      }
	      else{
	        centers.clear();
	      }
		// Takes the user from AuthSession, whereas update, insert, delete and the timer use
		// AuthModel.
		User whoReq=AuthSession.getInstance().getUser();
	   	  
		   CommandGet command=new CommandGet(whoReq);
		   client.write(command);
		   Object obj=client.read();
		   if(obj==null){
			  throw new Exception ("ModelServerNetImpl.get:failed geting data from server ");
		   }
		   command=(CommandGet)obj;
	      this.workstationsList=command.getList();
	      if(workstationsList!=null){
		      String key;
		      List<Workstation> list;
		      // Indexes each item under T1 and then under T3, skipping null or empty keys. For
		      // example, T1 "A" and T3 "B" give the item one entry in list A and one in list B. If
		      // T1 and T3 are both "A", the item is added to list A twice, and rebuildWorkstations
		      // behaves the same way. This path does not update centersList or workstationsCurr.
		      for(Workstation item:workstationsList){
					key=item.getT1();
					if(key!=null && !key.equals("")){
					   list=workstations.get(key);
					   if(list==null){
						   list=new ArrayList<Workstation>();
						   workstations.put(key,list);
					   }
					   list.add(item);
					}
					key=item.getT3();
					if(key!=null && !key.equals("")){
						   list=workstations.get(key);
						   if(list==null){
							   list=new ArrayList<Workstation>();
							   workstations.put(key,list);
						   }
						   list.add(item);
					  }
	          
	          
	        }
	      }
	      System.out.println("ModelServerNetImpl.get():"+workstations);
	      System.out.println("ModelServerNetImpl.get():"+workstationsList);
	      return workstations;
	}
	
	
	
	/**
	 * Builds a fresh map and assigns it to the field at the end, instead of clearing the live map
	 * while others may be reading it.
	 */
	private void rebuildWorkstations(List<Workstation> src){
		Map<String,List<Workstation>> map=new HashMap<String,List<Workstation>>();
		if(src!=null){
			for(Workstation item:src){
				String[] keys={item.getT1(),item.getT3()};
				for(String key:keys){
					if(key!=null && !key.equals("")){
						List<Workstation> list=map.get(key);
						if(list==null){
							list=new ArrayList<Workstation>();
							map.put(key,list);
						}
						list.add(item);
					}
				}
			}
		}
		workstations=map;
	}

	@Override
	public String getWksName(String mac) {
	    // Scans every list and takes the first case-insensitive MAC match. It returns "tem" plus
	    // the post code, so post code 12 gives "tem12", or null when nothing matches. An entry
	    // with a null MAC throws.
	    Set<String> set=workstations.keySet();
	    Iterator<String> it=set.iterator();
	    while(it.hasNext()){
	      List<Workstation> list=workstations.get(it.next());
	      for(Workstation wks:list){
	    	System.out.println("ModelServerImpl.getWksName:"+wks+" vssssssss "+mac); 
	        if(wks.getMac().equalsIgnoreCase(mac)){
	          return "tem"+wks.getPostCode();
	        }
	      }
	    }
	    return null;
	}
	@Override
	public List<MonitorLog> getCenter(String org) throws Exception {
	    get(AuthModel.getInstance().getUser());
	    return centersList;

	}
	
	@Override
	public List<MonitorLog> getCenter(com.jalroria.user.domObject.User whoReq)
			throws Exception {
		// Null until get(User) has run for a user with this T1.
		return  centers.get(whoReq.getT1());
	}

	
	
	
	@Override
	public void delete(Workstation item) throws Exception {
		   User user=AuthModel.getInstance().getUser();

		   CommandDelete command=new CommandDelete(user,item);
		   client.write(command);
		   Object obj=client.read();
		   if(obj instanceof CommandDelete){
		     command=(CommandDelete)obj;
		     // Removes the item only from the flat and filtered lists; the workstations map keeps
		     // the item until the next fetch rebuilds it.
		     workstationsList.remove(item);
		     this.workstationsCurr.remove(item);
		   }
		   else{
		     throw new Exception("Deleting failed:"+obj);
		   }
		   fireModelChange();

	}
    
	@Override
	public void update(Workstation item) throws Exception {

		   User user=AuthModel.getInstance().getUser();

		   CommandUpdate command=new CommandUpdate(user,item);
		   client.write(command);
		   Object obj=client.read();
		   // Only a matching reply triggers the re-fetch; any other reply is ignored without an
		   // exception, yet the view is still notified below.
		   if(obj instanceof CommandUpdate){
		     command=(CommandUpdate)obj;
		     get(user);
		   }
		   fireModelChange();
	}
	
	@Override
	public void insert(Workstation item) throws Exception {
		  
		   User user=AuthModel.getInstance().getUser();

		   CommandInsert command=new CommandInsert(user,item);
		   
		   client.write(command);
		   Object obj=client.read();
		   // On success the lists are fetched again, so server-side changes such as assigned ids
		   // reach the view; any other reply throws with the reply in the message.
		   if(obj instanceof CommandInsert){
		     command=(CommandInsert)obj;
		     get(user);
		     fireModelChange();
		   }
		   else{
		     throw new Exception("Inserting failed:"+obj);
		   }
	}

	
	public static void main(String[] args) throws Exception {
	  // Creates a second instance beside the singleton, which starts its own refresh timer.
	  ModelServerNetImpl model=new ModelServerNetImpl();
	  System.out.println(model.get());
	  
	}
	@Override
	public int getIndex(Workstation user) {
	     // Searches workstationsCurr using equals, so the index is valid for getByIndex under the
	     // same filter; returns -1 when the list is null or has no match.
	     if(workstationsCurr==null){
	        return -1;
	     }
	   
         for(int i=0;i<workstationsCurr.size();i++){
	      if(workstationsCurr.get(i).equals(user)){
		      return i;
	          }
          }
	  return -1;
	
	}
	@Override
	public Workstation exists(String hostId) {
	  List<Workstation> list=null;
	  
	  list=workstationsList;
	  
	  // Matches the MAC exactly and case-sensitively, unlike getWksName, or the IP when one is
	  // set. Throws if the last reply carried no list.
	  for(int i=0;i<list.size();i++){
	      Workstation wks=list.get(i);
	      if(    wks.getMac().equals(hostId) 
	    	  || (wks.getIp()!=null && wks.getIp().equals(hostId)) ){
	        return  wks;
	      }
	    }
	  return null;
	}
	

	@Override
	public MonitorLog existsCenter(String hostId) {
		return null;
	}
	
	@Override
	public void insert(MonitorLog item)throws Exception{
		
	}
	
	
	//清除与断开的socket对应的workstation或中心的连接信息
    public boolean disconnects(Socket skt){
    	
    	System.out.println("ModelServer:disconnects"+skt+"--");
    	if(skt==null){
    		return false;
    	}
    	
        // Returns after the first matching entry. A workstation listed under both T1 and T3 is the
        // same object, so clearing it once clears both entries.
        Set<String> set=workstations.keySet();
        Iterator<String> it=set.iterator();
        while(it.hasNext()){
          List<Workstation> lw=workstations.get(it.next());
          if(lw==null){
        	  continue;
          }
          for(int i=0;i<lw.size();i++){
     	     Workstation w=lw.get(i); 
     	     System.out.println("ModelServer:disconnects"+w.getSkt());
    		 if(w.getSkt()!=null  && w.getSkt().equals(skt) ){
    		   w.setSkt(null);
    		   w.setIp(null);
    		   w.setDate(new Date());
    		   w.setName(null);
    		   return true;
    		 }
           }
        }
        
        
        set=centers.keySet();
        it=set.iterator();
        while(it.hasNext()){
          List<MonitorLog> lc=centers.get(it.next());
        
          for(MonitorLog w:lc){
    		 System.out.println("ModelServer:disconnects:center:"+w.getSkt());
    		 if(w.getSkt()!=null  && w.getSkt().equals(skt) ){
    		   w.setSkt(null);
    		   w.setIp(null);
    		   w.setDate(new Date());
    		   w.setName(null);
    		   w.setWksName(null);
    		   return true;
    		 }
           }
        }
         
       return false;
    }
	
	/**
	 * Each call creates its own Timer, which runs at once and then every netRefreshLapse.
	 */
	public void startPingTask(){
		Timer t=new Timer();
		t.schedule(new TimerTask(){

			public void run(){
				
				boolean alive=true;
				
		        Set<String> set=workstations.keySet();
		        Iterator<String> it=set.iterator();
		        while(it.hasNext()){
		          List<Workstation> lw=workstations.get(it.next());
		          	for(Workstation w:lw){
		          		if(w.getIp()!=null){
		          			try{
		          			   // An entry with no handler counts as dead; a check that throws
		          			   // counts as alive, so the entry is kept for the next round.
		          			   alive=w.getTh()!=null && w.getTh().isNetAlive();
		          			}catch(Exception e){
		          				e.printStackTrace();
		          				alive=true;
		          			}
           		   	     if(w.getSkt()!=null  && (!alive) ){
		           		    	// Only one dialog is ever created per instance, so only the first
		           		    	// lost workstation is reported; smd2 does the same for centers.
		           		    	if(smd==null){
		           		           smd= new ShowMessageDialog("注意","与"+w.getPostCode()+"断开" +new Date());
		           		    	}
		           			 
		           		        // Clearing ip, skt and th takes the entry out of later ping checks
		           		        // until it reconnects.
		           		        w.setIp(null);
		           		        w.setSkt(null);
		           		        w.setTh(null);
		           		        w.setDate(new Date());
		           		   }
		           		
		          		}
		           }
		         }
		        
		         set=centers.keySet();
		         it=set.iterator();
		         while(it.hasNext()){
		           List<MonitorLog> lc=centers.get(it.next());
		          
			       for(MonitorLog w:lc){
			    	   if(w.getIp()!=null){
		          			try{
		          			   alive=w.getTh()!=null && w.getTh().isNetAlive();
		          			}catch(Exception e){
		          				e.printStackTrace();
		          			    alive=true;
		          			}
		          		   	     if(w.getSkt()!=null  && (!alive) ){
				           		    	if(smd2==null){
				           		           smd2= new ShowMessageDialog("注意","与"+w.getHostId()+"断开" +new Date());
				           		    	}
				           		        w.setIp(null);
				           		        w.setSkt(null);
				           		        w.setTh(null);
				           		        w.setDate(new Date());
				           		   }
			           		
			          		}
				    	}
			     }
			}
		},new Date(),MvcProperties.netRefreshLapse);
		
		
	}
	@Override
	public void processExportWorkstation(String path) throws Exception {
		// Exports the filtered list, so the file matches what the view shows.
		com.jalroria.excel.ExcelBeanToolKit.exportWorkStation(path, workstationsCurr);
	}

	@Override
	public void processExportCenter(String path) throws Exception {
		com.jalroria.excel.ExcelBeanToolKit.exportMonitorLog(path, centersList);
	}

	@Override
	public List<Workstation> getWorkstationsCurr(int showState) {
		// Fetches lazily when no reply has been stored yet; a failure is logged and filtering goes
		// on with the null list.
		if(this.workstationsList==null){
			try {
				get();
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		this.showStateWks=showState;
		List<Workstation> workstationsCurr=new ArrayList<Workstation>();
		 if(showStateWks==0){
		     if(workstationsList!=null){
		     if(workstationsCurr==null){
		    	 workstationsCurr=new ArrayList<Workstation>();
		     }
		     else{
		    	 workstationsCurr.clear();
		     }
		     for(Workstation w:workstationsList){
			            workstationsCurr.add(w);
		       }
		     }
		      // A new list is returned on each call, so lists already given to the view are never
		      // changed by a later filter.
		      this.workstationsCurr=workstationsCurr;
		      return workstationsCurr;
		    }
		    else{
		    	// Maps the state to a net value. For example, showState 1 keeps net==1 entries,
		    	// while showState 2 keeps net==0 entries.
		    	byte net=0;
				if(showStateWks==1){
				   net=1;
				}
				if( this.workstationsList!=null ){
					for(Workstation w:this.workstationsList){
					  if((w.getNet()==net)){
					          workstationsCurr.add(w);
				   	    }
				     }
				}
				this.workstationsCurr=workstationsCurr;
				return workstationsCurr;
		      }
    }
	 
    @Override
    public Workstation getByIndex(int index) {
    	// Out-of-range indexes give null instead of throwing.
    	if(index<0 || index>=workstationsCurr.size()){
    		return null;
    	}
    	else{
    		return workstationsCurr.get(index);
    	}
	}

	@Override
	public Workstation getWks(String skt) {
		
		return workstationSocket.get(skt);
	}
    
	/**
	 * Cancels any earlier timer so that calling init again does not leave two refresh loops
	 * running. The first run waits one lapse, since the constructor has just fetched.
	 */
	public void init(){
		if(timer!=null)try{
			  timer.cancel();
			}catch(Exception e){
				e.printStackTrace();
			}
		  timer=new Timer();
		  timer.schedule(new TimerTask(){

			public void run(){
				
			   User user=AuthModel.getInstance().getUser();
    
			   // Exceptions are caught inside run, so a failed refresh does not end the Timer
			   // thread and the next tick still runs.
			   try {
				  get(user);
				  System.out.println("ModelServerNetImpl refresh..."+new Date());
				  fireModelChange();
			      fireModelChangeCenter();
					
			   }catch (Exception e) {
				 e.printStackTrace();
			  }
			  
			  
		 }
			},new Date(new Date().getTime()+MvcProperties.netRefreshLapse),MvcProperties.netRefreshLapse);
		
		
		
	}
}
