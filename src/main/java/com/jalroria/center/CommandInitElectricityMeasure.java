/*
 * Loads electricity-measure records through getListNew on the model reached via the inherited
 * model field, and returns them through get.
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

import java.util.List;

public class CommandInitElectricityMeasure  extends Command{
	private List<ElectricityMeasure> list;
	/**
	 * Transient, so default serialization leaves this model out.
	 */
	transient ModelElectricityMeasure modelHistoryTem;
	
	public void execute() throws Exception {
		modelHistoryTem = model.getModelElectricityMeasure();
		list = modelHistoryTem.getListNew();
	}
	public List<ElectricityMeasure> get() {
		return list;
	}
	
}
