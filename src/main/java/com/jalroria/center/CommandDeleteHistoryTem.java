/*
 * Deletes the given history temperature record through the history model obtained from the
 * inherited model when executed.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandDeleteHistoryTem extends Command {

	private HistoryTem cust;
	private List<HistoryTem> list;
	/**
	 * Transient, so default Java serialization leaves this model reference out.
	 */
	transient ModelHistoryTem modelHistoryTem;
	
	public CommandDeleteHistoryTem(HistoryTem cust)
	{
		this.cust=cust;
	}
	
	
	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		modelHistoryTem.delete(cust);
	}
	
	public List<HistoryTem> getList() {
		return list;
	}

}
