/*
 * Reads the electricity measure model's getListNew result into a private list. The field named
 * modelHistoryTem holds the electricity measure model.
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

import java.util.List;

public class CommandUploadElectricityMeasure extends Command {

	transient ModelElectricityMeasure modelHistoryTem;
	private List<ElectricityMeasure> list;
	
	@Override
	public void execute() throws Exception {
		modelHistoryTem=model.getModelElectricityMeasure();
		list=modelHistoryTem.getListNew();
	}

}
