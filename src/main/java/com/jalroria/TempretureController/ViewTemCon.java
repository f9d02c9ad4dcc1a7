/*
 * Contract for a view that receives model change notifications and holds its controller.
 */
package com.jalroria.TempretureController;

public interface ViewTemCon {
	public void processModelChange(Object obj);	
	public void addControllerListener(ControllerTemCon con);
}
