/*
 * Inserts one PriceDefinition, then records four values from the price-definition model: the get()
 * list, the from-hour, the from-minute and the leave-times array. Each getter returns what execute
 * stored, and stays as it is until execute runs again.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

public class CommandInsertPriceDefinition extends Command{
	private PriceDefinition cust;
	private List<PriceDefinition> list;
	private int hour;
	private int minute;
	private String[] leaveTimes;
	
	
	public CommandInsertPriceDefinition(PriceDefinition cust) {
		this.cust=cust;
	}
	
	public void execute() throws Exception {
		ModelPriceDefinition modelPriceDefinition = model.getModelPriceDefinition();
		modelPriceDefinition.insert(cust);
		list = modelPriceDefinition.get();
		// The hour and minute ints are copied here; the list and array fields hold the references
		// the model returned.
		hour = modelPriceDefinition.getFromHour();
	    minute = modelPriceDefinition.getFromMinute();
	    leaveTimes = modelPriceDefinition.getLeaveTimes();
	}
	
	
	public List<PriceDefinition> getList() {
		return list;
	}

	



	public int getFromHour() {
		return hour;
	}

	public int getFromMinute() {
		return minute;
	}
	public String[] getLeaveTimes() {
		return leaveTimes;
	}
	
	
	
	
}
