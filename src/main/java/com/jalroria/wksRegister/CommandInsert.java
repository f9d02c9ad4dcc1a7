/*
 * Command that inserts one workstation registration as the stored user, using the "WksReg" model
 * in MainServer.models. Unlike the delete and update commands, it logs a failure together with the
 * item and then rethrows it to the caller of execute.
 */
package com.jalroria.wksRegister;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import org.apache.log4j.Logger;

public class CommandInsert extends Command{
	static  Logger    logger       = Logger.getLogger(CommandInsert.class);
	private WksRegInfo        item;
	private User user;
	
	public CommandInsert(User u,WksRegInfo item){
		this.user=u;
		this.item       = item;

	}

	@Override
	public void execute() throws Exception {
		try {
			ModelWksReg model = (ModelWksReg) MainServer.models.get("WksReg");
			System.out.println("com.jalroria.wksRegister.CommandInsert.execute:"+ item +","+model);
			model.insert(user,item);
		} 
		catch (Exception e) {
			logger.error("Inserting WksReg:"+this.item,e);
			throw e;
		}
	}


	@Override
	public User getUser(){
		return this.user;
	}

}
