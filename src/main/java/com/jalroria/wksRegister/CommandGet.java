/*
 * Command that fetches the workstation registrations matching cond from the "WksReg" model and
 * keeps them for get(). Call execute first: before that, or after a failure that is only logged,
 * get() returns null.
 */
package com.jalroria.wksRegister;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandGet extends Command{
	static  Logger    logger       = Logger.getLogger(CommandGet.class);
	private User user;
	private List<WksRegInfo> list;
	private String cond;
	
	public CommandGet(User u, String cond){
		this.user=u;
		this.cond=cond;
	}

	@Override
	public void execute() throws Exception {
		try {
			ModelWksReg model = (ModelWksReg) MainServer.models.get("WksReg");
			list = model.get(cond);
		} catch (Exception e) {
			logger.error("deleting wksreg:", e);
		}
	}


	@Override
	public User getUser(){
		return this.user;
	}

	public List<WksRegInfo> get() {
		return list;
	}
}
