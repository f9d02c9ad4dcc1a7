/*
 * Callback the model uses to tell its view that stored records changed.
 */
package com.jalroria.planTaskLog;

public interface ViewPlanTaskLog {
	void processModelChange(Object obj);
}
