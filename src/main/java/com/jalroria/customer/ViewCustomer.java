/*
 * Lets a controller attach to a customer view and lets a model notify it of changes.
 */
package com.jalroria.customer;

public interface ViewCustomer {
	public void addControllerListener(ControllerCustomer con);          
	public void processModelChange(Object object);
}
