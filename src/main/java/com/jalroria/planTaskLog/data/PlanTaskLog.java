/*
 * A serializable record of one start or stop operation sent to a temperature controller, holding
 * its box address, controller number, result, time, user and row color. The Directive constructor
 * fills the address, the controller number and the current time, and the setters fill the rest.
 * Equality and hashing use only the address, the controller number and the time. The static string
 * arrays supply display headings and search field names.
 */
package com.jalroria.planTaskLog.data;

import com.jalroria.directive.Directive;

import java.io.Serializable;
import java.util.Date;

public class PlanTaskLog implements Serializable{
	private int no;//序号
	private int temConAddrCode;//单元控制箱地址编码（2字节）
	private int temConName;//温控器编号（1字节）
	private static short directive=0xBA;//指令（1字节）
	private byte type;//操作类型，0：停止，1：启动（1字节）
	private byte directiveResult;//指令执行结果（1字节）
	private Date directiveTime;//指令执行时间
	private String user;//操作用户名
	private byte colorOption;//行颜色设置，用于自动填充颜色（1字节）
	
	public static String[] start={"停止","启动"};
	public static String[] titles={"序号","单元控制箱","温控器编号","小区号","楼号","房间号","安装位置","操作","结果","用户","时间"};
	/**
	 * titlesSearch and fields both hold seven entries that line up by position, heading for
	 * heading.
	 */
	public static String[] titlesSearch={"序号","单元控制箱","温控器编号","操作","结果","用户","时间"};
	public static String[] fields={"ptlNo","ptlTemConAddrCode","ptlTemConName","ptlType","ptlResult","ptlUserName","ptlTime"};
	
	public PlanTaskLog(Directive dir) {
		super();
		// Joins the high and low address bytes into one 16-bit code, keeping only the low 8 bits
		// of each; for example high 0x01 and low 0xF4 give 0x01F4, which is 500.
		this.temConAddrCode=(dir.getAddrH()&0xff)<<8|(dir.getAddrL()&0xff);
		this.temConName=dir.getNo();
		this.directiveTime=new Date();
	}
	
	public PlanTaskLog() {}
	@Override
	public int hashCode(){
		// Uses the same three fields as equals so equal records hash alike; directiveTime must be
		// set first, and the no-argument constructor does not set it.
		return (temConAddrCode<<8|(temConName&0xff))*this.directiveTime.hashCode();
	}
	
	public boolean equals(Object obj){
		if(obj instanceof PlanTaskLog){
			PlanTaskLog ptl=(PlanTaskLog)obj;
			if(this.temConAddrCode==ptl.temConAddrCode&&this.temConName==ptl.temConName&&
					this.directiveTime.equals(ptl.directiveTime)){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}
	public String toString(){
		// type indexes start, so it must be 0 or 1 here.
		return "PlanTaskLog: "+no+":"+temConAddrCode+","+temConName+","+start[type];
	}
	
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public int getTemConAddrCode() {
		return temConAddrCode;
	}
	public void setTemConAddrCode(int temConAddrCode) {
		this.temConAddrCode = temConAddrCode;
	}
	public int getTemConName() {
		return temConName;
	}
	public void setTemConName(int temConName) {
		this.temConName = temConName;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public byte getDirectiveResult() {
		return directiveResult;
	}
	public void setDirectiveResult(byte directiveResult) {
		this.directiveResult = directiveResult;
	}
	public Date getDirectiveTime() {
		return directiveTime;
	}
	public void setDirectiveTime(Date directiveTime) {
		this.directiveTime = directiveTime;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public byte getColorOption() {
		return colorOption;
	}
	public void setColorOption(byte colorO) {
		this.colorOption = colorO;
	}
	
	
	
	
}
