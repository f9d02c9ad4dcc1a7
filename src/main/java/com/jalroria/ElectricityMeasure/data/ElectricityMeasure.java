/*
 * Holds one electricity meter reading: the meter's numeric code, its address and install-location
 * text, three rate measures with a total, and the reading time. Static column titles and field
 * names are kept here for tables and search combos. Readings sort by meter code and then by
 * reading time. Equality looks at the meter code alone, so two readings of the same meter taken at
 * different times are equal.
 */
package com.jalroria.ElectricityMeasure.data;

import java.io.Serializable;
import java.util.Date;

public class ElectricityMeasure implements Comparable<ElectricityMeasure>,
		Serializable {
	private int addrCode;
	private String emAddr;
	private String emSet;
	private float measure1;
	private float measure2;
	private float measure3;
	/**
	 * Starts at -1 rather than 0 until a caller sets it, and clone and copy carry that value over
	 * unchanged.
	 */
	private float total = -1;
	private Date emDate;
	public static String[] titles = { "小区名称", "电能表地址", "安装位置", "峰", "谷", "平",
			" 总计", "时间" };
	/**
	 * Refers to the same array object as titles, so changing an element through one is seen
	 * through the other.
	 */
	public static String[] titlesSearch = titles;
	public static String[] fields = { "emaddr", "addrcode", "emset",
			"measure1", "measure2", "measure3", "total", "emdate" };
    /**
     * Joins the fields in declaration order with commas and adds a trailing comma; colorOption is
     * left out. For example, code 5 with measures 1.0, 2.0 and 3.0 and total -1 gives
     * "5,addr,set,1.0,2.0,3.0,-1.0,date," where date is the Date's own toString.
     */
    public String toString(){
    	StringBuffer sb=new StringBuffer();
    	sb.append(addrCode);
    	sb.append(",");
    	sb.append(emAddr);
    	sb.append(",");
    	sb.append(emSet);
    	sb.append(",");
    	sb.append(measure1);
    	sb.append(",");
    	sb.append(measure2);
    	sb.append(",");
    	sb.append(measure3);
    	sb.append(",");
    	sb.append(total);
    	sb.append(",");
    	sb.append(emDate);
    	sb.append(",");
    	return sb.toString();
    }
	
	
	public String getEmAddr() {
		return emAddr;
	}

	public void setEmAddr(String emAddr) {
		this.emAddr = emAddr;
	}

	public String getEmSet() {
		return emSet;
	}

	public void setEmSet(String emSet) {
		this.emSet = emSet;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getMeasure1() {
		return measure1;
	}

	public void setMeasure1(float measure1) {
		this.measure1 = measure1;
	}

	public float getMeasure2() {
		return measure2;
	}

	public void setMeasure2(float measure2) {
		this.measure2 = measure2;
	}

	public float getMeasure3() {
		return measure3;
	}

	public void setMeasure3(float measure3) {
		this.measure3 = measure3;
	}

	public int getAddrCode() {
		return addrCode;
	}

	public void setAddrCode(int addrCode) {
		this.addrCode = addrCode;
	}

	private byte colorOption;

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	/**
	 * Builds a new instance field by field instead of calling Object.clone. The Date reference is
	 * shared rather than copied, so mutating that Date affects both objects.
	 */
	public ElectricityMeasure clone() {
		ElectricityMeasure inst = new ElectricityMeasure();
		inst.setAddrCode(this.addrCode);
		inst.setColorOption(this.colorOption);
		inst.setMeasure1(this.measure1);
		inst.setMeasure2(this.measure2);
		inst.setMeasure3(this.measure3);
		inst.setTotal(this.total);
		inst.setEmDate(emDate);
		inst.setEmAddr(this.emAddr);
		inst.setEmSet(this.emSet);
		return inst;
	}

	/**
	 * Copies the values of e; empty address, location and date are not taken over.
	 */
	public void copy(ElectricityMeasure e) {
		// The numbers and colorOption are always overwritten, even with zero. Only the text fields
		// and the date are guarded, so copying from an object with emAddr "" and emDate null keeps
		// this object's existing address and date.
		this.addrCode = e.addrCode;
		this.colorOption = e.colorOption;
		if (e.emAddr != null && !e.emAddr.equals(""))
			this.emAddr = e.emAddr;
		if (e.emSet != null && !e.emSet.equals(""))
			this.emSet = e.emSet;
		if (e.emDate != null)
			this.emDate = e.emDate;
		this.measure1 = e.measure1;
		this.measure2 = e.measure2;
		this.measure3 = e.measure3;
		this.total = e.total;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ElectricityMeasure) {
			if (this.addrCode == ((ElectricityMeasure) obj).addrCode){
				return true;
			}else{
				return false;
			}
				
		}
		return false;
	}

	public Date getEmDate() {
		return emDate;
	}

	public void setEmDate(Date date) {
		this.emDate = date;
	}

	/**
	 * Compares by the difference of the meter codes, so code 3 against code 5 gives -2. Only when
	 * the codes are equal does it fall back to the reading dates, and both dates must then be
	 * non-null.
	 */
	public int compareTo(ElectricityMeasure em) {
		 int ii=this.addrCode-em.addrCode;
		if(ii==0){
			return this.emDate.compareTo(em.emDate);
		}
		return ii;
	}

}
