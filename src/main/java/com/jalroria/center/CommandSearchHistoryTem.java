/*
 * Queries history temperature records with a condition string and a boolean flag. Both are passed
 * to the history model's get(cond, re).
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandSearchHistoryTem extends Command{
	private boolean re;
	private List<HistoryTem> list;
	private String cond;
	transient ModelHistoryTem modelHistoryTem;
	
	public CommandSearchHistoryTem(boolean re,String cond) {
		this.re=re;
		this.cond=cond;
	}

	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		// re goes to the model unchanged; what it selects is decided there.
		list = modelHistoryTem.get(cond,re);
	}

	public List<HistoryTem> getList() {
		return list;
	}

	
}
