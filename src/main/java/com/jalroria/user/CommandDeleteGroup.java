/*
 * Server-side command that deletes one group through the model registered under "User" in
 * MainServer.models. Failures are logged and then rethrown.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

/**
 * Command for deleting a group
 */
public class CommandDeleteGroup extends Command {

	static Logger logger = Logger.getLogger(CommandDeleteGroup.class);
	private Group group;

	public CommandDeleteGroup(Group group) {
		this.group = group;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models.get("User");
			model.delete(group);
		} catch (Exception e) {
			logger.error("CommandDeleteGroup:", e);
			// Rethrowing after the log entry lets whoever ran the command see the failure.
			throw e;
		}
	}

}
