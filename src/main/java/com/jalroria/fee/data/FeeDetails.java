/*
 * Describes one billed interval for a controller: start and end times, minutes, tariff type, power
 * and unit price. The fee is computed on demand from minutes, unit price and power. Setting the
 * address code also copies power and install address from the controller lookup. copy() builds a
 * field-by-field duplicate.
 */
package com.jalroria.fee.data;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import java.io.Serializable;
import java.util.Date;

public class FeeDetails implements Serializable{

	private int temConAddrCode;
	private int temConName;
	private Date from;
	private Date to;
	private int Minutes;
	/**
	 * Indexes Fee's per-type arrays and MvcProperties.fees in toString.
	 */
	private short type;
	/**
	 * Overwritten on every getFee call, so it holds whatever value was last computed.
	 */
	private float fee;
	private int power;
	private String setAddr;
	private float unitPrice;
	private int colorOption=0;
	
	public String toString(){
		return temConAddrCode+"-"+temConName+":"+from+":"+MvcProperties.fees[type]+"*"+(float)Minutes/60f+"*"+power+"="+getFee();
	}
	
	public int getTemConAddrCode() {
		return temConAddrCode;
	}

	public void setTemConAddrCode(int temConAddrCode,int temConName) {
		this.temConAddrCode = temConAddrCode;
		this.temConName = temConName;
		// When the lookup returns null, power and setAddr keep their earlier values.
		TempretureController tc = TempretureController.getTemCon(temConAddrCode, temConName);

		if(tc!=null){
			this.power = tc.getPowers();
			this.setAddr=tc.getSetAddr();
		}
	}


	public int getTemConName() {
		return temConName;
	}

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public int getMinutes() {
		return Minutes;
	}

	public void setMinutes(int minutes) {
		Minutes = minutes;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public static String[] titles={"单元控制箱","温控器","安装位置","开始时间","结束时间","时长(分钟)","功率","单价","费用"};
	public static String[] titlesExcel={" 细目:","序号","单元控制箱","温控器","开始时间","结束时间","时长(分钟)","单价","功率","费用"};
	public float getFee(){
		// Hours times price times power over 1000; 90 minutes, price 0.5 and power 2000 give
		// 1.5*0.5*2000/1000 = 1.5.
		fee = ((float)Minutes/60f) * unitPrice * power/1000;
		return fee;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		// Overrides the value taken from the lookup; getFee uses whichever was set last.
		this.power = power;
	}

	public String getSetAddr() {
		return setAddr;
	}

	public void setSetAddr(String setAddr) {
		this.setAddr = setAddr;
	}

	public float getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	public FeeDetails copy(){
		FeeDetails fd = new FeeDetails();
		fd.temConAddrCode=this.temConAddrCode;
		fd.temConName=this.temConName;
		// The Date objects are shared with the source, so changing one also changes the copy.
		fd.from=this.from;
		fd.to=this.to;
		fd.setAddr=this.setAddr;
		fd.Minutes=this.Minutes;
		fd.fee=this.fee;
		fd.power=this.power;
		fd.unitPrice=this.unitPrice;
		fd.type=this.type;
		fd.colorOption=this.colorOption;
		return fd;
	}

	public int getColorOption() {
		return colorOption;
	}

	public void setColorOption(int colorOption) {
		this.colorOption = colorOption;
	}
	
}
