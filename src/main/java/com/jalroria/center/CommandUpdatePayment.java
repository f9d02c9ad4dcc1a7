/*
 * Updates a payment through the payment model, then builds a new list that holds the clone()
 * result for each payment the model lists afterwards, returned by getList.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.ArrayList;
import java.util.List;

public class CommandUpdatePayment extends Command {
	transient ModelPayment modelPayment;
	private List<Payment> list;
	private Payment cust;
	public CommandUpdatePayment(Payment cust) {
		this.cust = cust;
	}
	@Override
	public void execute() throws Exception {
		modelPayment = model.getModelPayment();
		modelPayment.update(cust);
		// A new list is built on each execute, so entries from an earlier run do not remain.
		list = new ArrayList<Payment>();
		// The model's list is read after update, so the loop covers the payments as they stand
		// after the change.
		for(int i=0; i<modelPayment.getList().size(); i++){
			Payment pay = new Payment();
			pay = modelPayment.getList().get(i).clone();
			list.add(pay);
		}	
	}
	public List<Payment> getList(){
		return this.list;
	}
}
