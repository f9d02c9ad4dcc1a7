/*
 * Stores and queries price time segments in the pricedefinition table through a pooled connection,
 * as one shared instance that serves a single view. get(cond) caches its result and condition
 * until dirty is set, and get(int), getCount, getIndex and exportExcel read that cache, so get
 * must run first. Every write ends in fireModelChange, which marks the cache dirty, reloads the
 * per-type lists used by getType and then notifies the view.
 */
package com.jalroria.priceDefinition;

import com.jalroria.excel.ExcelBeanPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ModelDBImplPriceDefinition implements ModelPriceDefinition{

    private ViewPriceDefinition view;
    private List<PriceDefinition> list;
	/**
	 * True forces the next get to query the database instead of returning list.
	 */
	private boolean dirty=true;
	private String cond;
	private ConnectionPool cp=ConnectionPool.getInstance();
	/**
	 * Rows of Type 0, 1 and 2 respectively, with only the from and to time fields filled, used by
	 * getType.
	 */
	private List<PriceDefinition> list0;
	private List<PriceDefinition> list1;
	private List<PriceDefinition> list2;
	private static ModelDBImplPriceDefinition modelPriceDefinition=new ModelDBImplPriceDefinition();
    public static ModelDBImplPriceDefinition getInstance(){
    	return modelPriceDefinition;
    }
    private ModelDBImplPriceDefinition(){
    	try {
			list0=getTime(0);
			list1=getTime(1);
			list2=getTime(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void addViewListener(ViewPriceDefinition viewcustandlink) {
        this.view = viewcustandlink;
    }
    protected void fireModelChange(Object obj) {
    	// Reloading before notifying the view means the view's handler already sees the new
    	// segments through get and getType.
    	dirty=true;
    	try {
			list0=getTime(0);// 时间段有变，getType按新的判断
			list1=getTime(1);
			list2=getTime(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (view != null) {
            view.processModelChange(obj);
        }
    }
//删除价格方案中的某个记录
    public void delete(PriceDefinition cust) throws Exception {
    	// Example: with cust ending at hour 14, rows ending at 12:00, 14:30 and 18:00 lose the
    	// last two; minutes are not compared.
    	String sql = "delete from pricedefinition where ToHour=? or ToHour>?";//直接删除ToHour等于或大于cust值的记录
        Connection conn = cp.getConnection();
    	try {
			PreparedStatement stmt;
			stmt = conn.prepareStatement(sql);
    		stmt.setInt(1,cust.getToHour());
    		stmt.setInt(2,cust.getToHour());
            stmt.executeUpdate();
    	
            fireModelChange(null);
		}finally {
			cp.releaseConnection(conn);
		}
    }

    public List<PriceDefinition> get() throws Exception {
    	return get(null);
    }

    public List<PriceDefinition> get(String cond) throws Exception {
    	// Cache hit when nothing changed and the condition is the same, both null or equal
    	// strings; the same list object is returned.
    	if(dirty==false&&(this.cond==cond||(this.cond!=null&&this.cond.equals(cond)))){
    		return list;
    	}
    	Connection conn = cp.getConnection();
        ResultSet rs = null; 
        String sql="select * from pricedefinition";
        if(cond!=null){
        	// cond is appended as a raw SQL expression, for example Type=1.
        	sql+=" where "+cond;
        }
        System.out.println(sql);
        try {
            Statement stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
        }finally {
        	cp.releaseConnection(conn);
        }
        list = new ArrayList<PriceDefinition>();
        while (rs.next()) {
        	PriceDefinition pd = new PriceDefinition();
        	pd.setNum(rs.getInt("Num"));
        	pd.setType(rs.getInt("Type"));
        	pd.setFromHour(rs.getInt("fromHour"));
        	pd.setFromMinute(rs.getInt("fromMinute"));
        	pd.setToHour(rs.getInt("toHour"));
        	pd.setToMinute(rs.getInt("toMinute"));
        	pd.setDay(rs.getInt("Day"));
        	pd.setPrice(rs.getFloat("Price"));
        	list.add(pd);
        }
        dirty = false; 
        this.cond = cond;
        return list;
    }

//获取指定索引的策略记录
    public PriceDefinition get(int index) {
    	
        // null when nothing is loaded yet or index is at or past the end.
        return list != null && index < list.size() ? list.get(index) : null;
    }

    public int getCount() {
        return list.size();
    }

//获取instance在List中的位置
    public int getIndex(PriceDefinition cust) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).equals(cust))
				return i;
		return -1;
	}
//插入新的方案
    public void insert(PriceDefinition cust) throws Exception {
    	String sql = "insert into  pricedefinition(Num,Type,fromHour,fromMinute,toHour,toMinute,Day,price) VALUES(?,?,?,?,?,?,?,?)";
        Connection conn = cp.getConnection();
    	try {
    		
    		PreparedStatement stmt = conn.prepareStatement(sql);
    		stmt.setInt(1,cust.getNum());
    		stmt.setInt(2,cust.getType());
    		stmt.setInt(3,cust.getFromHour());
    		stmt.setInt(4,cust.getFromMinute());
    		stmt.setInt(5,cust.getToHour());
    		stmt.setInt(6,cust.getToMinute());
    		stmt.setInt(7,cust.getDay());
    		stmt.setFloat(8, cust.getPrice());
            stmt.executeUpdate();
            fireModelChange(null);
    	}finally {
        	cp.releaseConnection(conn);
        }  
    }
//更新某个方案内容，同时看是否影响已有方案，去掉不在方案时限内的记录
    public void updata(PriceDefinition cust, int index) throws Exception {
    	// The row is found by Num, and every other column is overwritten from cust.
    	String sql = "update pricedefinition set Type=?,fromHour=?,fromMinute=?,toHour=?,toMinute=?,Day=? ,price=? where Num=?";
        Connection conn = cp.getConnection();
    	try {
    		
    		PreparedStatement stmt = conn.prepareStatement(sql);
    		stmt.setInt(1,cust.getType());
    		stmt.setInt(2,cust.getFromHour());
    		stmt.setInt(3,cust.getFromMinute());
    		stmt.setInt(4,cust.getToHour());
    		stmt.setInt(5,cust.getToMinute());
    		stmt.setInt(6,cust.getDay());
    		stmt.setFloat(7, cust.getPrice());
    		stmt.setInt(8,cust.getNum());
    		stmt.executeUpdate();
    		// get(index) still reads the cached list, which the update has not refreshed, so it
    		// gives the old end time; for example 18:30 becomes 1830 against a new 17:00, 1700, so
    		// rows ending after hour 17 are deleted and the strict > keeps the edited row.
    		if(get(index).getToHour()*100+get(index).getToMinute()!=cust.getToHour()*100+cust.getToMinute()){
    		fireModelChange(null);
    		// The later fireModelChange runs after this delete or when the end time is unchanged,
    		// so the view sees the final table.
    		sql="delete from pricedefinition where ToHour>?";
    		stmt = conn.prepareStatement(sql);
    	    stmt.setInt(1,cust.getToHour());
            stmt.executeUpdate();
    		
    		}fireModelChange(null);
            
    	}finally {
        	cp.releaseConnection(conn);
    	}
    }
    
    //获取已有方案的最晚到时时间（小时*100+分钟）
    public int getLeaveTime(){
    	// Returns the latest end time as hour*100+minute, e.g. ends of 08:00 and 17:30 give 1730;
    	// 0 when there are no rows or the query fails. get() with no condition also replaces any
    	// cached filtered list.
    	List<Integer> list1=new ArrayList<Integer>();
    	try {
    		List<PriceDefinition> list=get();
    			for(int i=0;i<list.size();i++){
    				int s=list.get(i).getToHour()*100+list.get(i).getToMinute();
    				list1.add(s);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	Integer[] ss=new Integer[list1.size()];
    		for(int i=0;i<list1.size();i++){
    			ss[i]=list1.get(i);
    		}
    		Arrays.sort(ss);
    	if(ss.length==0)
    		return 0;
    	return ss[ss.length-1];
    }
    
    //获取已定义方案后的剩余时间段描述
    public String[] getLeaveTimes(){
    	int ss=getLeaveTime();
    	if(ss/100==24&&ss%100==0)
    		return new String[]{"无剩余时间段"};
    	// Minutes are not zero-padded, so 1705 shows as 17:5 before the dash run and the fixed
    	// 24:00:00 end.
    	String s=ss/100+":"+ss%100+" \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 24:00:00";
    	return new String[]{s};
    }
    
    //导出到Excel
	public void exportExcel(String excelPath) throws Exception {
		ExcelBeanPriceDefinition eb=new ExcelBeanPriceDefinition();
		eb.exportExcel(excelPath, list);
	}

	//获取已有方案的下一个时间段的的开始小时
	public int getFromHour(){
		// The next segment starts where the latest one ends: 1730 gives hour 17 here and minute 30
		// in getFromMinute.
		int hour=getInstance().getLeaveTime()/100;
		return hour;
	}
	//获取已有方案的下一个时间段的的开始分钟
	public int getFromMinute(){
		int minute=getInstance().getLeaveTime()%100;
		return minute;
	}
	
	public List<PriceDefinition> getTime(int type) throws Exception{
		Connection conn = cp.getConnection();
        ResultSet rs = null;
        String sql="select * from pricedefinition where Type="+type;
        System.out.println(sql);
        try {
            Statement stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
        }finally {
        	cp.releaseConnection(conn);
        }
        List<PriceDefinition> list=new ArrayList<PriceDefinition>();
        while (rs.next()) {
        	PriceDefinition pf=new PriceDefinition();
        	pf.setFromHour(rs.getInt("fromHour"));
        	pf.setFromMinute(rs.getInt("fromMinute"));
        	pf.setToHour(rs.getInt("toHour"));
        	pf.setToMinute(rs.getInt("toMinute"));
        	list.add(pf);
        }
        return list;
	}
	
	//给定时间，判断时间段属于哪一种，并将类型返回
	public int getType(Date date){
		// Local clock time as hour*100+minute. Segments are half-open: 08:00-12:00 misses 1200 but
		// 12:00-18:00 holds it. Lists are tried 0, 1, 2 and the first match wins. A segment whose
		// end is not after its start never matches, and 3 means none matched.
		int time=date.getHours()*100+date.getMinutes();
		for(int i=0;i<list0.size();i++){
			PriceDefinition pf=list0.get(i);
			int from=pf.getFromHour()*100+pf.getFromMinute();
			int to=pf.getToHour()*100+pf.getToMinute();
			if(from<=time&&time<to){
				return 0;
			}
		}
		for(int i=0;i<list1.size();i++){
			PriceDefinition pf=list1.get(i);
			int from=pf.getFromHour()*100+pf.getFromMinute();
			int to=pf.getToHour()*100+pf.getToMinute();
			if(from<=time&&time<to){
				return 1;
			}
		}
		for(int i=0;i<list2.size();i++){
			PriceDefinition pf=list2.get(i);
			int from=pf.getFromHour()*100+pf.getFromMinute();
			int to=pf.getToHour()*100+pf.getToMinute();
			if(from<=time&&time<to){
				return 2;
			}
		}
		return 3;	
	}
    public static void main(String[] args){
    	ModelPriceDefinition model=new ModelDBImplPriceDefinition();
    	try {
			System.out.println(model.get());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
