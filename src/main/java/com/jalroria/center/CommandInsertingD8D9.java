/*
 * Passes a table name and a list of HistoryTem records to the history model's inserting method in
 * one call. Nothing is read back, so the command has no result getter.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.List;

public class CommandInsertingD8D9 extends Command{
	transient ModelHistoryTem modelHistoryTem;
	private String tableName;
	private List<HistoryTem> custList;
	
	
	public CommandInsertingD8D9(String tableName,List<HistoryTem> custList) {
		this.tableName=tableName;
		// The caller's list reference is stored, so changes to it made before execute are seen.
		this.custList=custList;
	}

	public void execute() throws Exception {
		modelHistoryTem = model.getModelHistoryTem();
		modelHistoryTem.inserting(tableName, custList);
		
	}

	
}
