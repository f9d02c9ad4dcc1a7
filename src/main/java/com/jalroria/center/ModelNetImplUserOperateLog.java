/*
 * Client-side model for the user operation log, kept as a lazily created singleton. Searches and
 * inserts go to the server through ClientCenter as command objects. A reply of the same command
 * type is accepted; any other reply triggers a re-send, up to four attempts. Accepted replies
 * replace the cached list, and inserts notify the view through fireModelChange. A missing
 * connection is reported in a message dialog and leaves the cache as it was.
 */
package com.jalroria.center;

import com.jalroria.excel.ExcelBeanToolKit;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

import javax.swing.JOptionPane;

public class ModelNetImplUserOperateLog implements ModelUserOperateLog
{
	private ClientCenter client;
	private List<UserOperateLog> list;

	private ViewUserOperateLog view;

	String cond;
	boolean dirty = true;

	private static ModelNetImplUserOperateLog modelUserOperateLog;	

	public static ModelNetImplUserOperateLog getInstance()
	{
		if (modelUserOperateLog == null)
			modelUserOperateLog = new ModelNetImplUserOperateLog();
		return modelUserOperateLog;
	}

	private ModelNetImplUserOperateLog()
	{

	}

	public void addViewListener(ViewUserOperateLog viewcustandlink)
	{
		this.view = viewcustandlink;

	}

	public void fireModelChange(Object obj)
	{
		dirty = true;
		if (view != null)
			view.processModelChange(obj);

	}

	public void delete(UserOperateLog cust) throws Exception
	{

	}

	public void exportExcel(String excelPath) throws Exception
	{
		ExcelBeanToolKit.exportExcelUOL(excelPath, list);
	}

	/**
	 * Serves the cached list when one exists; the server is queried, with no filter, only while
	 * nothing has been loaded.
	 */
	public List<UserOperateLog> get() throws Exception
	{
		if(list!=null){
			return list;
		}else
		{
			return get(null);
		}
	}

	/**
	 * The flag is ignored: this always queries the server again with the last successful filter.
	 */
	public List<UserOperateLog> get(boolean fetch) throws Exception
	{
		return get(cond);
	}

	/**
	 * There is no cache check here; every call contacts the server.
	 */
	public List<UserOperateLog> get(String cond) throws Exception
	{
		client = ClientCenter.getInstance_2();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return list;
		}
		CommandSearchUserOperateLog comSearch = new CommandSearchUserOperateLog(cond);
		for (int i = 0; i < 4; i++)
		{
			client.write(comSearch);
			Object obj = client.read();
			if (obj instanceof CommandSearchUserOperateLog)
			{
				comSearch = (CommandSearchUserOperateLog) obj;
				list = comSearch.getList();
				// The filter is stored only on success, so a failed call keeps the previous one
				// for get(boolean).
				this.cond = cond;
				return list;
			}
			
		}

		JFrameGuiSuper.gui.showStatus("远程数据刷新请求失败");
		return list;
	}

	public int getCount()
	{

		return list.size();
	}

	/**
	 * Fetches for cond and returns the index of the first entry equal to cust, or -1 when none
	 * matches or no list is available.
	 */
	public int getIndex(UserOperateLog cust, String cond)
	{
		try
		{
			list = get(cond);
		} catch (Exception e)
		{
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

	public void insert(UserOperateLog cust) throws Exception
	{
		client = ClientCenter.getInstance_2();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertUserOperateLog2 comInsert = new CommandInsertUserOperateLog2(cust);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertUserOperateLog2)
			{
				comInsert = (CommandInsertUserOperateLog2) obj;
				list = comInsert.getList();

				fireModelChange(null);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");
	}

	/**
	 * Builds a log entry on the server from only an operation type and a result code; other models
	 * call this after their own operations succeed, for example a set-group update passes type 15
	 * and result 1.
	 */
	public void insert(byte type, int re) throws Exception
	{
		client = ClientCenter.getInstance_2();
		if (client == null)
		{
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandInsertUserOperateLog1 comInsert = new CommandInsertUserOperateLog1(type, re);
		for (int i = 0; i < 4; i++)
		{
			client.write(comInsert);
			Object obj = client.read();
			if (obj instanceof CommandInsertUserOperateLog1)
			{
				comInsert = (CommandInsertUserOperateLog1) obj;
				list = comInsert.getList();
				fireModelChange(null);
				return;
			}
		}
		JFrameGuiSuper.gui.showStatus("远程数据插入请求失败");
	}

	public void update(UserOperateLog cust) throws Exception
	{

	}
 
	
	public static void main(String args[])
	{
		
	}

}
