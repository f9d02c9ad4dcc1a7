/*
 * Contract for the operation-log model: cached reads by condition or reload flag, single-row
 * writes, an insert built from an operation code and result, index and count over the last load,
 * Excel export and one view listener.
 */
package com.jalroria.userOperateLog;

import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

public interface ModelUserOperateLog {
	public List<UserOperateLog>	get()				throws Exception;
	public List<UserOperateLog>	get(boolean auto)				throws Exception;
	public List<UserOperateLog>	get(String cond)			throws Exception;
	public void					insert(UserOperateLog item)	throws Exception;
	public void	insert(byte typeOperator, int re) throws Exception;
	public void					delete(UserOperateLog item)	throws Exception;
	public void					update(UserOperateLog item)	throws Exception;
	public int					getIndex(UserOperateLog item,String cond);
	public int					getCount();
	public void exportExcel(String excelPath)throws Exception;
	
	public void					addViewListener(ViewUserOperateLog viewListener);
}
