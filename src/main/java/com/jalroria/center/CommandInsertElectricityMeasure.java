/*
 * Holds one ElectricityMeasure given at construction as a Command, and getListNew returns whatever
 * list the list field holds.
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

import java.util.List;

public class CommandInsertElectricityMeasure extends Command{
	private ElectricityMeasure em;
	private List<ElectricityMeasure> list;
	public CommandInsertElectricityMeasure(ElectricityMeasure em) {
		this.em=em;
	}
	
	public void execute() throws Exception {
		
		
		
	}
	
	public List<ElectricityMeasure> getListNew() {
		return list;
	}
}
