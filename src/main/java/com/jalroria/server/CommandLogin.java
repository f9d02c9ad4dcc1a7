/*
 * Handles a client login on the server. It validates the user through the "Server" model and binds
 * the workstation matching the user's host id to the current socket and I/O thread. It then stores
 * any temperature controllers sent with the login under that workstation's post code. The flag
 * read by get() is false when validation fails or no workstation matches. Once at least one
 * controller is inserted, the history chart's address list is refreshed.
 */
package com.jalroria.server;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CommandLogin extends Command {

	private User user;

	/**
	 * Outcome returned by get(). It stays false until execute runs, and execute resets it on every
	 * path.
	 */
	private boolean re;
	private List<TempretureController> list;
	public CommandLogin(User user,List<TempretureController> list) {
		this.user = user;
		this.list=list;
	}

	public void execute() throws Exception {
		// The inherited model field is filled from the shared registry under the key "Server"
		// before any lookup.
		model = (ModelServerImpl) MainServer.models.get("Server");
		re = model.validate(user);
		if(!re){
			return;
		}
		Workstation w = null;
		// A null lookup means the host is unregistered, so the explanation is placed in the user's
		// result for the client to read back.
		if ((w = model.exists(user.getHostId())) == null) {
			user.setResult( "工作站未注册，请先注册工作站！");
			re = false;
		} else {

			w.setName(user.getName());
			w.setDate(new Date());
			w.setIp(getSkt().getInetAddress().getHostAddress());
			w.setSkt(getSkt());
			// The cast assumes execute runs on an IOThread; on any other thread it throws
			// ClassCastException.
			w.setTh((IOThread) Thread.currentThread());
			if (model instanceof ModelServerImpl) {
				((ModelServerImpl) model).fireModelChange();
			}
		}
		// This runs whether or not a workstation was found. Each controller is tagged and
		// inserted, and an exception on one is swallowed so the rest are still tried.
		if (list != null) {
			boolean insertRe = false;
			ModelDBImplTemCon mm = ModelDBImplTemCon.getInstance();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				TempretureController tc = (TempretureController) iterator.next();
				try {
					tc.setWorkstation(w.getPostCode());
					mm.insert(tc);
					insertRe = true;
				} catch (Exception e) {
				}
			}
			// The flag is true if any insert succeeded, e.g. 1 of 3, and the chart is skipped when
			// its panel is not registered.
			if (insertRe) {
				PanelHistoryChart panelChart = (PanelHistoryChart) JFrameGuiSuper.gui.getPanel(PanelHistoryChart.name);
				if (panelChart != null) {
					panelChart.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
				}
			}
		}
	}

	public boolean get() {
		return re;
	}

	public User getUser() {
		return user;
	}

	public static void main(String[] args) {

	}

}
