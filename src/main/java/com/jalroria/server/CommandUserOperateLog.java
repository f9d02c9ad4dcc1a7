/*
 * Carries user operation log entries from a client; execute prints them to standard output and
 * stores nothing.
 */
package com.jalroria.server;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.util.List;

public class CommandUserOperateLog extends Command {
	/**
	 * The constructor sets only listUserOperateLog, so these two lists always print as null.
	 */
	private List<HistoryTem> listHistoryTem;
	private List<TemConLog> listTemConLog;
	private List<UserOperateLog> listUserOperateLog;

	public CommandUserOperateLog(List<UserOperateLog> listUserOperateLog) {
		this.listUserOperateLog = listUserOperateLog;
	}

	public void execute() throws Exception {

		System.out.println("CommandUpload:execute:" + listHistoryTem);
		System.out.println("CommandUpload:execute:" + listTemConLog);
		System.out.println("CommandUpload:execute:" + listUserOperateLog);

	}

}
