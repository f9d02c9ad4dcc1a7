/*
 * Inserts one TemConLog through the controller-log model, then keeps the model's full get() list.
 * Callers read that list with getList after execute.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.util.List;

public class CommandInsertTemConLog extends Command{
	
	transient ModelTemConLog modelTemConLog;
	private TemConLog log;
	private List<TemConLog> list;
	
	
	public CommandInsertTemConLog(TemConLog log) {
		this.log=log;
	}

	public void execute() throws Exception {
		modelTemConLog = model.getModelTemConLog();
		modelTemConLog.insert(log);
		// Read after insert so the returned list includes the new log.
		list = modelTemConLog.get();
		
	}

	public List<TemConLog> getList() {
		return list;
	}

}
