/*
 * Describes one online DTU: id, phone number, four-part dynamic IP, last connect time and last
 * send/receive time; the two natives report how many DTUs are online and return them as an array,
 * which DtuServer.main polls.
 */
package com.jalroria.GPRS;

public class DtuInfo {
	public native int DSGetDtuCount();
	public native DtuInfo[] DSGetDtuArray();
	private String dtuId;
	private String phoneNo;
	private short[] dynIp;
	private long conn_time;         //最后一次连接时间
	private long refresh_time;      //最后一次收发数据时间
	public static String[] title = {"Dtu_ID", "电话号码", "动态IP", "最后连接时间", "最后收发数据时间"};
	@Override
	public String toString(){
		StringBuffer bf = new StringBuffer();
		bf.append(dtuId);bf.append(":");
		bf.append(phoneNo);bf.append(",");
		
		bf.append(getDynIptoString());bf.append(",");
		
		bf.append(conn_time);bf.append(",");
		
		bf.append(refresh_time);
		return bf.toString();
	}
	public String getDtuId() {
		return dtuId;
	}
	public void setDtuId(String dtuId) {
		this.dtuId = dtuId;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public short[] getDynIp() {
		return dynIp;
	}
	public String getDynIptoString(){
		StringBuffer bf = new StringBuffer();
		bf.append(dynIp[0]);bf.append(".");
		bf.append(dynIp[1]);bf.append(".");
		bf.append(dynIp[2]);bf.append(".");
		bf.append(dynIp[3]);
		return bf.toString();
	}
	public void setDynIp(short[] dynIp) {
		this.dynIp = dynIp;
	}
	public long getConn_time() {
		return conn_time;
	}
	public void setConn_time(long conn_time) {
		this.conn_time = conn_time;
	}
	public long getRefresh_time() {
		return refresh_time;
	}
	public void setRefresh_time(long refresh_time) {
		this.refresh_time = refresh_time;
	}
}
