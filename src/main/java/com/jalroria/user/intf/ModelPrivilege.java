/*
 * Contract for privilege storage: change one Privilege at a time, list all or by condition string,
 * find a privilege's position or the count, and register one view.
 */
package com.jalroria.user.intf;

import com.jalroria.user.domObject.Privilege;

import java.util.List;

public interface ModelPrivilege {
	public void	insert(Privilege priv)	throws Exception;
	public void	delete(Privilege priv)	throws Exception;
	public void	update(Privilege priv)	throws Exception;
	public List<Privilege> get()				throws Exception;
	public List<Privilege> get(String cond)	throws Exception;
	public int	getIndex(Privilege e);
	public int	getCount();
	public void addViewListener(ViewPrivilege view);
}
