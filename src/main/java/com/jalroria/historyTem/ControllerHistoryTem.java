/*
 * Controller contract with one export action taking a live flag.
 */
package com.jalroria.historyTem;

public interface ControllerHistoryTem {
	public void processExport(boolean live);
}
