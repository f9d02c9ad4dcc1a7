/*
 * Passes one history temperature record to the history model's update. Unlike the other update
 * commands, it does not return a refreshed list.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandUpdateHistoryTem extends Command {
	transient ModelHistoryTem modelHistoryTem;
	private List<HistoryTem> list;
	private HistoryTem cust;
	public CommandUpdateHistoryTem(HistoryTem cust) {
		this.cust = cust;
	}
	@Override
	public void execute() throws Exception {
		// The model is fetched from the inherited model on each execute because this field is
		// transient.
		modelHistoryTem = model.getModelHistoryTem();
		modelHistoryTem.update(cust);
	}
}
