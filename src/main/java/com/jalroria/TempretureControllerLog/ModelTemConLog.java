/*
 * Contract for the temperature-controller log model: reading and changing log rows with optional
 * cached search conditions, sending setting and query directives to controllers, batch settings
 * with a saved backup list, and Excel import and export. A view registers through addViewListener
 * to hear about changes.
 */
package com.jalroria.TempretureControllerLog;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.directive.Directive;

import java.util.List;

import javax.swing.JPanel;

public interface ModelTemConLog {
	
	/**
	 * Reads every row, with no condition.
	 */
	public List<TemConLog> get() throws Exception;
	//参数用于自动刷新
	public List<TemConLog> get(boolean fetch) throws Exception;
	//第二个参数用于接口兼容
	public List<TemConLog> get(String cond, boolean fetch) throws Exception;
	public List<TemConLog> get(String cond) throws Exception;
	public void insert(TemConLog cust) throws Exception;

	public void delete(TemConLog item) throws Exception;

	public void update(TemConLog cust) throws Exception;
	public int getIndex(TemConLog cust,String cond);
	public int getCount();
	/**
	 * 给温控器设置动作指令
	 */
	public void setConfig(int temConAddrCode, Directive dir)throws Exception;
	
	/**
	 * 批量处理多个单元控制器里面的配置
	 */
	public void setConfig(List<TemConLog> l, JPanel panel) throws Exception;
	
	/**
	 * 给温控器发送查询指令
	 */
	public void inqueryConfig(int temConAddrCode, Directive dir)throws Exception;

	/**
	 * Returns the saved backup of the batch-setting list.
	 */
	public List<TemConLog> getListBak();

	/**
	 * 导出excel文件
	 */
	public void exportExcel(String excelPath) throws Exception;
	
	/**
	 * The argument is the view that receives change notices.
	 */
	public void addViewListener(Object viewcustandlink);

	/**
	 * 导入excel文件
	 */
	public List<byte[]> importExcel(String excelPath) throws Exception;
	
}
