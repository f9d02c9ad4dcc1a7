/*
 * Server-side command that deletes one user through the model registered under "User" in
 * MainServer.models. Failures are logged and then rethrown.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

/**
 * Command for deleting a user
 */
public class CommandDeleteUser extends Command {

	static Logger logger = Logger.getLogger(CommandDeleteUser.class);
	private User item;

	public CommandDeleteUser(User item) {
		this.item = item;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models.get("User");
			model.delete(item);
		} catch (Exception e) {
			logger.error("CommandDeleteUser:", e);
			// The rethrow keeps the failure visible to the caller; the log entry alone would hide
			// it.
			throw e;
		}
	}

}
