/*
 * Declares a view that takes model changes and registers a ControllerTemConLog.
 */
package com.jalroria.TempretureControllerLog;

public interface ViewTemConLog {

	void processModelChange(Object modelChange);

	void addControllerListener(
			ControllerTemConLog controllerTemConLog);

}
