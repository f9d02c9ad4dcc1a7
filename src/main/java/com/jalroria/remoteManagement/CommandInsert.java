/*
 * Adds one workstation through the server model registered as "Server", logging and rethrowing any
 * failure.
 */
package com.jalroria.remoteManagement;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import org.apache.log4j.Logger;

public class CommandInsert extends Command {
	static Logger logger = Logger.getLogger(CommandInsert.class);
	
	private Workstation w;

	public CommandInsert(User user, Workstation w) {
		this.user = user;
		this.w = w;
	}

	public void execute() throws Exception {
		ModelServer model = null;
		try {
			model = (ModelServer) MainServer.models.get("Server");
			model.insert(w);
		} catch (Exception e) {
			// The workstation is appended to the message so the log shows which record failed to
			// insert.
			logger.error("CommandInsert workstation:"+w, e);
			throw e;
		}
	}

	public User getUser() {
		return this.user;
	}
}
