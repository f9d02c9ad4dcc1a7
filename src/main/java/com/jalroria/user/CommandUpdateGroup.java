/*
 * Server command that saves changes to a Group by calling update on the "User" model taken from
 * MainServer.models. On failure it logs the group with the error and rethrows, so callers still
 * receive the exception.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Group;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

/**
 * Command for updating a group
 * 
 */
public class CommandUpdateGroup extends Command {

	static Logger logger = Logger.getLogger(CommandUpdateGroup.class);
	private User user;
	private Group group;

	public CommandUpdateGroup(Group group) {
		this.group = group;
	}

	public void execute() throws Exception {
		try{
			ModelUser model = (ModelUser) MainServer.models
					.get("User");
			
			model.update(group);
		}catch(Exception e){
			logger.error("Group update failed:" + group, e);
			throw e;
		}
	}

}
