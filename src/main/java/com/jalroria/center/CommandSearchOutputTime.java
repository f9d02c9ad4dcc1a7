/*
 * Queries output times with a condition string through the model's get(cond). getList returns that
 * list, or null before execute.
 */
package com.jalroria.center;

import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

public class CommandSearchOutputTime extends Command{
	private String cond;
	private List<OutputTime> list;
	
	public CommandSearchOutputTime(String cond) {
		this.cond=cond;
	}

	public void execute() throws Exception {
		ModelOutputTime modelOutputTime = model.getModelOutputTime();
		list = modelOutputTime.get(cond);
	}

	public List<OutputTime> getList() {
		return list;
	}
	
}
