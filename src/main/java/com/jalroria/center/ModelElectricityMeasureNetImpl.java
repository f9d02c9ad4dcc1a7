/*
 * Client-side singleton model for electricity-meter records that sends command objects to the
 * server connection returned by ClientCenter.getInstance_2. Each request writes the command and
 * reads one reply, trying up to four times. It accepts the reply only when it is an instance of
 * the same command class. Search results are cached in list and live or newly inserted records in
 * listNew, so getters can fall back to the last data when the connection is missing. One normal
 * view and one live view can be registered, and each fireModelChange variant marks the model dirty
 * and notifies one of them.
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasure;
import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.excel.ExcelBeanElectricityMeasure;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.user.AuthModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.swing.JOptionPane;

public class ModelElectricityMeasureNetImpl implements ModelElectricityMeasure{
	private static ModelElectricityMeasureNetImpl modelHistoryTem;
	private ViewElectricityMeasure view;
	private ViewElectricityMeasure viewLive;
	List<ElectricityMeasure> list= new ArrayList<ElectricityMeasure>();

	Thread writeThread;
	private ClientCenter client;
	List<ElectricityMeasure> listNew= new ArrayList<ElectricityMeasure>();
	boolean dirty=true;
	
	String cond;
	
	static Timer timer;
	
	private String workstation="0";
	
	public static final String name="ElectricityMeasure";
	
	private CommandInitElectricityMeasure comInit;
	
	Object obj;
	
	private ShowMessageDialog smd;
	
	/**
	 * Lazily creates the single instance on first call; later calls return that same object.
	 */
	public static ModelElectricityMeasureNetImpl getInstance(){
		if(modelHistoryTem==null) 
			modelHistoryTem=new ModelElectricityMeasureNetImpl();
		return modelHistoryTem;
	}

	/**
	 * Any exception from init, including one from the user lookup, is printed and the instance is
	 * still created.
	 */
	private ModelElectricityMeasureNetImpl(){
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only one view is held per slot, so a second registration with the same live value replaces
	 * the first.
	 */
	public void addViewListener(ViewElectricityMeasure viewproduct,boolean live) {
		if(live) this.viewLive=viewproduct;
		else this.view=viewproduct;
	}
	public void fireModelChange(Object obj){
		this.dirty=true;
		if(view!=null){

			view.processModelChange(obj);
		}
	}
	/**
	 * The live argument is not read; this overload always notifies the live view.
	 */
	public void fireModelChange(Object obj,boolean live){
		this.dirty=true;
		if(viewLive!=null){

			viewLive.processModelChange(obj);
		}
	}

	/**
	 * Requires a connection that isAlive reports as alive. On success it fires a change carrying
	 * the model name, but it does not edit list itself.
	 */
	public void delete(ElectricityMeasure ElectricityMeasure) throws Exception{
		client=ClientCenter.getInstance_2();
		if(client==null||!client.isAlive()){
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			client=null;
			return ;
		}
		CommandDeleteElectricityMeasure comDelete=new CommandDeleteElectricityMeasure(ElectricityMeasure);
		// Each pass sends the command again and reads one reply. After four replies of another
		// type, only the failure status is shown.
		for(int i=0;i<4;i++){
			client.write(comDelete);
			Object obj=client.read();
			if(obj instanceof CommandDeleteElectricityMeasure){
				JFrameGuiSuper.gui.showStatus("数据删除请求成功执行");
				fireModelChange(ModelElectricityMeasureNetImpl.name);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("数据删除请求失败");

	}
	/**
	 * With live set to true, the live listNew is exported; otherwise the last search result in
	 * list is.
	 */
	public void exportExcel(String excelPath,boolean live) throws Exception {
		ExcelBeanElectricityMeasure eb=new ExcelBeanElectricityMeasure();
		eb.exportExcel(excelPath,live?listNew:list);
	}

	/**
	 * Returns the cached search result, and queries with no condition only when list has become
	 * null.
	 */
	public List<ElectricityMeasure> get() throws Exception {
		if(list!=null) return list;
		return get(null);
	}

	public List<ElectricityMeasure> get(String cond) throws Exception {
		return get(cond," order by addeCode ASC,emDate ASC");
	}
	/**
	 * Unlike delete, this checks only for a null client, not isAlive. On failure it returns the
	 * previous list unchanged.
	 */
	public List<ElectricityMeasure> get(String cond,boolean refresh) throws Exception {
		dirty=refresh;
		client=ClientCenter.getInstance_2();
		if(client==null){
			JFrameGuiSuper.gui.showStatus("...数据更新请求失败");
			return list;
		}
		CommandSearchElectricityMeasure comSearch=new CommandSearchElectricityMeasure(refresh,cond);
		for(int i=0;i<4;i++){
			client.write(comSearch);
			Object obj=client.read();
			if(obj instanceof CommandSearchElectricityMeasure){
				comSearch=(CommandSearchElectricityMeasure)obj;
				list=comSearch.getList();
				return list;
			}
		}
		JFrameGuiSuper.gui.showStatus("...数据更新请求失败");
		return list;
	}
	/**
	 * Replaces list with the server's result, so later calls to getCount and getCurr reflect this
	 * query.
	 */
	public List<ElectricityMeasure> get(String cond,String order) throws Exception {
		client=ClientCenter.getInstance_2();
		if(client==null){
			JFrameGuiSuper.gui.showStatus("数据更新请求失败");
			return list;
		}
		CommandSearchElectricityMeasure comSearch=new CommandSearchElectricityMeasure(cond,order);
		for(int i=0;i<4;i++){
			client.write(comSearch);
			Object obj=client.read();
			if(obj instanceof CommandSearchElectricityMeasure){
				comSearch=(CommandSearchElectricityMeasure)obj;
				list=comSearch.getList();
				return list;
			}
		}
		JFrameGuiSuper.gui.showStatus("数据更新请求失败");
		return list;
	}

	/**
	 * Uses the cond field as the condition; that field is only declared in this class.
	 */
	public List<ElectricityMeasure> get(boolean refresh) throws Exception {
		dirty=refresh;
		return get(cond,refresh);
	}

	/**
	 * The table name is ignored; every call returns ElectricityMeasure.titles.
	 */
	public String[] getColumnName(String tableName) throws Exception {
		String[] ss;
		ss=ElectricityMeasure.titles;
		return ss;
	}

	public List<ElectricityMeasure> getCurr() throws Exception {
		return list==null?get(null):list;
	}

	@Override
	public int getIndex(ElectricityMeasure cust, String cond) {
		try {
			list=get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		int n=list.size();
		for(int i=0;i<n;i++){
			if(cust.equals(list.get(i)))
			return i;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public void insert(ElectricityMeasure cust) throws Exception {
		client=ClientCenter.getInstance_2();
		if(null==client){
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertElectricityMeasure comInsert=new CommandInsertElectricityMeasure(cust);
		for(int i=0;i<4;i++){
			client.write(comInsert);
			Object obj=client.read();
			if(obj instanceof CommandInsertElectricityMeasure){
				comInsert=(CommandInsertElectricityMeasure)obj;
				listNew=comInsert.getListNew();
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("数据插入请求失败");

		
	}
	/**
	 * Creates one command lazily and then reuses it. After each successful refresh, getListNew
	 * replaces it with the server's reply object.
	 */
	public CommandInitElectricityMeasure getCommandInitElectricityMeasure(){
		if(this.comInit==null)
			comInit=new CommandInitElectricityMeasure();
		return comInit;
	}

	/**
	 * A missing or dead connection returns the cached listNew. An exception on any attempt ends
	 * the loop at once and returns null. The warning dialog is created only if none exists or the
	 * previous one is no longer showing.
	 */
	public List<ElectricityMeasure> getListNew() {
		client=ClientCenter.getInstance_2();
		if(client==null||!client.isAlive()){
			client=null;
			return listNew;
		}
		comInit=getCommandInitElectricityMeasure();
		for(int i=0;i<4;i++){
			try {
				client.write(comInit);
				obj=client.read();
				if(!(obj instanceof CommandInitElectricityMeasure))
					continue;
				comInit=(CommandInitElectricityMeasure)obj;
				listNew=comInit.get();
				System.out.println(new StringBuilder("实时刷新：").append(listNew).toString());
				JFrameGuiSuper.gui.showStatus("实时温度数据更新成功！");
				return listNew;
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(new StringBuilder("网络异常 操作中断：").append(e).append("：ModelElectricityMeasureNetImpl.getNewData()").toString());
				if(smd==null) smd=new ShowMessageDialog("注意","与工作站网络中断");
				else if(!smd.isShowing()){
					smd=null;
					smd=new ShowMessageDialog("注意","与工作站网络中断");
				}
				return null;
			}
		}
		JFrameGuiSuper.gui.showStatus("数据更新失败！");

		return listNew;
	}
	/**
	 * Never contacts the server: true returns the cached listNew, and false returns null.
	 */
	public List<ElectricityMeasure> getNewData(boolean re) {
		if(re) return listNew;
		else return null;
		
	}

	@Override
	public void init() {
		if(AuthModel.getInstance().getUser().getType()!=3) return;
	}

	/**
	 * The field starts as "0" and is not reassigned in this class.
	 */
	public String getWorkstation() {
		return workstation;
	}

	@Override
	public void refreshing(ElectricityMeasure item) {
		
	}

	@Override
	public void insert() throws Exception {
		
	}

	@Override
	public void setError(int addrCode) {
		
	}

	
}
