/*
 * Server command that removes the given Privilege: execute looks up the "Privilege" model in
 * MainServer.models on each call and passes the item to delete. Any exception, including a failed
 * cast, is logged and then rethrown unchanged.
 */
package com.jalroria.user;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelPrivilege;

import org.apache.log4j.Logger;

public class CommandDeletePrivilege extends Command {

	static Logger logger = Logger.getLogger(CommandDeletePrivilege.class);
	private User user;
	private Privilege item;

	public CommandDeletePrivilege(User user, Privilege item) {
		this.user = user;
		this.item = item;
	}

	public void execute() throws Exception {
		try {
			ModelPrivilege model = (ModelPrivilege) MainServer.models
					.get("Privilege");
			model.delete(this.item);
		} catch (Exception e) {
			logger.error("CommandDeletePrivilege:", e);
			throw e;
		}
	}
}
