/*
 * Fetches the history temperature records returned by the model's getNewData and exposes them
 * through the matching getter; the model field is transient.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandInitHistoryTem extends Command {

	private List<HistoryTem> list;
	transient ModelHistoryTem modelHistoryTem;
	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		list = modelHistoryTem.getNewData();
	}
	public List<HistoryTem> getNewData() {
		return list;
	}
	
}
