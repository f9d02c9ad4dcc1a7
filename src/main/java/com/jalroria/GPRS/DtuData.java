/*
 * Carries one data packet received from a DTU: sender id, phone number, receive time, raw bytes,
 * their length and a type code, with plain getters and setters. The three bodiless native methods
 * resolve from the library that DtuServer's static initializer loads, so that class must be
 * initialized before they are called.
 */
package com.jalroria.GPRS;

public class DtuData {
	/**
	 * DtuServer.main treats a non-null phone number on the returned object as a packet having
	 * arrived.
	 */
	public native DtuData DSGetNextData(short nMaxWaitTime);
	public native int DSSendData(String szDtuId, short uDataLen, byte[] pData);
	public native String DSGetLastError(int nErrorCode);
	private String dtuId;
	private String phoneNo;
	private long recv_time;    //收取数据包时间
	private byte[] data_buf;    //收到的数据
	private short data_len;    //数据包大小
	private byte data_type;    //数据包类型
	public static String[] titles = {"Dtu模块ID号", "电话号码", "接收时间", "收到的数据", "数据包长度", "数据包类型"};
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(dtuId);sb.append(":");
		sb.append(phoneNo);sb.append(",");
		
		sb.append(recv_time);sb.append(",");
		
		sb.append(java.util.Arrays.toString(data_buf));sb.append(",");
		
		sb.append(data_len);sb.append(",");
		
		sb.append(data_type);
		return sb.toString();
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
	public long getRecv_time() {
		return recv_time;
	}
	public void setRecv_time(long recv_time) {
		this.recv_time = recv_time;
	}
	public byte[] getData_buf() {
		return data_buf;
	}
	public void setData_buf(byte[] data_buf) {
		this.data_buf = data_buf;
	}
	public short getData_len() {
		return data_len;
	}
	public void setData_len(short data_len) {
		this.data_len = data_len;
	}
	public byte getData_type() {
		return data_type;
	}
	public void setData_type(byte data_type) {
		this.data_type = data_type;
	}

}
