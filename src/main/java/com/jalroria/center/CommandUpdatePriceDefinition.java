/*
 * Applies an update to a price definition together with a period index. It then reloads all price
 * definitions and the start hour, start minute and leave times. Because these are read after the
 * update, the getters show the state after the change.
 */
package com.jalroria.center;

import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

public class CommandUpdatePriceDefinition extends Command {
	private List<PriceDefinition> list;
	
	private PriceDefinition cust;
	private int hour;
	private int minute;
	private int index; //设置价格模式时段
	private String ss[];
	public CommandUpdatePriceDefinition(PriceDefinition cust,int index) {
		this.cust = cust;this.index=index;
	}
	@Override
	public void execute() throws Exception {
		ModelPriceDefinition modelPriceDefinition =
				model.getModelPriceDefinition();
		// The index goes to the model with the record, and its use is decided inside updata.
		modelPriceDefinition.updata(cust,index);
		// The no-argument get is used here, unlike the search command's get(cond), so the whole
		// list is returned.
		list = modelPriceDefinition.get();
		
		hour =  modelPriceDefinition.getFromHour();
		minute= modelPriceDefinition.getFromMinute();
		ss=modelPriceDefinition.getLeaveTimes();
	}
	public List<PriceDefinition> getList() {
		return list;
	}
	
	public int getFromHour() { return hour; }
	public int getFromMinute() { return minute; }
	public String[] getLeaveTimes() { return ss; }
}
