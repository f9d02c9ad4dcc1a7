/*
 * Server-side command that deletes one engineering record: ModelEngineerNetImpl.delete builds it
 * with the current user and the record and writes it to the Client. On execute it fetches the
 * model registered as "Engineer" in MainServer.models and calls delete; any failure is logged and
 * rethrown to the caller.
 */
package com.jalroria.engineering;

import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;

import org.apache.log4j.Logger;

public class CommandDelete extends Command{
	static Logger logger = Logger.getLogger(CommandDelete.class);
	private User user;
	private EngineerInfo item;
	public CommandDelete(User user, EngineerInfo item) {
		super();
		this.user = user;
		this.item = item;
	}
	@Override
	public void execute() throws Exception{
		// The cast assumes the "Engineer" entry is a ModelEngineer; a missing entry fails inside
		// the try and is logged like any other error.
		try {
			ModelEngineer model = (ModelEngineer)MainServer.models.get("Engineer");
			model.delete(item);
		} catch (Exception e) {
		    logger.error("Engineer Delete:", e);
			throw e;
		}
	}
}
