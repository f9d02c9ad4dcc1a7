/*
 * A server-side command that asks the "Customer" model whether the pair of customer strings is
 * valid and keeps the answer for get. Any failure is logged and rethrown.
 */
package com.jalroria.customer;

import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;

import org.apache.log4j.Logger;

public class CommandValidCustomer extends Command {
	static Logger logger = Logger.getLogger(CommandValidCustomer.class);
	private User user;
	private String customer;
	private String customerFinal;
	private boolean re;

	public CommandValidCustomer(User user, String customer, String customerFinal) {
		this.user = user;
		this.customer = customer;
		this.customerFinal = customerFinal;
	}

	public void execute() throws Exception {

		try {

			ModelCustomer model = (ModelCustomer) MainServer.models.get("Customer");
			re = model.validCustomer(customer, customerFinal);
		} catch (Exception ex) {
			logger.error("Customer ValidCustomer:", ex);
			throw ex;
		}
	}

	/**
	 * Returns false until execute completes, and also false after an execute that threw.
	 */
	public boolean get() {
		return re;
	}
}
