/*
 * Applies configuration to a batch of controller log entries in one setConfig call on the
 * controller log model.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.user.domObject.User;

import java.util.List;

public class CommandDirectiveSetAll extends Command {

	transient ModelTemConLog modelTemConLog;
	private List<TemConLog> list;
	private String user;
	
	public CommandDirectiveSetAll(List<TemConLog> list,User user)
	{
		this.list=list;
		setUser(user);
		this.user=user.getName();
	}
		
	public void execute() throws Exception {
		modelTemConLog = model.getModelTemConLog();
			// With a null list, execute does nothing beyond fetching the model. setList can swap
			// the batch before running, and the second setConfig argument is passed as null.
			if (list != null) {
				modelTemConLog.setConfig(list,null);
			}
	}
	
	public List<TemConLog> getList() {
		return list;
	}


	public void setList(List<TemConLog> list) {
		this.list = list;
	}

}
