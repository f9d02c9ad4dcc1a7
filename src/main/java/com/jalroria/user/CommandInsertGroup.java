/*
 * Server command that adds a Group by fetching the "User" model from MainServer.models and calling
 * its insert method. An error is logged as an insert failure and rethrown, so the caller still
 * sees the original exception.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

/**
 * Command for inserting a new group
 * 
 */
public class CommandInsertGroup extends Command {

	static Logger logger = Logger.getLogger(CommandInsertGroup.class);
	private Group group;

	public CommandInsertGroup(Group group) {
		this.group = group;
	}

	public void execute() throws Exception {
		try {
			ModelUser model = (ModelUser) MainServer.models
					.get("User");
			model.insert(group);
		} catch (Exception e) {
			logger.error("Insert group failed:", e);
			throw e;
		}
	}

}
