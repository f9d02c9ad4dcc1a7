/*
 * Server command that reads a user's state: execute asks the "User" model for getState(user) and
 * stores the result, which getState() returns. Call execute first, because before that state holds
 * the int default of 0.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

public class CommandGetState extends Command {

	static Logger logger = Logger.getLogger(CommandGetState.class);
	private User user;
	private int state;

	public CommandGetState(User user) {
		this.user = user;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models
					.get("User");
			
			state = model.getState(user);
		} catch (Exception e) {
			logger.error("CommandChangePwd:" + user, e);
			throw e;
		}
	}

	public int getState() {
		return state;
	}

}
