/*
 * Logs a user operation from a bare byte type and an int, then keeps the model's full get() list.
 * CommandInsertUserOperateLog2 does the same with a ready-built log object.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

public class CommandInsertUserOperateLog1 extends Command{
	private byte type;
	private List<UserOperateLog> list;
	private int re;
	
	public CommandInsertUserOperateLog1(byte type,int re) {
		this.type=type;
		this.re=re;
	}

	public void execute() throws Exception {
		ModelUserOperateLog modelUserOperateLog = model.getModelUserOperateLog();
		
		// The model builds the log entry from these two values.
		modelUserOperateLog.insert(type,re);
		list = modelUserOperateLog.get();
	}

	public List<UserOperateLog> getList() {
		return list;
	}
	
	
}
