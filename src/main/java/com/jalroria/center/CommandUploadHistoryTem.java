/*
 * Hands a caller-supplied list of history temperature records to the history model's
 * uploadHistoryTem. The list is set in the constructor and passed on as it is.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandUploadHistoryTem extends Command {

	transient ModelHistoryTem modelHistoryTem;
	private List<HistoryTem> list;
	
	public CommandUploadHistoryTem(List<HistoryTem> list) {
		this.list = list;
	}

	@Override
	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		modelHistoryTem.uploadHistoryTem(list);
	}

}
