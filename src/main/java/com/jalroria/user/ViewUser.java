/*
 * Callback that ModelUserNetImpl calls after each successful change, passing the changed object or
 * null.
 */
package com.jalroria.user;

public interface ViewUser {
	public void processModelChange(Object details);
}
