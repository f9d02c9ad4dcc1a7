/*
 * Inserts one OutputTime and then takes the model's get() list for getList, which stays null until
 * execute has run.
 */
package com.jalroria.center;

import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

public class CommandInsertOutputTime extends Command{
	private OutputTime cust;
	private List<OutputTime> list;
	public CommandInsertOutputTime(OutputTime cust) {
		this.cust=cust;
	}
	public void execute() throws Exception {
		ModelOutputTime modelOutputTime = model.getModelOutputTime();
		
		modelOutputTime.insert(cust);
		// Read after insert, so the returned list is the model's state including this record.
		list = modelOutputTime.get();
	}
	
	public List<OutputTime> getList() {
		return list;
	}
}
