/*
 * Server-side command that updates one privilege definition through the model registered under
 * "Privilege". It records the requesting user, and failures are logged and rethrown.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelPrivilege;

import org.apache.log4j.Logger;

/**
 * Command for updating a privilege definition
 */
public class CommandUpdatePrivilege extends Command {

	static Logger logger = Logger.getLogger(CommandUpdatePrivilege.class);
	private Privilege item;

	public CommandUpdatePrivilege(User user, Privilege item) {
		// The requester goes into the inherited user field; item is the privilege the model will
		// update.
		this.user = user;
		this.item = item;
	}

	public void execute() throws Exception {
		try {
			ModelPrivilege model = (ModelPrivilege) MainServer.models.get("Privilege");
			model.update(item);
		} catch (Exception e) {
			logger.error("CommandUpdatePrivilege:", e);
			// The exception still reaches the caller after it is logged.
			throw e;
		}
	}

}
