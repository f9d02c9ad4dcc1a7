/*
 * Queries the stored history records of one table, filtered by a condition string, from the model
 * registered as "HistoryTem"; execute fills the list that getList returns.
 */
package com.jalroria.remoteManagement;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandGetHistoryTem extends Command {
	static Logger logger = Logger.getLogger(CommandGetHistoryTem.class);

	private String tableName;
	private String cond;
	private List<HistoryTem> list;

	public CommandGetHistoryTem(User user, String tableName, String cond) {
		this.user = user;
		this.tableName = tableName;
		this.cond = cond;
	}

	public void execute() throws Exception {
		ModelHistoryTem model = null;

		try {
			model = (ModelHistoryTem) MainServer.models.get("HistoryTem");
			// Locks the shared model instance so that concurrent commands run their queries on it
			// one at a time.
			synchronized (model) {
				this.list = model.getByTableName(this.tableName, this.cond);
			}
		} catch (Exception e) {
			logger.error("createTableHistoryTem:", e);
			// Clearing the list means getList returns null after a failed run, not an earlier
			// result.
			this.list = null;
			throw e;
		}
	}

	public List<HistoryTem> getList() {
		return this.list;
	}

	public User getUser() {
		return this.user;
	}
}
