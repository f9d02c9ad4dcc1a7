/*
 * Holds one temperature controller's billing for one date, built up by add() from FeeDetails
 * intervals into per-type minute and fee arrays plus a running total. The arrays are indexed by
 * the type codes FEELOW, FEENORMAL and FEEHIGH. Setting the address code or name re-fetches the
 * controller through TempretureController.getTemCon using both current values, so the later of the
 * two calls decides tc. getEnergy and the unit-based orderings in compareTo read tc. The static
 * sortMode is shared by every instance and picks the ordering compareTo uses.
 */
package com.jalroria.fee.data;

import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fee implements Serializable,Comparable<Fee>{

	//低谷、平时、峰时
	public static short FEELOW=0;
	/**
	 * These codes index minutes and fees, so any detail type passed to add() must be 0, 1 or 2 or
	 * the array access throws.
	 */
	public static short FEENORMAL=1;
	public static short FEEHIGH=2;
	
	/**
	 * Replaced on each address or name change; when the lookup yields null, getEnergy returns 0
	 * and the unit-based sorts treat the pair as equal.
	 */
	private TempretureController tc;
	
	private int temConAddrCode;//温控器地址
	private int temConName;//温控器名称
	private Date date;
	private int minutes[]= new int[3];
	private float fees[] =new float[3];
	/**
	 * Grows only through add(); setTotal overwrites it without touching the per-type arrays.
	 */
	private float total;
	private List<FeeDetails> details = new ArrayList<FeeDetails>();
	public short colorOption;

	private String temConAddr1;
	private String temConAddr2;
	private String temConAddr3;
	
	public String toString(){
		// The address code prints in hex, so 255 shows as "ff"; date must be set or formatting
		// fails.
		return Integer.toHexString(temConAddrCode)+":"+DateFormat.getDateInstance().format(date)+":"+total+":"+details;
	}
	
	public int hashCode(){
		// Uses the same two fields as equals, so equal objects hash alike; date must be non-null.
		return temConAddrCode*256+date.hashCode();
	}
	
	public boolean equals(Object obj){
		if(obj instanceof Fee){
			// Two objects match on date and address code alone; name and amounts are ignored.
			if(this.date.equals(((Fee) obj).date)&&this.temConAddrCode==((Fee) obj).temConAddrCode)
				return true;
			else
				return false;
		}
		else
			return false;
		
	}
	public int getTemConAddrCode() {
		return temConAddrCode;
	}

	public void setTemConAddrCode(int temConAddrCode) {
		this.temConAddrCode = temConAddrCode;
		// If setTemConName has not run yet, the lookup uses the name's current value, which is 0
		// by default.
		tc = TempretureController.getTemCon(temConAddrCode, temConName);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int[] getMinutes() {
		return minutes;
	}
	public int getMinute(int i){
		return minutes[i];
	}
	public void setMinutes(int[] minutes) {
		// The array is kept as given, so later changes by the caller show up here.
		this.minutes = minutes;
	}
	public void setMinute(int i,int minute){
		minutes[i]=minute;
	}
	public float[] getFees() {
		return fees;
	}
	public float getFee(int i){
		return fees[i];
	}
	public void setFees(float[] fees) {
		this.fees = fees;
	}
	public void setFee(int i,float fee){
		fees[i]=fee;
	}
	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public List<FeeDetails> getDetails() {
		return details;
	}

	public void setDetails(List<FeeDetails> details) {
		this.details = details;
	}

	public void add(FeeDetails fd){
		details.add(fd);
		// For a detail of type 2 with 30 minutes and fee 1.5, minutes[2] gains 30, fees[2] gains
		// 1.5 and total gains 1.5; getFee recomputes each time it is called.
		minutes[fd.getType()]+=fd.getMinutes();
		fees[fd.getType()]+=fd.getFee();
		total+=fd.getFee();
	}

	public String getTemConAddr1() {
		return temConAddr1;
	}

	public void setTemConAddr1(String temConAddr1) {
		this.temConAddr1 = temConAddr1;
	}

	public String getTemConAddr2() {
		return temConAddr2;
	}

	public void setTemConAddr2(String temConAddr2) {
		this.temConAddr2 = temConAddr2;
	}

	public String getTemConAddr3() {
		return temConAddr3;
	}

	public void setTemConAddr3(String temConAddr3) {
		this.temConAddr3 = temConAddr3;
	}

	public int getColorOption() {
		return colorOption;
	}

	public void setColorOption(short colorOption) {
		this.colorOption = colorOption;
	}

	public int getTemConName() {
		return temConName;
	}

	public void setTemConName(int temConName) {
		this.temConName = temConName;
		tc = TempretureController.getTemCon(temConAddrCode, temConName);
	}

	public static final int SORTBYNO=1;
	public static final int SORTBYUNITENERGY=2;
	public static final int SORTBYUNITPRICE=3;
	/**
	 * Any value other than the three constants makes compareTo return 0 for every pair.
	 */
	public static int sortMode=0;
	
	public static String[] titles={"单元控制箱","温控器","日期","小区名称","楼号","房间号","安装位置","谷时长(分钟)","费用(￥)","平时长(分钟)","费用(￥)","峰时长(分钟)","费用(￥)","能耗(KWh)","单位面积能耗","总价(￥)","单位面积价格(￥/m²)"};
	public static String[] fields = {"TemConAddr","date",null,null,null,"Money0","TimeLong0","Money1","TimeLong1","Money2","TimeLong2"};
	
	//能耗(KWh)：功率×总分钟数/60/1000
	public float getEnergy(){
		// For power 2000 and 90 minutes in total: 2000*90/60000 = 3.0.
		return tc==null?0f:(float)tc.getPowers()*(minutes[0]+minutes[1]+minutes[2])/(60f*1000f);
	}
	@Override
	public int compareTo(Fee o) {
		switch(sortMode){
		case SORTBYNO:
			// Ascending by address code, then by name, using plain subtraction.
			if(this.temConAddrCode==o.temConAddrCode){
				return this.temConName-o.temConName;
			}
			else
				return (this.temConAddrCode-o.temConAddrCode);
		case SORTBYUNITENERGY:
			// A missing controller or zero size on either side counts as a tie.
			if(this.tc==null||o.tc==null||this.tc.getSize()==0f||o.tc.getSize()==0f)
				return 0;
			// Energy per unit of size; the larger value sorts first, so a=2, b=1 returns -1.
			float a=this.getEnergy()/tc.getSize();
			float b=o.getEnergy()/o.tc.getSize();
			if(a==b)
				return 0;
			else
				return (a>b?-1:1);
		case SORTBYUNITPRICE:
			if(this.tc==null||o.tc==null||this.tc.getSize()==0f||o.tc.getSize()==0f)
				return 0;
			// Same descending rule, applied to total price per unit of size.
			a=this.getTotal()/tc.getSize();
			b=o.getTotal()/o.tc.getSize();
			if(a==b)
				return 0;
			else
				return (a>b?-1:1);		}
		return 0;

		
	}

	public TempretureController getTc() {
		return tc;
	}

	public void setTc(TempretureController tc) {
		this.tc = tc;
	}
	
}
