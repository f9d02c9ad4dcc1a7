/*
 * Server-side query command that loads users matching cond from the "User" model and keeps the
 * list. ModelUserNetImpl reads the returned command's get() to fill its user cache.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command for getting users (with their groups) by a condition
 */
public class CommandGetUser extends Command {

	static Logger logger = Logger.getLogger(CommandGetUser.class);
	private String cond;
	private List<User> list;

	public CommandGetUser(User user, String cond) {
		// cond goes to model.getUser as is; a null cond is what ModelUserNetImpl sends to fetch
		// all users.
		this.user = user;
		this.cond = cond;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models.get("User");
			list = model.getUser(cond);
		} catch (Exception e) {
			logger.error("CommandGetUser:", e);
			throw e;
		}
	}

	public List<User> get() {
		return list;
	}

}
