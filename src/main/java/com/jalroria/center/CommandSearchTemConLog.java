/*
 * Looks up temperature controller log entries that match a condition through the log model and
 * exposes them through getList, which is null before execute.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.util.List;

public class CommandSearchTemConLog extends Command{
	
	/**
	 * This reference is skipped if the command is serialized, and it is filled again in execute.
	 */
	transient ModelTemConLog modelTemConLog;
	private List<TemConLog> list;
	private TemConLog log;
	private String cond;
	public CommandSearchTemConLog(String cond){
		this.cond = cond;
	}
	@Override
    public void execute() throws Exception {
		modelTemConLog=model.getModelTemConLog();
		list=modelTemConLog.get(cond);
	}
	public List<TemConLog> getList() { return list; }
}
