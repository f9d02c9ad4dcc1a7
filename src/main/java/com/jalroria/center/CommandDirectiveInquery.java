/*
 * Sends a configuration inquiry directive to the controller at an address code through the
 * controller log model, tagged with the requesting user's name.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.directive.Directive;
import com.jalroria.user.domObject.User;

public class CommandDirectiveInquery extends Command {

	private int temConAddrCode;
	private Directive dir;
	transient ModelTemConLog modelTemConLog;

	private String user;
	
	public CommandDirectiveInquery(int temConAddrCode ,Directive dir,User user)
	{
		this.temConAddrCode=temConAddrCode;
		this.dir=dir;
		setUser(user);
		// Needs a non-null user; the name is taken here and stamped onto the directive at execute
		// time.
		this.user=user.getName();
	}

	public void execute() throws Exception {
		modelTemConLog = model.getModelTemConLog();
		dir.setUser(user);
		modelTemConLog.inqueryConfig(temConAddrCode,dir);
	}

	public Directive getDir() {
		return dir;
	}
	public void setDir(Directive dir) {
		this.dir = dir;
	}

}
