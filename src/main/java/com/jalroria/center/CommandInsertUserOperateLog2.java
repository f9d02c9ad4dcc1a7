/*
 * Inserts a ready-built UserOperateLog through the user-operation model, then keeps the model's
 * get() list. CommandInsertUserOperateLog1 instead passes only a type and an int.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

public class CommandInsertUserOperateLog2 extends Command{
	transient ModelUserOperateLog modelUserOperateLog;
	private UserOperateLog log;
	private List<UserOperateLog> list;
	
	
	public CommandInsertUserOperateLog2(UserOperateLog log) {
		this.log=log;
	}

	public void execute() throws Exception {
		modelUserOperateLog = model.getModelUserOperateLog();
		modelUserOperateLog.insert(log);
		// Read after insert so the list includes the new entry.
		list = modelUserOperateLog.get();
	}

	public List<UserOperateLog> getList() {
		return list;
	}
	
	

}
