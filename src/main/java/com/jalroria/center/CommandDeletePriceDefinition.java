/*
 * Deletes a price definition, then records the model's remaining definitions together with its
 * from-hour, from-minute and leave-times values.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

public class CommandDeletePriceDefinition extends Command{

	private List<PriceDefinition> list;
	private PriceDefinition cust;
	private int hour;
	private int minute;
	private String[]  leaveTimes;
	public CommandDeletePriceDefinition(PriceDefinition cust)
	{
		this.cust=cust;
	}
	/**
	 * The reads follow the delete, so every returned value reflects the model after the removal. A
	 * delete that throws leaves all four fields unset.
	 */
	public void execute() throws Exception {
		ModelPriceDefinition modelPriceDefinition = model.getModelPriceDefinition();
		modelPriceDefinition.delete(cust);
		list = modelPriceDefinition.get();
		hour=modelPriceDefinition.getFromHour();
		minute=modelPriceDefinition.getFromMinute();
		leaveTimes=modelPriceDefinition.getLeaveTimes();
	}
	public List<PriceDefinition> getlist() {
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
