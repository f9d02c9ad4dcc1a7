/*
 * Serializable record of a monitoring center that logged into the server, with the workstation it
 * is watching. The socket and IOThread are transient, so they are not serialized with the record.
 * ModelServerImpl.disconnects clears ip, name, wksName, socket and thread, and stamps the date
 * when the connection ends.
 */
package com.jalroria.server.data;

import com.jalroria.server.IOThread;

import java.io.Serializable;
import java.net.Socket;
import java.util.Date;

/**
 * 登录到服务器的监控中心及其正在监控的工作站
 */
public class MonitorLog implements Serializable {

	/**
	 * The order of these titles matches the column order that TableModelCenter.getValueAt fills.
	 */
	public static String[] titles = { "中心标识", "IP地址", "登录用户", "时间", "监控工作站" };

	private String hostId;
	private String ip;
	private String name;
	private Date date;
	private String wksName;
	private transient Socket skt;
	private transient IOThread th;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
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

	public String getWksName() {
		return wksName;
	}

	public void setWksName(String wksName) {
		this.wksName = wksName;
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
}
