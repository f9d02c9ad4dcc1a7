/*
 * Command that updates one workstation registration as the stored user, using the "WksReg" model
 * in MainServer.models. Failures are logged and rethrown, so the caller sees them.
 */
package com.jalroria.wksRegister;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import org.apache.log4j.Logger;

public class CommandUpdate extends Command{
	static  Logger    logger       = Logger.getLogger(CommandUpdate.class);
	private WksRegInfo        item;
	private User user;
	
	public CommandUpdate(User u,WksRegInfo item){
		this.user=u;
		this.item       = item;

	}

	@Override
	public void execute() throws Exception {
		try {
			ModelWksReg model = (ModelWksReg) MainServer.models.get("WksReg");
			model.update(user,item);
		} catch (Exception e) {
			logger.error("Updating wksreg:", e);
			throw e;
		}
	}


	@Override
	public User getUser(){
		return this.user;
	}

}
