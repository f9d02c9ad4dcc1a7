/*
 * Defines the customer store used by the commands and the controller. It covers insert, delete and
 * update, listing with or without a condition string, lookup by index or position, size, a dirty
 * flag, Excel export to a path, and a validity check on two customer strings.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;

import java.util.List;

public interface ModelCustomer {

	public void insert(Customer ct) throws Exception;

	public void delete(Customer ct) throws Exception;

	public void update(Customer ct) throws Exception;

	public List<Customer> get() throws Exception;

	public List<Customer> get(String cond) throws Exception;

	public void addViewListener(ViewCustomer listener);

	public Customer getByIndex(int index);

	public int get(Customer customer);

	public int getSize();

	public void setDirty(boolean b);

	public void exportExcel(String fileName) throws Exception;

	public boolean validCustomer(String customer, String customerFinal)
			throws Exception;
}
