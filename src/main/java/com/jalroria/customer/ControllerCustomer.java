/*
 * Lists the actions a customer view hands to its controller: insert, delete or update one
 * Customer, and export the list.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;

public interface ControllerCustomer {
	public void processInsert(Customer ct);

	public void processDelete(Customer ct);

	public void processUpdate(Customer ct);

	public void processExport();
}
