/*
 * Holds one customer or vendor record as string fields, with parallel label and column-name arrays
 * for display and storage. Equality and hashing rest on CustId alone, while natural ordering rests
 * on CustName, so hashing and sorting key on different fields.
 */
package com.jalroria.customer.ORM;

import java.io.Serializable;

public class Customer implements Serializable,Comparable<Customer> {
	private String CustId;
	private String CustType;
	private String CustName;
	private String CustAddr;
	private String CustTel;
	private String CustQQ;
	private String CustEmail;
	private String CustMobile;
	private String CustEmployee;
	private String t1;
	private String t2;
	private String t3;
	/**
	 * Being transient, this byte is not written by Java serialization and reads back as 0 after
	 * deserialization.
	 */
	private transient byte colorOption;

	public byte getColorOption() {
		return colorOption;
	}
	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	} 

	/**
	 * The nine labels line up by index with titlesDB, so a label's position gives the matching
	 * column name.
	 */
	public static String[] titles={"厂商号","厂商类别","厂商名","厂商地址","厂商电话","厂商QQ","厂商Email","厂商移动电话","联系人"};
	public static String[] titlesDB={"CustId","CustType","CustName","CustAddr","CustTel","CustQQ","CustEmail","CustMobile","CustEmployee"};
	public static String[] custTypes={"工程商","终极用户","示例厂家"};
	public static int CUSTENGINEERING=0;
	public static int CUSTFINAL=1;
	
	public String getCustId() {
		return CustId;
	}
	public void setCustId(String custId) {
		this.CustId = custId;
	}
	public String getCustType() {
		return CustType;
	}
	public void setCustType(String custType) {
		this.CustType = custType;
	}
	public String getCustName() {
		return CustName;
	}
	public void setCustName(String custName) {
		this.CustName = custName;
	}
	public String getCustAddr() {
		return CustAddr;
	}
	public void setCustAddr(String custAddr) {
		this.CustAddr = custAddr;
	}
	public String getCustTel() {
		return CustTel;
	}
	public void setCustTel(String custTel) {
		this.CustTel = custTel;
	}
	public String getCustEmail() {
		return CustEmail;
	}
	public void setCustEmail(String custEmail) {
		this.CustEmail = custEmail;
	}
	public String getCustMobile() {
		return CustMobile;
	}
	public void setCustMobile(String custMobile) {
		this.CustMobile = custMobile;
	}
	public String getCustEmployee() {
		return CustEmployee;
	}
	public void setCustEmployee(String custEmployee) {
		this.CustEmployee = custEmployee;
	}
	public String getT1() {
		return t1;
	}
	public void setT1(String t1) {
		this.t1 = t1;
	}
	public String getT2() {
		return t2;
	}
	public void setT2(String t2) {
		this.t2 = t2;
	}
	public String getT3() {
		return t3;
	}
	public void setT3(String t3) {
		this.t3 = t3;
	}
	public String getCustQQ() {
		return CustQQ;
	}
	public void setCustQQ(String custQQ) {
		this.CustQQ = custQQ;
	}

	@Override
	public int hashCode(){
		return CustId.hashCode();
	}
	@Override
	public boolean equals(Object obj){
		if(obj instanceof Customer){
			return CustId.equals(((Customer)obj).CustId);
		}else if(obj instanceof String){
			return CustId.equals((String)obj);
		}else{
			return false;
		}
	}	
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append(CustId);sb.append("-");
		sb.append(CustType);sb.append("-");
		sb.append(CustName);sb.append("-");
		sb.append(CustAddr);sb.append("-");
		sb.append(CustTel);sb.append("-");
		sb.append(CustQQ);sb.append("-");
		sb.append(CustEmail);sb.append("-");
		sb.append(CustMobile);sb.append("-");
		sb.append(CustEmployee);sb.append("-");
		sb.append(t1);sb.append("-");
		sb.append(t2);sb.append("-");
		sb.append(t3);sb.append("-");			
		return sb.toString();
	}

	@Override
	public int compareTo(Customer cust) {
		return CustName.compareTo(cust.CustName);
	}
}
