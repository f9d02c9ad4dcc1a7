/*
 * Fetches the workstations and monitor logs that a user may see from the shared server model.
 * Execute fills both lists, and the caller reads them back through getList and getListMon
 * afterwards.
 */
package com.jalroria.remoteManagement;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandGet extends Command {
	static Logger logger = Logger.getLogger(CommandGet.class);
	private boolean re;
	private List<Workstation> list;
	private List<MonitorLog> listMon;

	public CommandGet(User user) {
		this.user = user;
	}

	public void execute() throws Exception {
		ModelServer model = null;

		try {
			model = (ModelServer) MainServer.models.get("Server");
			// Users holding SuperPrivilege get the current workstations, requested with argument
			// 0, and the center logs, requested with a null user; everyone else gets the lists the
			// model returns for their own account.
			if (user.hasPrivilege("SuperPrivilege")) {
				list = model.getWorkstationsCurr(0);
				listMon = model.getCenter((User) null);
			} else {
				list = model.get(user);
				listMon = model.getCenter(user);
			}
		} catch (Exception e) {
			logger.error("CommandGet Workstation:", e);
			throw e;
		}

		System.out.println("CommandGet:execute:listWks=" + list);
		System.out.println("CommandGet:execute:listMon=" + listMon);
	}

	public boolean get() {
		return this.re;
	}

	public List<Workstation> getList() {
		return list;
	}

	public void setList(List<Workstation> list) {
		this.list = list;
	}

	public List<MonitorLog> getListMon() {
		return listMon;
	}

	public void setListMon(List<MonitorLog> listMon) {
		this.listMon = listMon;
	}

	public User getUser() {
		return this.user;
	}
}
