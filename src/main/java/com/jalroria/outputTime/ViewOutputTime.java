/*
 * Receives change notices from the model; obj is either a row list or null.
 */
package com.jalroria.outputTime;

public interface ViewOutputTime {

	void processModelChange(Object obj);

}
