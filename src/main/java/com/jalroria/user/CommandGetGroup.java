/*
 * Server-side query command that loads groups matching cond from the "User" model and keeps them
 * in the command. ModelUserNetImpl sends it, reads back the filled command and calls get() on it.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command for getting groups (with their privileges) by a condition
 */
public class CommandGetGroup extends Command {

	static Logger logger = Logger.getLogger(CommandGetGroup.class);
	private String cond;
	private List<Group> list;

	public CommandGetGroup(User user, String cond) {
		// Stores the requester in the inherited user field; cond is passed to model.getGroup
		// unchanged.
		this.user = user;
		this.cond = cond;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models.get("User");
			list = model.getGroup(cond);
		} catch (Exception e) {
			logger.error("CommandGetGroup:", e);
			throw e;
		}
	}

	public List<Group> get() {
		// Null until execute succeeds; a failed execute leaves the previous value.
		return list;
	}

}
