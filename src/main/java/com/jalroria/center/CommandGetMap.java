/*
 * Looks up, in the static TempretureController.map, the controller list stored under a history
 * record's address code, for reading back through getList.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandGetMap extends Command {

	private HistoryTem sale;
	private List<TempretureController> list;

	public CommandGetMap(HistoryTem sale) {
		this.sale = sale;
	}
	public void execute() throws Exception {
		list = TempretureController.map
				.get(sale
						.getTemConAddrCode());
	}
	public List<TempretureController> getList() {
		return list;
	}

}
