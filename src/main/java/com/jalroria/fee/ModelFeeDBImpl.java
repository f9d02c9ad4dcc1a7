/*
 * Keeps one shared model of daily fees per temperature controller, stored as rows of the
 * MoneyStatistics table keyed by address, name and date. get(String) reads those rows into a
 * cached list. get(int,int,Date,Date) turns HistoryTem on/off records into priced FeeDetails
 * intervals. The computeFee methods fold those details into one Fee per controller and day, then
 * insert or update the row. computeTotal adds each loaded or computed Fee into running total,
 * energy and size figures, which reset clears. The shared list and listDetails state means details
 * must be loaded before computeFee runs.
 */
package com.jalroria.fee;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.excel.ExcelBeanHistoryTem;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelFeeDBImpl implements ModelFee{
	private ViewFee view ;//视图
	Connection conn;
	Statement stmt;
	/**
	 * Cached fee rows, filled by get(String) and every computeFee variant; exportExcel, getCount,
	 * getIndex and sort all work on whatever the last of these left here.
	 */
	List<Fee> list;
	List <Fee> listOld;
	/**
	 * Intervals built by get(int,int,Date,Date); get(Fee) and exportExcelTime read them, so they
	 * must be loaded for the same range first.
	 */
	List <FeeDetails> listDetails;
	private static ConnectionPool connectionPool=null;
	String cond;
	/**
	 * When true, the next get(String) queries again even if the condition is unchanged;
	 * fireModelChange, get(boolean) and computeFee set it.
	 */
	boolean dirty=true;
	private ModelHistoryTem modelHistoryTem;
	
	/**
	 * Created eagerly when the class loads; callers share it through getInstance because the
	 * constructor is private.
	 */
	private static ModelFeeDBImpl modelFee=new ModelFeeDBImpl();
	
	/**用户代码*/
    public static final String CUST="cust";
    
    /**获得唯一的实例
     * @return 费用模型实例
     */
    public static ModelFeeDBImpl getInstance(){
    	return modelFee;
    }
	
	private ModelFeeDBImpl(){
		connectionPool=ConnectionPool.getInstance();
		modelHistoryTem=ModelDBImplHistoryTem.getInstance();
		
	}
	public void addViewListener(ViewFee viewcustandlink) {
		this.view=viewcustandlink;
	}
	public void fireModelChange(Object obj)  {
		// Marked dirty before notifying, so a view that reloads inside processModelChange gets
		// fresh rows.
		dirty=true;
		if (view!=null)
			view.processModelChange(obj);
	}
	public void delete(Fee item) throws Exception{
		Connection conn=connectionPool.getConnection();
		try {
			// The row key is address, name and date; the date is formatted with the same
			// default-locale DateFormat as insert and update, so the strings match the stored
			// rows.
			PreparedStatement stmt=conn.prepareStatement("delete from MoneyStatistics where TemConAddr=? and TemConName=? and Date=?");
			stmt.setInt(1,item.getTemConAddrCode());
			stmt.setInt(2,item.getTemConName());
			stmt.setString(3,DateFormat.getDateInstance().format(item.getDate()));
			stmt.executeUpdate();
			
		} finally{
			connectionPool.releaseConnection(conn);
		}
		
		
		fireModelChange(null);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 1, 1);
		
	}
	public static String[] getColumnName(String tableName) {
		return Fee.titles;
	}
	public List<Fee> get(boolean fetch) throws Exception {
		// fetch=true forces a reload; a list that was never loaded is also read, using the last
		// condition.
		dirty=fetch||list==null;
		return get(cond);
	}
	public synchronized  List<Fee> get() throws Exception {
		return get((String) null);
	}
	public List<Fee> get(String cond)throws Exception{
		total=0;
		// Reloads when dirty or when the condition differs; the reference test catches two nulls,
		// and equals handles the rest. Example: cached "a=1", new "a=1", not dirty → the cached
		// list is returned with no query.
		if (dirty||cond!=this.cond&&(cond==null||!cond.equals(this.cond))){
			Connection conn=connectionPool.getConnection();
			ResultSet rs=null;
			Statement stmt=null;
			 try{
				 stmt=conn.createStatement();
				 String sql="select * from MoneyStatistics ";
				 if (cond!=null&&!cond.equals("")){
					 // The condition is pasted into the SQL as raw text.
					 sql+=" where "+cond;
				 }
				 sql+=" order by TemConAddr ASC, date ASC";
				 
				 rs=stmt.executeQuery(sql);
			
			 String s=null;
			 // The same list object is cleared and refilled, so callers holding it see the new
			 // rows.
			 if(list==null) {
				 list=new ArrayList<Fee>();
			 }else{
				 list.clear();
			 }
			 if (list.size()>0)
				 list.clear();
			 Fee tc=null;
			 
			 
			 Fee t = null;
			 // Totals restart here because computeTotal adds each row read below.
			 reset();
			while(rs.next()){
				Fee cust=new Fee();
					 cust.setTemConAddrCode(rs.getInt("TemConAddr"));
					cust.setTemConName(rs.getInt("TemConName"));
					
					
					cust.setDate(rs.getDate("date"));
					cust.setFee(0, rs.getFloat("Money0"));	
					cust.setMinute(0, rs.getInt("TimeLong0"));	
					cust.setFee(1, rs.getFloat("Money1"));	
					cust.setMinute(1, rs.getInt("TimeLong1"));	
					cust.setFee(2, rs.getFloat("Money2"));	
					cust.setMinute(2, rs.getInt("TimeLong2"));
					cust.setTotal(rs.getFloat("total"));
					
					computeTotal(cust);
					list.add(cust);
			}
			 }finally{
				 if (rs!=null)
					 rs.close();
				 if (stmt!=null)
					 stmt.close();
				 connectionPool.releaseConnection(conn);
			 }
			// Reached only after a full read; if the query throws, dirty and the old condition
			// stay, so the next call tries again.
			dirty=false;
			
			this.cond=cond;
		}
		return list;
	}
	@Override
	public int getIndex(Fee cust,String cond) {
		try {
			list=get(cond);
		} catch (Exception e) {
			JFrameGuiSuper.gui.showStatus(e);
		}
		if (list==null)
			return -1;
		int n=list.size();
		for(int i=0;i<n;i++)
			if (cust.equals(list.get(i)))
				return i;
		return -1;
	}

	public int getCount() {
		return list.size();
	}
	/**
	 * Fires no model change and writes no log entry; computeFee treats any exception thrown here
	 * as a sign to update the existing row.
	 */
	public void insert(Fee cust) throws Exception{
		Connection conn=connectionPool.getConnection();
		String sql=
			"insert into MoneyStatistics (TemConAddr,Date,Money0,TimeLong0,Money1,TimeLong1,Money2,TimeLong2," +
				"total,temConName) values(?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt=null;
		 try{
		 stmt=conn.prepareStatement(sql);
		 stmt.setInt(1,cust.getTemConAddrCode());
		 stmt.setString(2,DateFormat.getDateInstance().format(cust.getDate()));
		 stmt.setFloat(3,cust.getFee(0));		 
		 stmt.setInt(4,cust.getMinute(0));			 
		 stmt.setFloat(5,cust.getFee(1));		 
		 stmt.setInt(6,cust.getMinute(1));		 
		 stmt.setFloat(7,cust.getFee(2));		 
		 stmt.setInt(8,cust.getMinute(2));	
		 stmt.setFloat(9,cust.getTotal());	
		 stmt.setInt(10,cust.getTemConName());	 
			 stmt.executeUpdate();
		 }finally{
			 if (stmt!=null)
				 stmt.close();
			 connectionPool.releaseConnection(conn);
		 }
     
	}

	public void update(Fee cust) throws Exception{
		Connection conn=connectionPool.getConnection();
		 // Only the money, minute and total columns change; the three key columns pick the row.
		 String sql="update moneyStatistics set "+
		 	"Money0=?,TimeLong0=?,Money1=?,TimeLong1=?,Money2=?,TimeLong2=?,total=? where " +
		 			"TemConAddr=? and TemConName=? and Date=?";
		 
		 PreparedStatement stmt=null;
		 try{
		 stmt=conn.prepareStatement(sql);
		 stmt.setFloat(1,cust.getFee(0));		 
		 stmt.setInt(2,cust.getMinute(0));			 
		 stmt.setFloat(3,cust.getFee(1));		 
		 stmt.setInt(4,cust.getMinute(1));		 
		 stmt.setFloat(5,cust.getFee(2));		 
		 stmt.setInt(6,cust.getMinute(2));	
		 stmt.setFloat(7,cust.getTotal());	
		 stmt.setInt(8,cust.getTemConAddrCode());
		 stmt.setInt(9,cust.getTemConName());	
		 stmt.setString(10,DateFormat.getDateInstance().format(cust.getDate()));
		 stmt.executeUpdate();
		 }finally{
			 if (stmt!=null)
				 stmt.close();
			 connectionPool.releaseConnection(conn);
		 }
		 ModelDBImplUserOperateLog.getInstance().insert((byte) 2, 1);
	}
	
	public static void main(String[] args) throws Exception {
		ModelFee model=new ModelFeeDBImpl();
		System.out.println(model.get());
		Fee tc=new Fee();
		tc.setTemConAddrCode(257);
		tc.setDate(DateFormat.getDateInstance().parse("2010-10-29"));
	}
	
	public void exportExcel(String excelPath) throws Exception{
		ExcelBeanHistoryTem eb=new ExcelBeanHistoryTem();
		// Exports the cached list, so its content depends on which get or computeFee ran last.
		eb.exportExcelFee(excelPath,list);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 14, 1);
	}
	public void exportExcelTime(String excelPath) throws Exception{
		ExcelBeanHistoryTem eb=new ExcelBeanHistoryTem();
		eb.exportExcelTime(excelPath,listDetails);
		ModelDBImplUserOperateLog.getInstance().insert((byte) 14, 1);
	}
	
	
	/**
	 * Builds one Fee for the given day: one controller when temConName is positive, otherwise one
	 * per controller at the address. Details come from listDetails through get(Fee).
	 */
	public List<Fee> computeFee(int temConAddrCode,int temConName,Date from)throws Exception {
		List<Fee> ll=new ArrayList<Fee>();
		dirty=true;// 监控中心逐日计算后，再显示时重读MoneyStatistics
		
		if(temConName>0){
			Fee fee=new Fee();
			fee.setDate(from);
			fee.setTemConAddrCode(temConAddrCode);
			fee.setTemConName(temConName);
			get(fee);
			try{
				// Any insert failure, for example a row already existing for the key, falls back
				// to update.
				insert(fee);
			}catch(Exception e){
				update(fee);
			}
			ll.add(fee);
		}else{		 
			List <TempretureController> lTC=TempretureController.getTemCon(temConAddrCode);
				for(TempretureController tc:lTC){
					Fee fee=new Fee();
					fee.setDate(from);
					fee.setTemConAddrCode(temConAddrCode);
					fee.setTemConName(tc.getTemConName());
					get(fee);
					try{
						insert(fee);
					}catch(Exception e){
						update(fee);
					}
					ll.add(fee);
				}
		}
		return ll;
	
	}
	/**
	 * Computes every day from 'from' up to the day of 'end', collecting all Fees in the cached
	 * list and recounting the totals.
	 */
	public List<Fee> computeFee(Date from,Date end,int temConAddrCode,int temConName)throws Exception {
		if(list==null)
		 list=new ArrayList<Fee>();
		else
			list.clear();
		// The loop stops before getNextDayBegin(end), so the day containing end is computed; each
		// step adds 86,400,000 ms.
		end=MvcProperties.getNextDayBegin(end);
		reset();
		for(Date currDate=from;currDate.getTime()<end.getTime();currDate=
			new Date(currDate.getTime()+24 * 3600*1000)){
			List<Fee> fee=computeFee(temConAddrCode,temConName,currDate);			
			list.addAll(fee);
			for(Fee f:fee)
				computeTotal(f);
		}
		return list;
	}
	
	
	/**
	 * Recomputes one day for every controller the TemCon model lists.
	 */
	public List<Fee> computeFee(Date from )throws Exception {
		total=0;
		if(list==null)
			 list=new ArrayList<Fee>();
			else
				list.clear();
		

		List<String> codes=ModelDBImplTemCon.getInstance().toTemConString();
		reset();
		for(String code:codes){
			// Codes are hex strings, e.g. "101" gives address 257.
			int temConAddrCode=Integer.parseInt(code, 16);
			List <TempretureController> ll=TempretureController.getTemCon(temConAddrCode);
				
			for(TempretureController tc:ll){
					Fee fee=new Fee();
					fee.setDate(from);
					fee.setTemConAddrCode(temConAddrCode);
					fee.setTemConName(tc.getTemConName());
					get(fee);
					try{
						insert(fee);
					}catch(Exception e){
						update(fee);
					}
					list.add(fee);
					computeTotal(fee);
			}
		}
		return list;
	}
	
	/**
	 * Builds priced usage intervals from history records in the range. Returns null and leaves
	 * listDetails empty when there are no records.
	 */
	public List<FeeDetails> get(int temConAddrCode,int temConName,Date from,Date to) throws Exception{
		String order=" order by temConAddr ASC,temConName ASC,B4Time ASC";
		DateFormat df = DateFormat.getDateTimeInstance();
		DateFormat df2 = DateFormat.getTimeInstance() ;
		StringBuilder condHT=new StringBuilder();
		if (temConAddrCode>0){
			condHT.append("temConAddr=")
			.append(temConAddrCode)
			.append(" and ");
		}
		if (temConName>0){
			condHT.append("temConName=")
			.append(temConName)
			.append(" and ");
		}
		// The lower bound is one second before 'from', so a record stamped exactly at 'from' is
		// kept when times are formatted to whole seconds.
		condHT.append("B4Time>='")
		.append(df.format(new Date(from.getTime()-1000)))
		.append("' and ")
		.append("B4Time<='")
		.append(df.format(to.getTime()))
		.append("'");
		
		totalTime=0;
		List<HistoryTem> listHistory=modelHistoryTem.get(condHT.toString(), order);
		if (listHistory==null||listHistory.size()==0){
			listDetails=new ArrayList<FeeDetails>();
			return null;
		}
		listDetails=new ArrayList<FeeDetails>();
		Date startDate=null,endDate=null;
		FeeDetails fd=null;
		
		ModelPriceDefinition mpd=ModelDBImplPriceDefinition.getInstance();
		List <PriceDefinition> listPD=mpd.get();
		PriceDefinition pd=null;
		int lastTemConName=-1;
		int lastTemConAddr=-1;
		HistoryTem ht=null;
		HistoryTem lastHt=null;
		int n=listHistory.size();
		// Runs one step past the end (i==n) reusing the last record, so an interval still open at
		// the end is closed.
		for(int i=0;i<=n;i++){
			if (i<n)
				ht=listHistory.get(i);
			if (lastTemConAddr==-1){
				lastTemConAddr=ht.getTemConAddrCode();
				
			}
			if (lastTemConName==-1)
				lastTemConName=ht.getTemConName();
			// An open interval closes when this record says off (data5H4 0), the controller
			// changes, the list ends, or more than 31 minutes (1,860,000 ms) passed since the last
			// record.
			if (((lastTemConAddr==ht.getTemConAddrCode()&&lastTemConName==ht.getTemConName()&&ht.getData5H4()==0)||
					lastTemConAddr!=ht.getTemConAddrCode()||lastTemConName!=ht.getTemConName()||i==n
					||lastHt!=null&&ht.getDate().getTime()-lastHt.getDate().getTime()>31*60*1000
					)
					&&startDate!=null) {
				// Same controller with no gap: the interval ends at this off record; otherwise it
				// ends at the previous record, the last one known on.
				if (lastTemConAddr==ht.getTemConAddrCode()&&lastTemConName==ht.getTemConName()&&i!=n
						&& (lastHt==null||ht.getDate().getTime()-lastHt.getDate().getTime()<=31*60*1000	)) {
					endDate=ht.getDate();
				}
				else{
					endDate=lastHt.getDate();
				}
				long time=(endDate.getTime()-startDate.getTime())/1000/60;
				fd=new FeeDetails();
				fd.setTemConAddrCode(lastTemConAddr,lastTemConName);
				TempretureController tc=TempretureController.getTemCon(lastTemConAddr, lastTemConName);
				if (tc!=null){
					fd.setSetAddr(tc.getSetAddr());
					fd.setPower(tc.getPowers());
				}
				//按价格时段拆分使用时间,跨时段时生成新的明细
				long start=0,end=0;
				Date currDate=startDate;
				int k=0;
				// Cuts the interval at price-period edges, one day at a time. Example: on 08:00 to
				// 10:30, periods 06:00-09:00 then 09:00-22:00 give 60 minutes and 90 minutes. The
				// period list is walked in its own order, so a cut continues into a later period
				// on the same day only if that period comes later in the list.
				outer:
				while(currDate.getTime()<endDate.getTime()){
				
					for(int j=0;j<listPD.size();j++){
						pd=listPD.get(j);
						start=pd.getFromTime(currDate).getTime();
						end=pd.getToTime(currDate).getTime();
						
						
						if (startDate.getTime()>=start){
						
							if (startDate.getTime()<end){
								fd.setFrom(startDate);
								fd.setUnitPrice(MvcProperties.fees[pd.getType()]);
								
								if (endDate.getTime()>start&&endDate.getTime()<=end){
									fd.setTo(endDate);
									fd.setMinutes((int)(endDate.getTime()-startDate.getTime())/1000/60);
									fd.setType((byte)pd.getType());
									if (fd.getMinutes()>0){
										totalTime+=fd.getMinutes();
										listDetails.add(fd);
									}
									break outer;
								}
								else{
									fd.setTo(new Date(end));
									fd.setMinutes((int)(end-startDate.getTime())/1000/60);
									fd.setType((byte)pd.getType());
									if (fd.getMinutes()>0){
										totalTime+=fd.getMinutes();
										listDetails.add(fd);
									}
									// The finished part is kept, and a copy carries on from the
									// period end.
									fd=fd.copy();
									startDate=fd.getTo();
								}
								
							}
							
							
						}

					}
					// After checking every period, the next pass starts at the following day's
					// beginning.
					currDate=MvcProperties.getNextDayBegin(currDate);
					
					startDate=currDate;
					k++;
					
				}
				startDate=null;
				
				
			}
			
			// An on record (data5H4 1) opens an interval when none is open.
			if (ht.getData5H4()==1&&startDate==null){
				startDate=ht.getDate();
			}
			// After a controller change or a gap, a new interval starts here only if this record
			// is on.
			if (!(lastTemConAddr==ht.getTemConAddrCode()&&lastTemConName==ht.getTemConName()
					&&(lastHt==null	||ht.getDate().getTime()-lastHt.getDate().getTime()<=31*60*1000)))
				if (ht.getData5H4()==1)
					startDate=ht.getDate();
				else
					startDate=null;
			lastTemConName=ht.getTemConName();
			lastTemConAddr=ht.getTemConAddrCode();
			
			lastHt=ht;
		}
		return listDetails;
	}

	@Override
	public List<FeeDetails> get(Fee fee) throws Exception {
		if (listDetails==null||listDetails.size()==0)
		{
			fee.setDetails(null);
			return null;
		}
		fee.setTotal(0);
		if (fee == null)
			return null;
		int temConAddrCode = fee.getTemConAddrCode();
		int temConName = fee.getTemConName();

		
		List<FeeDetails> listSub=new ArrayList<FeeDetails>();
		for (FeeDetails fd : listDetails) {
			if (!(fd.getTemConAddrCode() == temConAddrCode
					&& fd.getTemConName() == temConName))
				continue;
			if (!(fd.getFrom().getYear() == fee.getDate().getYear()
					&& fd.getFrom().getMonth() == fee.getDate().getMonth() && fd
					.getFrom().getDate() == fee.getDate().getDate()))
				continue;
			// Details without minutes or without a fee are left out of the sums and of the
			// returned sublist.
			if (!(fd.getMinutes()>0&&fd.getFee()>0))
					continue;
			fee.setFee(fd.getType(),fee.getFee(fd.getType())+fd.getFee());
			fee.setMinute(fd.getType(),fee.getMinute(fd.getType())+fd.getMinutes());
			fee.setTotal(fee.getTotal()+fd.getFee());
			listSub.add(fd);
			
		}
		fee.setDetails(listSub);
		return listSub;
	}

	private float total;
	private int totalTime;
	private float size;
	private float energy;

	public float getTotal(){
		return total;
	}
	public int getTotalTime(){
		return totalTime;
	}
	@Override
	public float getSize() {
		return size;
	}
	@Override
	public float getEnergy() {
		return energy;
	}
	/**
	 * Controllers already counted, so each one adds its size only once. Example: the same
	 * controller on two days adds total and energy twice but size once.
	 */
	Map <TempretureController,TempretureController> mapTC=new HashMap<>();
	public void reset() {
		total = 0;
		size = 0;
		energy = 0;
		mapTC.clear();
		
	}
	public void computeTotal(Fee fee) {
		TempretureController tc = fee.getTc();
		// Fees without a controller are not counted.
		if (tc==null)
			return ;
		total += fee.getTotal();
		energy += fee.getEnergy();
		if (mapTC.get(tc)==null){
			size += tc.getSize();
			mapTC.put(tc, tc);
		}
		
	}
	
	public List<Fee> sort(){
		// Sorts the cached list in place by Fee's natural order.
		Collections.sort(list);
		return list;
	}
	
}
