/*
 * Queries price definitions that match a condition. In the same execute call it also captures the
 * model's start hour and minute, its leave times and three getTime lists. A caller reading the
 * getters after execute therefore sees values taken together, and all of them are null or zero
 * before execute runs.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

public class CommandSearchPriceDefinition extends Command {

	/**
	 * The filter is set once in the constructor and passed unchanged to the model's get.
	 */
	private String cond;
	private List<PriceDefinition> list;
	private int hour;
	private int minute;
	private String ss[];
	private List<PriceDefinition> list0;
	private List<PriceDefinition> list1;
	private List<PriceDefinition> list2;
	public CommandSearchPriceDefinition(String cond) {
		this.cond = cond;
	}
	@Override
	public void execute() throws Exception {
		ModelPriceDefinition modelPriceDefinition =
				model.getModelPriceDefinition();
		list = modelPriceDefinition.get(cond);
		
		hour =  modelPriceDefinition.getFromHour();
		minute= modelPriceDefinition.getFromMinute();
		ss=modelPriceDefinition.getLeaveTimes();
		// getTime is asked for indexes 0, 1 and 2, and each result is kept in its own field for
		// getList0 to getList2.
		list0=modelPriceDefinition.getTime(0);
		list1=modelPriceDefinition.getTime(1);
		list2=modelPriceDefinition.getTime(2);
	}
	
	public List<PriceDefinition> getList() {
		return list;
	}
	
	public int getFromHour() { return hour; }
	public int getFromMinute() { return minute; }
	public String[] getLeaveTimes() { return ss; }
	public List<PriceDefinition> getList0() {return list0;}
	public List<PriceDefinition> getList1() {return list1;}
	public List<PriceDefinition> getList2() {return list2;}
}
