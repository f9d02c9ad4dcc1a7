/*
 * Changes a user's password through the database user model and records whether that call threw.
 */
package com.jalroria.center;

import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;

import org.apache.log4j.Logger;

public class CommandChangePassword extends com.jalroria.server.Command{
	static Logger logger=Logger.getLogger(CommandChangePassword.class);
	private String newPassword;
	private User user;
	private boolean success;
	public CommandChangePassword(User user,String newPassword)
	{
		this.newPassword=newPassword;
		this.user=user;
	}
	/**
	 * Failures are logged and turned into success=false rather than rethrown. The finally block
	 * drops the user and password references either way, so a second execute would pass nulls.
	 */
	public void execute() throws Exception {
		ModelUser  modelUser = ModelUserDBImpl.getInstance();
		try{
			modelUser.changePassword(user, newPassword);
			success=true;
		}catch (Exception iue)
		{
			logger.error("CommandChangePassword", iue);
			success=false;
		}finally
		{
			user=null;
			newPassword=null;
		}
	}
	
	public boolean isSuccess(){
		return success;
	}

}
