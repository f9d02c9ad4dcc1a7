/*
 * Receives model change notices and accepts the controller that handles privilege edits.
 */
package com.jalroria.user.intf;

public interface ViewPrivilege {
	public void processModelChange(Object details);
	void			addControllerListener(ControllerPrivilege controller);

}
