/*
 * Holds one thermostat record, identified by its unit control box address code plus its thermostat
 * number, together with static registries that index records for lookup. putMap files an instance
 * into map when its workstation is "0", otherwise into mapWKS under the workstation name; the
 * getTemCon overloads and getTC read those registries back. equals, hashCode and compareTo look
 * only at the address code and number, so the registries treat two records with the same pair as
 * the same device. copy and getHistoryTem derive new objects from the current field values, and
 * the static title and field arrays describe table columns.
 */
package com.jalroria.TempretureController.data;

import com.jalroria.MvcProperties;
import com.jalroria.historyTem.data.HistoryTem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempretureController implements Serializable, Comparable<TempretureController>{
	public static String [] titles = new String[] {"单元控制箱","温控器","小区名称","楼号","房间号","单元号","楼层","安装位置","功率(W)","面积(m²)","状态","当前端口"};
	public static String [] titlesSimple = new String[] {"单元控制箱","温控器","小区名称","楼号","房间号","安装位置","面积(m²)"};
	public static String [] titlesWKS = new String[] {"单元控制箱","温控器","小区名称","楼号","房间号","单元号","楼层","安装位置","功率","面积(m²)","状态","当前端口","工作站"};
	public static String [] titlesGroup = new String[] {"","序号","单元控制箱","温控器","小区名称","楼号","房间号","单元号","楼层","安装位置","功率","面积(m²)","状态","当前端口"};
	/**
	 * Positionally aligned with the 13 columns of titlesWKS; an empty string marks a column with
	 * no backing property.
	 */
	public static String [] fields = new String [] {"TemConAddrCode","TemConName","TemConAddr1","TemConAddr2","TemConAddr3","","","SetAddr","power","size","","","Workstation"};
	public transient static TempretureController currTC;
	/**
	 * Address code to controllers of workstation "0", filled by putMap; a key may be absent.
	 */
	public transient static Map<Integer, List<TempretureController>> map = new HashMap<Integer, List<TempretureController>>();
	/**
	 * Workstation name, then address code, to controllers installed on that workstation.
	 */
	public transient static Map<String, Map<Integer, List<TempretureController>>> mapWKS = new HashMap<String, Map<Integer, List<TempretureController>>>();
	
	private String TemConAddr1;	//小区名称
	private String TemConAddr2;	//楼号
	private String TemConAddr3;		//房间号
	private String SetAddr;
	private int TemConAddrCode; //单元控制箱地址编码	
	private short TemConName;		//温控器编号
	private short Powers;
	private boolean state = true;
	private String serialPort;
	private short total;
	private String workstation = "0";		//0表示在本工作站安装，否则是工作站名称
	private float  size;
	
	private String groupName;
	private long nextTime;
	
	private byte colorOption;
	private byte count;
	
	

	

	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/**
	 * Linear scan of the box's list for a matching thermostat number; returns null when the box
	 * has no list or no entry matches.
	 */
	public static TempretureController getTemCon(Integer temCode,int no){
		List<TempretureController> list = map.get(temCode);
		if(list == null) {
			return null;
		}
		TempretureController tc = null;
		for(int i = 0; i < list.size();i++) {
			tc = list.get(i);
			if(tc.getTemConName() == no) {
				return tc;
			}
		}
		return null;
	}
	
	public static List<TempretureController> getTemCon(int temCode){
		List<TempretureController> list = map.get(temCode);
		return list;
	}
	
	/**
	 * Returns the first controller registered under the box, or null when there is no list or it
	 * is empty.
	 */
	public static TempretureController getTC(int temCode){
		List<TempretureController> list = map.get(temCode);
		if(list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Workstation "0" is answered from map; any other name goes through mapWKS, returning null at
	 * the first missing level.
	 */
	public static TempretureController getTemCon(String workstation,Integer temCode,int no){
		if(workstation.equals("0")) {
			return getTemCon(temCode, no);
		}
		
		Map<Integer, List<TempretureController>> m = mapWKS.get(workstation);
		if(m == null) {
			return null;
		}
		
		List<TempretureController> l = m.get(temCode);
		if(l == null) {
			return null;
		}
		
		TempretureController tc = null;
		for(int i = 0; i < l.size();i++) {
			tc = l.get(i);
			if(tc.getTemConName() == no) {
				return tc;
			}
		}
		return null;
	}

	/**
	 * Registers this instance, creating the list on first use; an equal entry (same address code
	 * and number) is removed before appending, so re-registering replaces the old object and moves
	 * it to the end of the list.
	 */
	public void putMap() {
		if(workstation.equals("0")) {
			List<TempretureController> l = map.get(TemConAddrCode);
			if(l == null) {
				l = new ArrayList<>();
				map.put(TemConAddrCode, l);
			} else {
				if(l.contains(this)) {
					l.remove(this);
				}
			}
			l.add(this);
			return;
		}
		Map<Integer, List<TempretureController>> m = mapWKS.get(workstation);
		if(m == null) {
			m = new HashMap<Integer, List<TempretureController>>();
			mapWKS.put(workstation, m);
		}
		
		List<TempretureController> l = m.get(TemConAddrCode);
		if(l == null) {
			l = new ArrayList<>();
			m.put(TemConAddrCode, l);
		}
		if(l.contains(this)) {
			l.remove(this);
		}
		l.add(this);
	}
	
	public static List<TempretureController> getTemCon(Integer temCode){
		return map.get(temCode);
	}
	

	public short getTotal() {
		return total;
	}

	public void setTotal(short total) {
		this.total = total;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The address is printed in hex, e.g. code 26 with thermostat 3 starts "1a-3:".
		sb.append(Integer.toHexString(TemConAddrCode));
		sb.append("-");
		sb.append(TemConName);
		sb.append(":");
		sb.append(TemConAddr1);
		sb.append("-");
		sb.append(TemConAddr2);
		sb.append("-");
		sb.append(TemConAddr3);
		// Power and state are shown only for a non-zero thermostat number.
		sb.append(getTemConName() == 0? "" : " 功率："+Powers + (TemConName==0 ? "" : (state ? " 正常" : " 不可用")));
		sb.append(",");
		sb.append(workstation);
		sb.append(",");
		sb.append(serialPort);

		return sb.toString();
	}
	
	public static void main(String[] args) {
	}
	
	
	
	
	
	public static String[] getTitles() {
		return titles;
	}
	public static void setTitles(String[] titles) {
		TempretureController.titles = titles;
	}
	public static String[] getFields() {
		return fields;
	}
	public static void setFields(String[] fields) {
		TempretureController.fields = fields;
	}
	public String getTemConAddr1() {
		return TemConAddr1;
	}
	public void setTemConAddr1(String temConAddr1) {
		TemConAddr1 = temConAddr1;
	}
	public String getTemConAddr2() {
		return TemConAddr2;
	}
	public void setTemConAddr2(String temConAddr2) {
		TemConAddr2 = temConAddr2;
	}
	public String getTemConAddr3() {
		return TemConAddr3;
	}
	public void setTemConAddr3(String temConAddr3) {
		TemConAddr3 = temConAddr3;
	}
	public int getTemConAddrCode() {
		return TemConAddrCode;
	}
	public void setTemConAddrCode(int temConAddrCode) {
		TemConAddrCode = temConAddrCode;
	}
	public short getTemConName() {
		return TemConName;
	}
	public void setTemConName(short temConName) {
		TemConName = temConName;
	}
	public short getPowers() {
		return Powers;
	}
	public void setPowers(short powers) {
		Powers = powers;
	}
	public String getSerialPort() {
		return serialPort;
	}
	public void setSerialPort(String serialPort) {
		this.serialPort = serialPort;
	}

	/**
	 * 地址的高八位
	 */
	public byte getAddrH8(){
		return MvcProperties.getHiBYTE(TemConAddrCode);
	}
	
	/**
	 * 地址的低八位
	 */
	public byte getAddrL8() {
		return MvcProperties.getLowBYTE(TemConAddrCode);
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals; e.g. code 0x12 and thermostat 3 give 0x1203, which is 4611.
		return (TemConAddrCode << 8) + TemConName; 
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof TempretureController) {
			if(this.TemConAddrCode == ((TempretureController)obj).TemConAddrCode
			&& this.TemConName == ((TempretureController)obj).TemConName) {
				return true;
			}
			return false;
		}
		return false;
	}


	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
	
	/**
	 * Carries the address, location, power, port, workstation and size; state restarts at true,
	 * and group name, next time, color option, count and total keep their defaults.
	 */
	public TempretureController copy() {
		TempretureController tc = new TempretureController();
		tc.SetAddr = this.SetAddr;
		tc.Powers = this.Powers;
		tc.serialPort = this.serialPort;
		tc.TemConAddr1 = this.TemConAddr1;
		tc.TemConAddr2 = this.TemConAddr2;
		tc.TemConAddr3 = this.TemConAddr3;
		tc.TemConAddrCode = this.TemConAddrCode;
		tc.TemConName = this.TemConName;
		tc.workstation = this.workstation;
		tc.serialPort = this.serialPort;
		tc.size = this.size;
		
		return tc;
		
	}

	public int getColorOption() {
		return colorOption;
	}

	public void setColorOption(byte colorOption) {
		this.colorOption = colorOption;
	}
	
	/**
	 * Snapshots identity, location and color option into a history entry stamped with the current
	 * time.
	 */
	public HistoryTem getHistoryTem() {
		HistoryTem ht = new HistoryTem();
		ht.setTemConName(this.TemConName);
		ht.setTemConAddr1(this.TemConAddr1);
		ht.setTemConAddr2(this.TemConAddr2);
		ht.setTemConAddr3(this.TemConAddr3);
		ht.setSetAddr(this.SetAddr);
		ht.setTemConAddrCode(this.TemConAddrCode);
		ht.setColorOption(this.colorOption);
		ht.setDate(new Date());
		return ht;
	}

	public byte getCount() {
		return count;
	}

	public void setCount(byte count) {
		this.count = count;
	}
	

	public String getSetAddr() {
		return SetAddr;
	}

	public void setSetAddr(String setAddr) {
		SetAddr = setAddr;
	}

	@Override
	public int compareTo(TempretureController tc) {
		// Orders by address code first, then by thermostat number within one box.
		return TemConAddrCode == tc.TemConAddrCode ? TemConName - tc.TemConName : TemConAddrCode - tc.TemConAddrCode;
	}

	public String getWorkstation() {
		return workstation;
	}

	public void setWorkstation(String workstation) {
		this.workstation = workstation;
	}
	
	
	
}
