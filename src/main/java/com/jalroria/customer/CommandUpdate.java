/*
 * A server-side command that updates one Customer through the ModelCustomer registered as
 * "Customer" in MainServer.models. Any failure, including a failed lookup or cast, is logged and
 * rethrown.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;

import org.apache.log4j.Logger;

public class CommandUpdate extends Command {
	static Logger logger = Logger.getLogger(CommandUpdate.class);
	private User user;
	private Customer item;

	public CommandUpdate(User user, Customer item) {
		this.user = user;
		this.item = item;
	}

	public void execute() throws Exception {

		try {
			ModelCustomer model = (ModelCustomer) MainServer.models.get("Customer");
			model.update(item);
		} catch (Exception ex) {
			logger.error("Customer update:", ex);
			throw ex;
		}
	}
}
