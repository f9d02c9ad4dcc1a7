/*
 * Deletes an output-time record through its model, then reloads the model's full list, so getList
 * reflects the state after the deletion.
 */
package com.jalroria.center;

import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

public class CommandDeleteOutputTime extends Command{

	private OutputTime cust;
	transient ModelOutputTime modelOutputTime;
	private List<OutputTime> list;
	
	public CommandDeleteOutputTime(OutputTime cust)
	{
		this.cust=cust;
	}

	public void execute() throws Exception {
		modelOutputTime = model.getModelOutputTime();
		modelOutputTime.delete(cust);
		list=modelOutputTime.get();
	}

	public List<OutputTime> getList() {
		return list;
	}
	
	
}
