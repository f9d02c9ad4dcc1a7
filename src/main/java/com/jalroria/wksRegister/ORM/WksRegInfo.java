/*
 * Holds one workstation registration record, mostly as strings, with getters and setters to move
 * it between the registration table and storage. The static titles array gives ten display headers
 * and DBtitles gives the matching field names, paired by index. A record is filled either field by
 * field through the setters or in one step by copy, which reads the current values from the
 * MachineCode singleton. The registration time is stamped lazily, so a record always reports one.
 */
package com.jalroria.wksRegister.ORM;

import com.jalroria.client.MachineCode;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class WksRegInfo implements Serializable {
	private String mac; // 以太网唯一标识
	private String machineCode; // 机器码
	private String date; // 软件截至日期
	private String nodeNumber; // 允许设备点数
	private String useNumber; // 允许设备使用次数
	private String registerCode; // 注册码
	private String mode; // 运行模式
	private String user;
	private String dateOp;
	private int t1;
	private String t3;
	private String t2;
	private byte colorOption;

	public byte getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}

	/**
	 * Display headers; entry i labels the field named at DBtitles[i], e.g. index 3 pairs 截止日期 with
	 * date.
	 */
	public static String[] titles = { "编号", "MAC地址", "机器码", "截止日期", "点数", "使用次数", "注册码", "运行模式", "用户", "注册日期" };

	/**
	 * Twelve names against ten headers: the last two, t2 and t3, have no display header.
	 */
	public static String[] DBtitles = { "t1", "mac", "machineCode", "date",
			"nodeNumber", "useNumber", "registerCode", "mode", "user",
			"dateOp", "t2", "t3", };

	/**
	 * Joins mac through dateOp with commas, then t1 and t2; t3 and colorOption are left out. The
	 * raw dateOp field is used rather than getDateOp, so an unset one and any other null field
	 * print as "null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(mac).append(",");
		sb.append(machineCode).append(",");
		sb.append(date).append(",");
		sb.append(nodeNumber).append(",");
		sb.append(useNumber).append(",");
		sb.append(registerCode).append(",");
		sb.append(mode).append(",");
		sb.append(user).append(",");
		sb.append(dateOp).append(",");
		sb.append(t1).append(",");
		sb.append(t2);
		return sb.toString();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNodeNumber() {
		return nodeNumber;
	}

	public void setNodeNumber(String nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	public String getUseNumber() {
		return useNumber;
	}

	public void setUseNumber(String useNumber) {
		this.useNumber = useNumber;
	}

	public String getRegisterCode() {
		return registerCode;
	}

	public void setRegisterCode(String registerCode) {
		this.registerCode = registerCode;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * The first call on an unset record stores the current date and time in the default locale
	 * format, so later calls return that same stamp rather than a fresh one.
	 */
	public String getDateOp() {
		if (dateOp == null)
			dateOp = DateFormat.getDateTimeInstance().format(new Date());
		return dateOp;
	}

	public void setDateOp(String dateOp) {
		this.dateOp = dateOp;
	}

	public String getT3() {
		return t3;
	}

	public void setT3(String t3) {
		this.t3 = t3;
	}

	public int getT1() {
		return t1;
	}

	public void setT1(int t1) {
		this.t1 = t1;
	}

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	/**
	 * Overwrites the licence fields from the machine's values and stamps dateOp with the current
	 * time; user, t1, t2, t3 and colorOption keep their prior values.
	 */
	public void copy() {
		MachineCode mc = MachineCode.getInstance();
		System.out.println("WksRegInfo.copy:mc=" + mc);
		this.date = mc.getDate();
		this.dateOp = DateFormat.getDateTimeInstance().format(new Date());
		this.mac = mc.getMac();
		this.machineCode = mc.getMachineCode();
		this.mode = mc.getMode();
		this.nodeNumber = mc.getNodeNumber();
		this.registerCode = mc.getRegisterCode();
		this.useNumber = mc.getUseNumber();
	}
}
