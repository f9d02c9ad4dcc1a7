/*
 * Looks up user operation log entries that match a condition through the log model and exposes
 * them through getList, which is null before execute.
 */
package com.jalroria.center;

import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

public class CommandSearchUserOperateLog extends Command {
	private String cond;
	
	private List<UserOperateLog> list;
	/**
	 * This reference is skipped if the command is serialized, and it is fetched again in execute.
	 */
	transient ModelUserOperateLog modelUserOperateLog;
	public CommandSearchUserOperateLog(String cond) {
		this.cond = cond;
	}
	@Override
	public void execute() throws Exception {
		modelUserOperateLog = model.getModelUserOperateLog();
		list = modelUserOperateLog.get(cond);
	}
	public List<UserOperateLog> getList() { return list; }
}
