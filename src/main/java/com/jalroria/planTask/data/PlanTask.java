/*
 * Serializable record for one plan task: the target address code and controller number, task type,
 * run mode, user, time string and state, plus a transient Timer and a display colour option. The
 * static titles and fields arrays are parallel, so one index pairs a column caption with its
 * property name, which the search lookup relies on. Each new instance gets a sequence number from
 * a static counter that only toString shows. Ordering goes by address code, then controller
 * number, then time string.
 */
package com.jalroria.planTask.data;

import java.io.Serializable;
import java.util.Timer;

public class PlanTask implements Serializable,Comparable<PlanTask>{
	private int no;
	/**
	 * Shared across all instances, giving each one a creation order number starting at 0.
	 */
	private static int count=0;
	private int ptNo;
	private int ptTemConAddrCode;
	private int ptTemConName;
	private int ptType;
	private int ptMode;
	private String ptUserName;
	private String ptTime;
	private String ptState;
	/**
	 * Transient, so a deserialized task has no timer.
	 */
	transient  Timer timer;
                                      
	private byte colorOption=0;
	
	public static String []titles={"序号","单元控制箱号","温控器号","任务","执行模式","用户","执行时间","状态"};
	public static String []fields={"ptNo","ptTemConAddrCode","ptTemConName","ptType","ptMode","ptUserName","ptTime","ptState"};
	public static String []modes={"0:一次执行","1:每天执行","2:周一至周五执行","3:周一至周六执行"};

	public PlanTask(){
		no=count++;
	}
	public static void main(String arg[]) {

	}
	
	@Override
	public int hashCode(){
		return ptNo;
	}
	
	@Override
	public boolean equals(Object obj){
		// Returns false only when ptNo differs and either ptTime is a different reference or
		// ptType differs; any two tasks with the same ptNo are equal.
		if(obj instanceof PlanTask)
		if(ptNo!=((PlanTask)obj).ptNo
		&&(ptTime!=((PlanTask)obj).ptTime||ptType!=((PlanTask)obj).ptType)
		)
			return false;
		else return true;
		else	return false;
		
	}

	@Override
	public String toString(){
	  return no+"-"+ptNo+":"+ptTemConAddrCode+","+ptTemConName+","+ptType+","+ptMode+","+ptUserName+","+ptTime+","+ptState;
	}
	public int getPtNo() {
		return ptNo;
	}

	public void setPtNo(int ptNo) {
		this.ptNo = ptNo;
	}


	public int getPtMode() {
		return ptMode;
	}

	public void setPtMode(int ptMode) {
		// Values outside the modes range fall back to 0; with four modes, 4 or -1 both become 0.
		if(ptMode<modes.length&&ptMode>=0)
		this.ptMode = ptMode;
		else this.ptMode=0;
	}

	public String getPtTime() {
		return ptTime;
	}

	public void setPtTime(String ptTime) {
		this.ptTime = ptTime;
	}

	public String getPtUserName() {
		return ptUserName;
	}

	public void setPtUserName(String ptUserName) {
		this.ptUserName = ptUserName;
	}

	public static String[] getTitles() {
		return titles;
	}

	public static void setTitles(String[] titles) {
		PlanTask.titles = titles;
	}

	public int getPtTemConAddrCode() {
		return ptTemConAddrCode;
	}

	public void setPtTemConAddrCode(int ptTemConAddrCode) {
		this.ptTemConAddrCode = ptTemConAddrCode;
	}

	public int getPtTemConName() {
		return ptTemConName;
	}

	public void setPtTemConName(int ptTemConName) {
		this.ptTemConName = ptTemConName;
	}

	public int getPtType() {
		return ptType;
	}

	public void setPtType(int ptType) {
		this.ptType = ptType;
	}

	public String getPtState() {
		return ptState;
	}

	public void setPtState(String ptState) {
		this.ptState = ptState;
	}
	
	

	public Timer getTimer() {
		return timer;
	}
	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public byte getColorOption() {
		return colorOption;
	}
	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	/**
	 * Copies the stored fields from pt into this object and returns this; no, timer and
	 * colorOption are kept.
	 */
	public PlanTask copy(PlanTask pt){
		this.ptMode=pt.ptMode;
		this.ptNo=pt.ptNo;
		this.ptState=pt.ptState;
		this.ptTemConAddrCode=pt.ptTemConAddrCode;
		this.ptTemConName=pt.ptTemConName;
		this.ptTime=pt.ptTime;
		this.ptType=pt.ptType;
		this.ptUserName=pt.ptUserName;
		return this;
	}
	
	@Override
	public int compareTo(PlanTask pt){
	   // A null argument or an equal ptNo compares as equal; otherwise times are compared as
	   // strings only when address code and controller number both match.
	   if(pt==null) return 0;
	   if(this.ptNo==pt.ptNo) return 0;
	   if(this.ptTemConAddrCode==pt.ptTemConAddrCode){
		   if(this.ptTemConName==pt.ptTemConName)
		       return this.ptTime.compareTo(pt.ptTime);
		   else return this.ptTemConName-pt.ptTemConName;
	   }
	   else
	   return this.ptTemConAddrCode-pt.ptTemConAddrCode;	   
	 }
}
