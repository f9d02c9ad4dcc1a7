/*
 * A workstation registered on the server. postCode through net mirror the Workstation table
 * columns, while ip, name, date, socket and thread describe its current login. Identity is
 * postCode alone, so list indexOf and remove find an entry by postCode, which reload and update
 * rely on to keep connection state.
 */
package com.jalroria.server.data;

import com.jalroria.server.IOThread;

import java.io.Serializable;
import java.net.Socket;
import java.util.Date;

/**
 * 服务器登记的工作站,ip/name/date/skt/th为登录后的连接信息
 */
public class Workstation implements Serializable {

	/**
	 * The order of these column titles follows the Workstation fields used by the table model.
	 */
	public static String[] titles = { "工作站编号", "MAC地址", "省份", "城市", "地址", "状态", "IP地址", "登录用户", "时间" };

	private String postCode;
	private String mac;
	private String province;
	private String city;
	private String addr;
	private String ip;
	private String name;
	private Date date;
	private String t1;
	private String t3;
	/**
	 * 1 means networked and 0 means standalone, as ModelServerImpl.filter reads it.
	 */
	private byte net;
	/**
	 * Transient, so the socket and thread are not serialized when workstation lists are sent to
	 * clients.
	 */
	private transient Socket skt;
	private transient IOThread th;

	public String getStateString() {
		// The state comes only from ip: a null or empty ip gives the first label, and any other
		// value gives the second.
		return (ip == null || ip.equals("")) ? "故障" : "正常";
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public String getT3() {
		return t3;
	}

	public void setT3(String t3) {
		this.t3 = t3;
	}

	public byte getNet() {
		return net;
	}

	public void setNet(byte net) {
		this.net = net;
	}

	public Socket getSkt() {
		return skt;
	}

	public void setSkt(Socket skt) {
		this.skt = skt;
	}

	public IOThread getTh() {
		return th;
	}

	public void setTh(IOThread th) {
		this.th = th;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Workstation)) {
			return false;
		}
		String other = ((Workstation) obj).postCode;
		// Two workstations that both have a null postCode count as equal.
		return postCode == null ? other == null : postCode.equals(other);
	}

	public int hashCode() {
		return postCode == null ? 0 : postCode.hashCode();
	}

	/**
	 * Returns the postCode, which may be null.
	 */
	public String toString() {
		return postCode;
	}
}
