/*
 * Inserts one HistoryTem through the history model, then keeps the model's getNewData result,
 * which callers read with getListNew after execute.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandInsertHistoryTem extends Command{
	transient ModelHistoryTem modelHistoryTem;
	private HistoryTem cust;
	private List<HistoryTem> list;
	
	public CommandInsertHistoryTem(HistoryTem cust) {
		this.cust=cust;
	}

	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		modelHistoryTem.insert(cust);
		// Fetched after the insert, so it is what the model reports once the new record is in.
		list = modelHistoryTem.getNewData();
	}

	public List<HistoryTem> getListNew() {
		return list;
	}

	
	
	
}
