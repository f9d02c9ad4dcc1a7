/*
 * Server command that adds the given Privilege through the "Privilege" model, which is looked up
 * in MainServer.models at execute time rather than at construction. An exception is logged and
 * rethrown unchanged.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelPrivilege;

import org.apache.log4j.Logger;

public class CommandInsertPrivilege extends Command {

	static Logger logger = Logger.getLogger(CommandInsertPrivilege.class);
	private User user;
	private Privilege item;

	public CommandInsertPrivilege(User user, Privilege item) {
		this.user = user;
		this.item = item;
	}

	public void execute() throws Exception {
		try {
			ModelPrivilege model = (ModelPrivilege) MainServer.models
					.get("Privilege");
			model.insert(item);
		} catch (Exception e) {
			logger.error("CommandInsertPrivilege:", e);
			throw e;
		}
	}

}
