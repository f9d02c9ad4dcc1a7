/*
 * Stores uploaded temperature history rows. execute resolves the target table from the sender's
 * mac through the "Server" model, then passes the list to the "HistoryTem" model for insertion.
 * Failures are logged together with the rows and rethrown to the caller.
 */
package com.jalroria.server;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandUpload extends Command {
	static Logger logger = Logger.getLogger(CommandUpload.class);
	private List<HistoryTem> listHistoryTem;

	private String mac;

	public CommandUpload(List<HistoryTem> listHistoryTem, String mac) {
		this.listHistoryTem = listHistoryTem;
		this.mac = mac;
	}

	public void execute() throws Exception {
		ModelServerImpl modelServer = (ModelServerImpl) MainServer.models.get("Server");
		String tableName = modelServer.getWksName(mac);
		System.out.println("CommandUpload:execute size=" + listHistoryTem.size() + " tableName=" + tableName);

		ModelHistoryTem model = (ModelHistoryTem) MainServer.models.get("HistoryTem");
		try {
			model.inserting(tableName, listHistoryTem);
		} catch (Exception e) {
			logger.error("inserting " + listHistoryTem, e);
			throw e;
		}

		// Only reached after a successful insert; afterwards toString reports "null".
		listHistoryTem = null;
	}

	public String toString() {
		return String.valueOf(listHistoryTem);
	}
}
