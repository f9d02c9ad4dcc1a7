/*
 * Declares the callbacks a privilege view calls to insert, delete or update one Privilege.
 */
package com.jalroria.user.intf;

import com.jalroria.user.domObject.Privilege;

public interface ControllerPrivilege {
	void	processInsert(Privilege priv);
	void	processDelete(Privilege priv);
	void	processUpdate(Privilege priv);

}
