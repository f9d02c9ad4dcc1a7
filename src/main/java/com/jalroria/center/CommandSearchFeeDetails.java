/*
 * Queries fee details for one temperature controller, identified by an address code and a name
 * number, over the from–to dates. After the query it also reads the model's getTotalTime.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.FeeDetails;

import java.util.Date;
import java.util.List;

public class CommandSearchFeeDetails extends Command{
	transient ModelFee modelFee;
	private List<FeeDetails> list;
	private int totalTime;
	private int temConAddrCode , temConName ;
	private Date from , to ;
	
	
	public CommandSearchFeeDetails(int temConAddrCode,
			int temConName, Date from, Date to) {
		super();
		this.temConAddrCode = temConAddrCode;
		this.temConName = temConName;
		this.from = from;
		this.to = to;
	}


	public void execute() throws Exception {
		modelFee = model.getModelFee();
		list = modelFee.get(temConAddrCode, temConName, from, to);
		// Read after get, so it is the model's total following this query; getTotalTime returns 0
		// before execute.
		totalTime = modelFee.getTotalTime();
	}


	public List<FeeDetails> getList() {
		return list;
	}
	public int getTotalTime() {
		return totalTime;
	}
	
}
