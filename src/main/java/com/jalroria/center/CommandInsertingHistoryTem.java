/*
 * Passes one HistoryTem to the history model's inserting method. It is the single-record form
 * beside CommandInsertingD8D9, and like it, it reads nothing back.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

public class CommandInsertingHistoryTem extends Command{
	transient ModelHistoryTem modelHistoryTem;
	private HistoryTem cust;
	
	
	public CommandInsertingHistoryTem(HistoryTem cust) {
		this.cust=cust;
	}

	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		modelHistoryTem.inserting(cust);
		
	}

	
}
