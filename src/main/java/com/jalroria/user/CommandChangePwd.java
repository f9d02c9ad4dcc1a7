/*
 * Server command that changes a user's password: execute looks up the "User" model in
 * MainServer.models and calls changePassword with the stored user and new password. A failure is
 * logged with the user and rethrown to the caller.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

public class CommandChangePwd extends Command {

	static Logger logger = Logger.getLogger(CommandChangePwd.class);
	private User user;
	private String passwordNew;

	public CommandChangePwd(User user, String passwordNew) {
		this.user = user;
		this.passwordNew = passwordNew;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models
					.get("User");
			
			model.changePassword(this.user, passwordNew);
		} catch (Exception e) {
			logger.error("CommandChangePwd:" + user, e);
			throw e;
		}
	}

	public User getUser() {
		return user;
	}

}
