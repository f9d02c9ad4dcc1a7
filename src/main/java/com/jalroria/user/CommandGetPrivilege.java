/*
 * Server-side query command that loads privilege definitions matching cond from the model
 * registered under "Privilege" and holds the result. The command itself is returned to the client,
 * which reads the list through get().
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelPrivilege;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command for getting privilege definitions by a condition
 */
public class CommandGetPrivilege extends Command {

	static Logger logger = Logger.getLogger(CommandGetPrivilege.class);
	private String cond;
	private List<Privilege> list;

	public CommandGetPrivilege(User user, String cond) {
		// Stores the requester in the inherited user field before any query runs.
		this.user = user;
		this.cond = cond;
	}

	public void execute() throws Exception {
		try {
			ModelPrivilege model = (ModelPrivilege) MainServer.models.get("Privilege");
			list = model.get(cond);
		} catch (Exception e) {
			logger.error("CommandGetPrivilege:", e);
			throw e;
		}
	}

	public List<Privilege> get() {
		// Null until execute succeeds, so read it only on a command that came back filled.
		return list;
	}

}
