/*
 * Server-side command that updates one user through the "User" model. Any exception is logged and
 * then rethrown.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

/**
 * Command for updating a user and replacing its groups
 */
public class CommandUpdateUser extends Command {

	static Logger logger = Logger.getLogger(CommandUpdateUser.class);
	private User item;

	public CommandUpdateUser(User item) {
		this.item = item;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models.get("User");
			model.update(item);
		} catch (Exception e) {
			logger.error("CommandUpdateUser:", e);
			// Rethrown so the caller sees the update fail, not just the log.
			throw e;
		}
	}

}
