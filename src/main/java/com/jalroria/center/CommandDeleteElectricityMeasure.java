/*
 * Wraps one electricity-measure record in a command; its execute body contains no statements.
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

public class CommandDeleteElectricityMeasure extends Command {

	private ElectricityMeasure em;
	public CommandDeleteElectricityMeasure(ElectricityMeasure em)
	{
		this.em=em;
	}
	
	
	public void execute() throws Exception {
	}

}
