/*
 * Client-side model for temperature-controller set groups whose data is held on a server reached
 * through ClientCenter. Each remote operation wraps its argument in a command object, writes it
 * and reads one reply. A reply is accepted only if it is the same command type; otherwise the
 * command is re-sent, up to four attempts, before a failure status is shown. Accepted replies
 * replace the cached list, and mutations then call fireModelChange, which notifies the view and
 * sets dirty so the next get goes back to the server. Group membership commands and the static
 * TemConSetGroup.map, which other code shares, are handled here too.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.ViewTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetInGroup;
import com.jalroria.excel.ExcelBeanTemCon;
import com.jalroria.gui.JFrameGuiSuper;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ModelNetImplTemConSetGroup implements ModelTemConSetGroup {
	private ClientCenter client;

	private ViewTemConSetGroup view;
	Connection conn;
	Statement stmt;
	/**
	 * Cached group list from the last accepted server reply; it is null until the first successful
	 * fetch.
	 */
	List<TemConSetGroup> list;
	List<TemConSetGroup> listOld;
	/**
	 * Filter of the last successful search; together with dirty it decides whether get(String) can
	 * answer from the cache.
	 */
	String cond;
	boolean dirty = true;

	private static ModelNetImplTemConSetGroup inst = new ModelNetImplTemConSetGroup();

	private float total;
	private int totalTime;

	public static ModelNetImplTemConSetGroup getInstance() {
		return inst;
	}

	private ModelNetImplTemConSetGroup() {

	}

	public void addViewListener(ViewTemConSetGroup viewcustandlink) {
		this.view = viewcustandlink;

	}

	public void fireModelChange(Object obj) {
		// Setting dirty before notifying means the next get call refetches even when the filter is
		// unchanged.
		dirty = true;
		if (view != null)
			view.processModelChange(obj);

	}

	public void delete(TemConSetGroup item) throws Exception { 
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");
			return;
		}
		CommandDeleteTemConSetGroup comDelete = new CommandDeleteTemConSetGroup(item);
		// A reply of another type is discarded and the same command is sent again, for four
		// attempts in total.
		for (int i = 0; i < 4; i++) {
			client.write(comDelete);
			Object obj = client.read();
			if (obj instanceof CommandDeleteTemConSetGroup) {
				list.remove(item);
				TemConSetGroup.map.remove(item.getGroupName());
				comDelete = (CommandDeleteTemConSetGroup) obj;
				// The map and list returned by the server then replace the local copies wholesale.
				TemConSetGroup.map = comDelete.getMap();
				list = comDelete.getList();
			
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");// 删除失败

	}

	public static String[] getColumnName(String tableName) {
		String ss[] = TemConSetGroup.titles;
		return ss;
	} 

	public List<TemConSetGroup> get(boolean fetch) throws Exception {
		// Forces a refetch when fetch is true or nothing is loaded, and reuses the last filter;
		// for example, after get("x") has loaded data, get(false) returns the cached list with no
		// network call.
		dirty =(fetch ||list==null);
		return get(cond);

	}

	public synchronized  List<TemConSetGroup> get() throws Exception {
		 
		// Passing null clears the filter, so a list cached for a non-null filter is fetched again.
		return get(null);
	}
      
	 
	public List<TemConSetGroup> get(String  cond) throws Exception {
		total=0;		
		// Cache hit only when not dirty and the filter matches, where two nulls also match; the
		// reference test covers null before equals is tried.
		if (dirty==false&&(cond==this.cond||(cond!=null&&cond.equals(this.cond))))
			return list;		 
		client =  ClientCenter.getInstance_2();
		// Without a connection the cached list, possibly null, is returned and dirty is left as it
		// was.
		if (client == null) { 
			return list;
		}
		CommandSearchTemConSetGroup comSearch = new CommandSearchTemConSetGroup(cond);
		for (int i = 0; i < 4; i++) {
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchTemConSetGroup) {
				comSearch = (CommandSearchTemConSetGroup) obj;
				String s = null;
				if (list == null) {
					list=new ArrayList<TemConSetGroup>();
				} else
					list.clear();
				if (list.size() > 0) {
					list.clear();
				}
				TemConSetGroup tc=null;
				TemConSetGroup t=null; 
			 

				list = comSearch.getList();
				// Clearing dirty and remembering the filter lets the next identical call be served
				// from the cache.
				dirty=false;
				this.cond=cond;
				return list;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据刷新请求失败");

		return list;

	} 

	/**
	 * Fetches for the given filter, then returns the position of the first element equal to cust,
	 * or -1 when nothing matches or no list is available; fetch errors only reach the status bar.
	 */
	@Override
	public int getIndex(TemConSetGroup cust, String cond) {
		try {
			list = get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		if (list == null)
			return -1;
		int n = list.size();
		for (int i = 0; i < n; i++)
			if (cust.equals(list.get(i)))
				return i;
		return -1;
	}

	public int getCount() {

		return list.size();
	}

	public void insert(TemConSetGroup cust) throws Exception { 
		client = ClientCenter.getInstance_2();
		CommandInsertTemConSetGroup comInsert = new CommandInsertTemConSetGroup(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertTemConSetGroup) {
				comInsert = (CommandInsertTemConSetGroup) obj;
				list = comInsert.getList();
				// The server's list is put in TemConSetGroup's natural order before the view sees
				// it.
				Collections.sort(list);
				fireModelChange(list);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");

	}

	public void update(TemConSetGroup cust) throws Exception { 
		client = ClientCenter.getInstance_2();
		CommandUpdateTemConSetGroup comUpdate = new CommandUpdateTemConSetGroup(cust);
		for (int i = 0; i < 4; i++) {
			client.write(comUpdate);
			Object obj = client.read();
			if (obj instanceof CommandUpdateTemConSetGroup) {
				comUpdate = (CommandUpdateTemConSetGroup) obj;
				list = comUpdate.getList();
				// Sorted as in insert; only a successful update writes an operation log entry,
				// with type 15 and result 1.
				Collections.sort(list);
				fireModelChange(list);
				ModelNetImplUserOperateLog.getInstance().insert((byte) 15, 1);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据更改请求失败");
	}

 

	public static void main(String args[]) throws Exception {
		ModelTemConSetGroup model = new ModelNetImplTemConSetGroup();
		System.out.println(model.get());
		TemConSetGroup tc = new TemConSetGroup();
		tc.setGroupName("aaa");
		tc.setBrief("aaa brief");
		System.out.println(model.get(true));
		tc.setBrief("aaa brief 5000");
		model.update(tc);
		System.out.println(model.get(true));
	}

	/**
	 * Exports the cached list as it stands, without refetching first.
	 */
	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanTemCon eb = new ExcelBeanTemCon();
		eb.exportExcelTemConSetGroup(excelPath, list);
		ModelNetImplUserOperateLog.getInstance().insert((byte) 15, 1);

	}

	public float getTotal() {
		return total;
	}

	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * 温度控制器成员表操作 *
	 */
	public void delete(TemConSetInGroup item)throws Exception {
		client = ClientCenter.getInstance_2();
		CommandDeleteTemConSetInGroup comDelete = new CommandDeleteTemConSetInGroup(item);
		for(int i=0;i<4;i++){
			client.write(comDelete);
			Object obj=client.read();
			// Membership deletes change no local state; only the reply type is checked.
			if(obj instanceof CommandDeleteTemConSetInGroup){
				return ;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据删除请求失败");
	}

	public void insert(TemConSetInGroup item) throws Exception {
		client = ClientCenter.getInstance_2();
		CommandInsertTemConSetInGroup comInsert = new CommandInsertTemConSetInGroup(item);
		for(int i=0;i<4;i++){
			client.write(comInsert);
			Object obj=client.read();
			if(obj instanceof CommandInsertTemConSetInGroup){
				ModelNetImplUserOperateLog.getInstance().insert((byte) 15, 1);
				return ;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据添加请求失败.");
		
	}

	/**
	 * Refreshes the shared TemConSetGroup.map from the server; with no connection, or after four
	 * failed attempts, the existing map is returned unchanged.
	 */
	public Map getTemConSetInGroup() throws Exception {
		 
		 
		 client = ClientCenter.getInstance_2();
			if (client == null) { 
				return TemConSetGroup.map;
			}
			CommandMapTemConSetInGroup comMap=new CommandMapTemConSetInGroup();
			for(int i=0;i<4;i++){
			client.write(comMap);
			Object obj=client.read();
			if(obj instanceof CommandMapTemConSetInGroup){
				comMap=(CommandMapTemConSetInGroup)obj;
				TemConSetGroup.map.clear();
				TemConSetGroup.map=comMap.getMap();
				return TemConSetGroup.map;
			}
		}
		JFrameGuiSuper.gui.showStatus("组映射表刷新失败.");
		return TemConSetGroup.map;
	}

	/**
	 * Loads the group list and then the membership map; if either throws, list is at least set to
	 * an empty list so it is non-null afterwards.
	 */
	@Override
	public void init() {
		try {
			get();
			getTemConSetInGroup();
		} catch (Exception e) {
			e.printStackTrace();
			if (list == null)
				list = new ArrayList<TemConSetGroup>();
		}
		
	}

	/**
	 * Searches only the cached list, with no fetch, so list must already be loaded.
	 */
	@Override
	public int getIndex(TemConSetGroup item) {
		for(int i=0;i<list.size();i++){
			if(list.get(i).equals(item)){
				return i;
			}
		}
		return -1;
	}

}
