/*
 * Receives controller log entries from a client; execute only prints the list to standard output
 * and stores nothing.
 */
package com.jalroria.server;

import com.jalroria.TempretureControllerLog.data.TemConLog;

import java.util.List;

public class CommandTemConLog extends Command {

	private List<TemConLog> listTemConLog;

	public CommandTemConLog(List<TemConLog> listHistoryTem) {
		this.listTemConLog = listHistoryTem;
	}

	public void execute() throws Exception {
		System.out.println("CommandUpload:execute:" + listTemConLog);

	}

}
