/*
 * Searches electricity measures by a condition string through the model's get(cond). With the
 * first constructor it can first call get(true).
 */
package com.jalroria.center;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

import java.util.List;

public class CommandSearchElectricityMeasure extends Command{
	private String cond;
	private boolean refresh; 
	private String order;
	private List<ElectricityMeasure> list;
	
	public CommandSearchElectricityMeasure(boolean refresh,String cond) {
		this.refresh = refresh;
		this.cond = cond;
	}
	
	/**
	 * This constructor leaves refresh false, so execute goes straight to the condition query.
	 */
	public CommandSearchElectricityMeasure(String cond,String order) {
		this.order = order;
		this.cond = cond;
	}
	
	public void execute() throws Exception {
		ModelElectricityMeasure modelEM = model.getModelElectricityMeasure();
		// Its return value is ignored; it is called only for its effect before the condition
		// query.
		if (refresh)
			modelEM.get(true);
		list = modelEM.get(cond);
		
	}
	
	public List<ElectricityMeasure> getList() {
		return list;
	}
}
