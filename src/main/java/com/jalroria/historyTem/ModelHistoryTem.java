package com.jalroria.historyTem;

import com.jalroria.directive.Directive;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.Date;
import java.util.List;

public interface ModelHistoryTem {
	
	public void createTableHistoryTem(String tableName)  throws Exception;
	 
	/**
	 * 获取从上次get(boolean fetch)以来新的数据
	 * @return
	 */
	public List<HistoryTem> getNewData();
	
	/**
	 * 获取自开始跟踪以来新的报警设备数据
	 * @return
	 */
	public List<HistoryTem> getNewErrData();
	
	/**
	 * @param fetch 是否强制刷新,true 强制刷新
	 * @return
	 */
	public List<HistoryTem> getNewData(boolean fetch);
	
	/**
	 * 强制刷新
	 * @return
	 * @throws Exception
	 */
	public List<HistoryTem> get()  throws Exception;
	
	/**
	 * 刷新表temCurr,仅最近时间的数据
	 * @return
	 * @throws Exception
	 */
	public List<HistoryTem> getCurr()  throws Exception;
	
	/**
	 * 获取自上次get(boolean fetch)以来插入数据库的所有新数据
	 * @param fetch 是否强制刷新,true 强制刷新
	 * @return 自上次get(boolean fetch)以来插入数据库的所有新数据
	 * @throws Exception
	 */ 
	public List<HistoryTem> get(boolean fetch)  throws Exception;
	public List<HistoryTem> get(String cond)  throws Exception;
	public List<HistoryTem> get(String cond,boolean fetch)  throws Exception;
	public List<HistoryTem> get(String cond,String orderby)  throws Exception;

	public void insert(HistoryTem item)  throws Exception;

	/**
	 * 插入数据：由客户端或其他线程请求
	 * @param item
	 * @throws Exception
	 */
	public void inserting(HistoryTem item)  throws Exception;
	
	public void delete(HistoryTem item)  throws Exception;

	public void update(HistoryTem item)  throws Exception;

	public int getIndex(HistoryTem item, String cond);

	public void exportExcel(String file, boolean live)  throws Exception;

	/**
	 * 获取表列名
	 * @param workstation 表名
	 * @return
	 * @throws Exception
	 */
	public String[] getColumnName(String workstation) throws Exception;
	public void addViewListener(ViewHistoryTemp viewHistoryTem, boolean live);

	/**
	 * 更新数据
	 * @param workstation 表名
	 * @param list 更新数据
	 */
	void inserting(String workstation, List<HistoryTem> list)
			throws Exception;
	
	/**
	 * 设置设备配置参数
	 * @param temConAddrCode 设备地址
	 * @param directive 
	 * @throws Exception
	 */
	public void setConfig(int temConAddrCode,Directive directive) throws Exception;
	
	/**
	 * 查询设备配置参数
	 * @param temConAddrCode 设备地址
	 * @param directive
	 * @throws Exception
	 */
	public void inqueryConfig(int temConAddrCode,Directive directive) throws Exception;
	public void setTableName(String tableName);
	
	/**
	 * 获取特定表的数据
	 * @param tableName 表名
	 * @param cond select条件：带where子句字串; 传null 表示获取表temCurr中的数据
	 * @return
	 * @throws Exception
	 */
	public List<HistoryTem> getByTableName(String tableName, String cond)  throws Exception;
	
	public int getNodeNumber();
	
	/**
	 * 获取点D8的电池电压，点D9最后一项，点D7的最后两项
	 * @return
	 * @throws Exception
	 */
	public List<HistoryTem> getD8D9() throws Exception;
	
	/**
	 * 上传温控仪数据
	 * @param list 上传数据
	 */
	void uploadHistoryTem(List<HistoryTem> list);
	
	/**
	 * 添加功能D8D9数据通知监听器
	 * @param temControllerTable
	 */
	void addViewListenerD8D9(ViewHistoryTemD8D9 temControllerTable);
	void fireModelChangeD8D9(Object ob);
	
	/**
	 * 插入D8(对客户端使用D8方式更新)
	 * @param item
	 * @throws Exception
	 */
	void insertD8(HistoryTem item) throws Exception;
	void insertD9(HistoryTem item) throws Exception;
	
	/**
	 * 恢复D8D9保存数据
	 */
	void continueD8D9();
	
	/**
	 * 跟踪周期是否是D8的中间部分
	 * @return
	 */
	boolean getPartofD8D9();
	
	String getWorkstation();
	/**
	 * 从数据库获取数据
	 * @param n 最近n天
	 */
	public List<HistoryTem> getTemData(Date others,int type,int n) throws Exception ;
	public List<HistoryTem> getStartData(Date others,int type,int n) throws Exception ;
}
