/*
 * Client-side privilege model for remote management. Each change wraps the privilege in a command
 * stamped with the logged-in user, sends it through the shared Client, and succeeds only if the
 * reply is an instance of the same command class. A successful change marks the cached list dirty
 * and notifies the one registered view. Reads reuse the cache until it is dirty or the condition
 * differs. The single instance is created when the class loads.
 */
package com.jalroria.user;

import com.jalroria.remoteManagement.Client;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;

import java.util.List;

/**
 * 远程管理中的权限定义，经remoteManagement.Client由服务器的权限命令读写
 */
public class ModelPrivilegeNetImpl implements ModelPrivilege {
	private List<Privilege> list;
	private ViewPrivilege view;
	private String cond;
	private boolean dirty = true;

	private static ModelPrivilegeNetImpl inst = new ModelPrivilegeNetImpl();

	public static ModelPrivilege getInstance() {
		return inst;
	}

	private ModelPrivilegeNetImpl() {
	}

	public void insert(Privilege priv) throws Exception {
		CommandInsertPrivilege com = new CommandInsertPrivilege(AuthModel.getInstance().getUser(), priv);
		Client client = Client.getInstance();
		client.write(com);
		Object obj = client.read();
		if (obj instanceof CommandInsertPrivilege) {
			// Only marks the cache dirty and tells the view; the reply carries nothing else that
			// is used.
			fireModelChange(null);
		} else
			throw new Exception("Inserting failed:" + priv);
	}

	public void delete(Privilege priv) throws Exception {
		CommandDeletePrivilege com = new CommandDeletePrivilege(AuthModel.getInstance().getUser(), priv);
		Client client = Client.getInstance();
		client.write(com);
		Object obj = client.read();
		if (obj instanceof CommandDeletePrivilege) {
			fireModelChange(null);
		} else
			throw new Exception("Deleting failed:" + priv);
	}

	public void update(Privilege priv) throws Exception {
		CommandUpdatePrivilege com = new CommandUpdatePrivilege(AuthModel.getInstance().getUser(), priv);
		Client client = Client.getInstance();
		client.write(com);
		Object obj = client.read();
		if (obj instanceof CommandUpdatePrivilege) {
			fireModelChange(null);
		} else
			throw new Exception("Updating failed:" + priv);
	}

	public List<Privilege> get() throws Exception {
		return get(cond);
	}

	public List<Privilege> get(String cond) throws Exception {
		// Reload when dirty or when the condition changed, with null allowed on both sides. For
		// example, a cached null and a requested null match and return the cache, while a cached
		// null and a requested "a" reload.
		if (dirty || !(cond == this.cond || (cond != null && cond.equals(this.cond)))) {
			CommandGetPrivilege com = new CommandGetPrivilege(AuthModel.getInstance().getUser(), cond);
			Client client = Client.getInstance();
			client.write(com);
			Object obj = client.read();
			if (obj instanceof CommandGetPrivilege) {
				list = ((CommandGetPrivilege) obj).get();
				// Cache, condition and flag change only after a valid reply, so a failed fetch
				// leaves the old list in place.
				this.cond = cond;
				dirty = false;
			} else {
				throw new Exception("Getting failed:" + cond);
			}
		}
		return list;
	}

	public int getIndex(Privilege e) {
		// Returns -1 until a fetch has succeeded, because list is still null.
		return list == null ? -1 : list.indexOf(e);
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void addViewListener(ViewPrivilege view) {
		this.view = view;
	}

	private void fireModelChange(Object obj) {
		dirty = true;
		if (view != null)
			view.processModelChange(obj);
	}
}
