/*
 * On the server, checks the center user and, if accepted, finds or creates that host's MonitorLog.
 * It records the connection's address, user name, time, watched workstation, socket and thread
 * there, then loads the workstations and centers the user may see. The fields re, list and listMon
 * reach the client when the command is written back.
 */
package com.jalroria.server;

import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import java.util.Date;
import java.util.List;

/**
 * 监控中心登录服务器,取得工作站与中心列表,并登记正在监控的工作站
 */
public class CommandCenterLogin extends Command {
	private boolean re;
	private String wksName;
	private List<Workstation> list;
	private List<MonitorLog> listMon;

	/**
	 * With this constructor, wksName stays null.
	 */
	public CommandCenterLogin(User user) {
		this.user = user;
	}

	public CommandCenterLogin(User user, String wksName) {
		this.user = user;
		this.wksName = wksName;
	}

	public void execute() throws Exception {
		re = model.validateCenter(user);
		if (!re) {
			// A rejected login returns with re false and both lists null.
			return;
		}
		MonitorLog m = model.existsCenter(user.getHostId());
		if (m == null) {
			m = new MonitorLog();
			m.setHostId(user.getHostId());
			if (model instanceof ModelServerImpl) {
				((ModelServerImpl) model).insert(m, user.getT1());
			} else {
				model.insert(m);
			}
		}
		m.setIp(getSkt().getInetAddress().getHostAddress());
		m.setName(user.getName());
		m.setDate(new Date());
		m.setWksName(wksName);
		m.setSkt(getSkt());
		// execute must run on an IOThread; on any other thread this cast throws.
		m.setTh((IOThread) Thread.currentThread());

		// Super privilege sees all workstations and all centers; other users see only those tied
		// to them.
		if (user.hasPrivilege("SuperPrivilege")) {
			list = model.getWorkstationsCurr(0);
			listMon = model.getCenter((User) null);
		} else {
			list = model.get(user);
			listMon = model.getCenter(user);
		}
		if (model instanceof ModelServerImpl) {
			((ModelServerImpl) model).fireModelChangeCenter();
		}
	}

	public boolean get() {
		return re;
	}

	public List<Workstation> getList() {
		return list;
	}

	public List<MonitorLog> getListMon() {
		return listMon;
	}

	public User getUser() {
		return user;
	}
}
