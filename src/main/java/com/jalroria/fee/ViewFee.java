/*
 * Single callback through which a view receives the changed model object.
 */
package com.jalroria.fee;

public interface ViewFee {

	public abstract void processModelChange(Object object);
}
