/*
 * Handles a remote-management login. Execute validates the user with the model field inherited
 * from Command, then loads the visible workstations and monitor logs. It then builds a map from
 * each workstation's post code to that code's entry in TempretureController.mapWKS.
 */
package com.jalroria.remoteManagement;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.server.Command;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandRMLogin extends Command {
	private boolean re;
	private String wksName;
	private List<Workstation> list;
	private List<MonitorLog> listMon;
	private Map<String, Map<Integer, List<TempretureController>>> mapWKS = new HashMap();

	public Map<String, Map<Integer, List<TempretureController>>> getMapWKS() {
		return mapWKS;
	}

	public String getWksName() {
		return wksName;
	}

	public CommandRMLogin(User user, String wksName) {
		this.user = user;
		this.wksName = wksName;
	}

	public CommandRMLogin(User user) {
		this.user = user;
	}

	public void execute() throws Exception {
		re = model.validateServer(user);

		// A failed validation returns early, so the lists and the map keep whatever they held
		// before, and get() reports false.
		if (!re) {
			return;
		}

		if (user.hasPrivilege("SuperPrivilege")) {
			list = model.getWorkstationsCurr(0);
			listMon = model.getCenter((User)null);
		} else {
			list = model.get(user);
			listMon = model.getCenter(user);
		}

		System.out.println("CommandRMLogin:execute() list="+list+","+listMon);

		// A fresh map on each run drops the entries from an earlier execute; with a null list it
		// stays empty.
		mapWKS = new HashMap();

		if (list == null) {
			return;
		}

		for (Workstation w : list) {
			// Workstations that share a post code keep only the last one's entry, since
			// HashMap.put replaces it.
			mapWKS.put(w.getPostCode(),
					TempretureController.mapWKS.get(w.getPostCode()));
		}
	}

	public boolean get() {
		return this.re;
	}

	public List<Workstation> getList() {
		return list;
	}

	public User getUser() {
		return this.user;
	}

	public List<MonitorLog> getListMon() {
		return listMon;
	}

	public static void main(String[] argv) {
	}
}
