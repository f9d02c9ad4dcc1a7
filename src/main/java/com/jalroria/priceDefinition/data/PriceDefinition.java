/*
 * Holds one time-of-day electricity price band: a type index, start and end hour and minute, a day
 * value and a price. Static label and field-name arrays supply table headers and search columns.
 * Start and end can be read as H:M:0 text, as millisecond offsets within a day, or joined to a
 * given date as a Date.
 */
package com.jalroria.priceDefinition.data;

import com.jalroria.MvcProperties;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class PriceDefinition implements Serializable{
	private int num;
	private int type;// 电价类型
	private int fromHour;
	private int fromMinute;
	private int toHour;
	private int toMinute;
	private int day;
	private float price;
	private String fromTime;
	private String toTime;
	private byte colorOption;//颜色选择
	/**
	 * Column headers, in the same order as the cells TableModelPriceDefinition.getValueAt returns.
	 */
	public static String[] titles = { "序号", "类型", "起始时间", "结束时间", "电价(元)" };
	public static String[] titlesSearch = { "序号", "类型", "电价" };
	public static String[] fieldsSearch = { "num", "type", "price" };
	/**
	 * Labels indexed by type, so the table lookup needs type between 0 and 2.
	 */
	public static String[] types = { "谷", "平", "峰" };

	public static void main(String[] args) {
	}

	public static String[] fields = { "num", "type", "fromHour",
			"fromMinute", "toHour", "toMinute", "price" };
	

	/**
	 * Only the start hour and minute are compared, so bands that differ in end, type or price but
	 * share a start are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PriceDefinition) {
			if (this.fromHour == ((PriceDefinition) obj).fromHour
					&& this.fromMinute == ((PriceDefinition) obj).fromMinute)
				return true;
			else
				return false;
		} 
			return false;

	}

	@Override
	public String toString() {
		return num + ":" + type + "," + fromHour + ","
				+ fromMinute +","+toHour+","+toMinute+","+day;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	/**
	 * Also overwrites price with MvcProperties.fees[type], so type must index fees, and a later
	 * setPrice replaces that price.
	 */
	public void setType(int type) {
		this.type = type;
		this.price=MvcProperties.fees[type];
	}

	public int getFromHour() {
		return fromHour;
	}

	public void setFromHour(int fromHour) {
		this.fromHour = fromHour;
	}

	public int getFromMinute() {
		return fromMinute;
	}

	public void setFromMinute(int fromMinute) {
		this.fromMinute = fromMinute;
	}

	public int getToHour() {
		return toHour;
	}

	public void setToHour(int toHour) {
		this.toHour = toHour;
	}

	public int getToMinute() {
		return toMinute;
	}

	public void setToMinute(int toMinute) {
		this.toMinute = toMinute;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getFromTime() {
		// Not zero-padded: 8:05 gives "8:5:0".
		return fromHour + ":" + fromMinute + ":" + 0;
	}

	public Date getFromTime(Date date) {
		DateFormat df = DateFormat.getDateInstance();
		String s = fromHour + ":" + fromMinute + ":" + 0;
		try {
			// Joins the date's default-locale date text with H:M:0 and parses it with the
			// default-locale date-time format; returns null if that text does not parse.
			return DateFormat.getDateTimeInstance().parse(df.format(date) + " " + s);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	public Date getToTime(Date date) {
		DateFormat df = DateFormat.getDateInstance();
		String s = toHour + ":" + toMinute + ":" + 0;
		try {
			return DateFormat.getDateTimeInstance().parse(df.format(date) + " " + s);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toHour + ":" + toMinute + ":" + 0;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
	public long getTimeFrom(){
		return fromHour*3600l*1000l+fromMinute*60*1000;
	}
	public long getTimeTo(){
		// An end of 0:00 is read as midnight at the end of the day: 24 × 3,600,000 = 86,400,000
		// ms, while any other end counts from the start of the day.
		return (this.toHour==0&&this.toMinute==0?24:toHour)*3600l*1000l+toMinute*60*1000;
	}
	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
