/*
 * Inserts one Payment, then builds a new list holding the clone() of each payment in the model's
 * list, so callers do not receive the model's own entries.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.ArrayList;
import java.util.List;

public class CommandInsertPayment extends Command{
	transient ModelPayment modelPayment;
	private Payment cust;
	private List<Payment> list;
	
	public CommandInsertPayment(Payment cust) {
		this.cust=cust;
	}

	public void execute() throws Exception {
		// A new list on each execute, so running the command twice does not append to the earlier
		// result.
		list = new ArrayList<Payment>();
		modelPayment = model.getModelPayment();
		modelPayment.insert(cust);
		for(int i=0;i<modelPayment.getList().size();i++){
			Payment pay = new Payment();
			pay=modelPayment.getList().get(i).clone();
			list.add(pay);
		}
		
		
	}

	public List<Payment> getList() {
		return list;
	}

	
	
	
	
}
