/*
 * Server-side command that inserts one user through the "User" model. Any exception is logged and
 * then rethrown to the caller.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

/**
 * Command for inserting a user with its groups
 */
public class CommandInsertUser extends Command {

	static Logger logger = Logger.getLogger(CommandInsertUser.class);
	private User item;

	public CommandInsertUser(User item) {
		this.item = item;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models.get("User");
			model.insert(item);
		} catch (Exception e) {
			logger.error("CommandInsertUser:", e);
			// Rethrowing after logging lets the sender treat the insert as failed.
			throw e;
		}
	}

}
