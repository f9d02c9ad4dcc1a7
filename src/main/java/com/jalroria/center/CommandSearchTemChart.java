/*
 * Fetches history temperature records for a chart by passing a filter condition and an ordering
 * string to the history model. getList returns null until execute has run.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandSearchTemChart extends Command{
	
	private List<HistoryTem> list;	
	private String cond;
	private String order;
	/**
	 * transient fields are skipped if the command is serialized, so this reference is looked up
	 * again inside execute.
	 */
	transient ModelHistoryTem modelHistoryTem;
	
	public CommandSearchTemChart(String cond,String order){
		this.cond = cond;this.order=order;
	}
	
	@Override
    public void execute() throws Exception {
		modelHistoryTem =model.getModelHistoryTem();
		list=modelHistoryTem.get(cond,order);
	}
	
	public List<HistoryTem> getList() { return list; }
}
