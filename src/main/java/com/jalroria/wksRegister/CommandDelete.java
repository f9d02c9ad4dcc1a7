/*
 * Command that deletes one workstation registration on behalf of the stored user, using the model
 * registered under "WksReg" in MainServer.models. Any failure, including a missing or wrongly
 * typed model, is logged and not rethrown, so execute returns normally.
 */
package com.jalroria.wksRegister;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import org.apache.log4j.Logger;

public class CommandDelete extends Command{
	static  Logger    logger       = Logger.getLogger(CommandDelete.class);
	private WksRegInfo        item;
	private User user;
	
	public CommandDelete(User u,WksRegInfo item){
		this.user=u;
		this.item       = item;

	}

	@Override
	public void execute() throws Exception {
		try {
			ModelWksReg model = (ModelWksReg) MainServer.models.get("WksReg");
			model.delete(user,item);
		} catch (Exception e) {
			logger.error("deleting wksreg:", e);
		}
	}


	@Override
	public User getUser(){
		return this.user;
	}

}
