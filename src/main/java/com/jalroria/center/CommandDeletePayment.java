/*
 * Deletes a payment through the payment model, then captures the model's payment list, so getList
 * reports what remains after the delete.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.List;

public class CommandDeletePayment extends Command{

	transient ModelPayment modelPayment;
	private List<Payment> list;
	private Payment cust;
	public CommandDeletePayment(Payment cust)
	{
		this.cust=cust;
	}
	
	public void execute() throws Exception {
		modelPayment = model.getModelPayment();
		modelPayment.delete(cust);
		list = modelPayment.getList();
	}
	public List<Payment> getList() {
		return list;
	}

}
