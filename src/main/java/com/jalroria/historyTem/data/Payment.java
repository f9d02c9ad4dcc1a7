/*
 * Records one payment entry for a unit control box: the amounts due, paid and unpaid, a state
 * code, the operator name and a date. Equality and hash come only from the box address, so a set
 * or map keyed by Payment keeps one entry per box. clone() builds a new object and copy() fills an
 * existing one, and both take all seven fields.
 */
package com.jalroria.historyTem.data;

import java.io.Serializable;
import java.util.Date;

public class Payment implements Serializable{
	// 按加 hashCode 前的值固定，与未升级的服务器、工作站互通
	private static final long serialVersionUID = 5794074016657833723L;
	private int temConAddr;//单元控制机地址
	private Date date; 
	private float payedDue;
	private float payed;
	private float notpayed;
	private int state;//0-nopayed,1-payed,2-payedPart
	private String opee1; //操作员
	
	public static  String  titles[] = {"付款编号","单元控制箱","日期","应付","已付","缴费情况","经手人","当前状态"};
	/**
	 * Indexed by state: NOTPAYED, PAYED and PAYPARTLY below are 0, 1 and 2, matching these three
	 * labels in order.
	 */
	public static  String  payStates[] = {"未缴","已缴","部分"};
	
    public final static int NOTPAYED= 0;
    public final static int PAYED= 1;
    public final static int PAYPARTLY= 2; 
	public  Payment clone() {
		Payment pay = new Payment();
		pay.temConAddr = temConAddr;
		pay.notpayed  = notpayed;
		pay.date = date ;
		pay.payed = payed;
		pay.payedDue = payedDue;
		pay.opee1 = opee1;
		pay.state = state;
		return pay;
	}	
	
    /**
     * Date, amounts and state are ignored, so two payments for the same box are equal even when
     * they fall on different days.
     */
    public boolean equals(Object o){
    	if(o instanceof Payment) {
    		Payment item = (Payment)o;
    		if(this.temConAddr == item.temConAddr ){
    			return true;
    		}else{
    			return false;
    		}
    	}else {
    		return false;
    	}
    }

    @Override
    public int hashCode() {
    	// Hashes the address alone, in step with equals.
    	return temConAddr;
    }

	@Override
	public String toString() {
		return temConAddr + ":"+ state;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getOpee1() {
		return opee1;
	}
	public void setOpee1(String opee1) {
		this.opee1 = opee1;
	}
	public int getTemConAddr() {
		return temConAddr;
	}
	
	public void setTemConAddr(int temConAddr) {
		this.temConAddr = temConAddr;
	}
	public float getPayedDue() {
		return payedDue;
	}
	public void setPayedDue(float payedDue) {
		this.payedDue = payedDue;
	}
	public float getPayed() {
		return payed;
	}
	public void setPayed(float payed) {
		this.payed = payed;
	}
	public float getNotpayed() {
		return notpayed;
	}
	public void setNotpayed(float notpayed) {
		this.notpayed = notpayed;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * Reads the same fields clone() copies, through the getters; the Date object is shared with p.
	 */
	public void copy(Payment p) {
		temConAddr = p.getTemConAddr();
		state = p.getState();
		date = p.getDate();
		opee1 = p.getOpee1();
		payed = p.getPayed();
		payedDue = p.getPayedDue();
		notpayed = p.getNotpayed();
	}	
	
}
