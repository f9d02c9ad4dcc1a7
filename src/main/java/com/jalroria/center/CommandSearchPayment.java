/*
 * Returns the payment model's getList result as is. Unlike CommandInsertPayment, it does not clone
 * the entries.
 */
package com.jalroria.center;

import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.data.Payment;

import java.util.List;

public class CommandSearchPayment extends Command{
	private String cond;
	private List<Payment> list;
	transient ModelPayment modelPayment;
	
	public CommandSearchPayment(String cond) {
		this.cond=cond;
	}

	public void execute() throws Exception {
		modelPayment = model.getModelPayment();
		list = modelPayment.getList();
	}

	public List<Payment> getList() {
		return list;
	}
	
}
