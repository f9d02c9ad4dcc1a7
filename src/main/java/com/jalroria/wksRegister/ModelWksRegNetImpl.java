/*
 * Provides the same cached-list model as the database version, but each operation is sent as a
 * command object to the shared Client and the reply is read back within the same call. A reply of
 * the same command class counts as success; any other reply raises an exception naming the row or
 * filter. Successful writes mark the cache dirty and notify the one registered view, which can
 * then call get again.
 */
package com.jalroria.wksRegister;

import com.jalroria.View;
import com.jalroria.excel.ExcelWksReg;
import com.jalroria.remoteManagement.Client;
import com.jalroria.user.AuthModel;
import com.jalroria.user.domObject.User;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.util.List;

public class ModelWksRegNetImpl implements ModelWksReg {
	private List<WksRegInfo> userList;
	private View view;
	private String cond;
	private boolean dirty = true;

	private static ModelWksRegNetImpl inst = new ModelWksRegNetImpl();

	public static ModelWksReg getInstance() {
		return inst;
	}

	private ModelWksRegNetImpl() {

	}

	@Override
	public void setDirty() {
		dirty = true;
	}

	@Override
	public void delete(User user, WksRegInfo ui) throws Exception {
		CommandDelete com = new CommandDelete(user, ui);
		Client client = Client.getInstance();
		client.write(com);
		// The reply is read straight after the write, so each request is paired with the next
		// object the client returns.
		Object obj=client.read();
		if (obj instanceof CommandDelete) {
			fireModelChange(null);
		} else
			throw new Exception("Deleting failed:" + ui);
	}

	@Override
	public List<WksRegInfo> get() throws Exception {
		return get(null);
	}

	@Override
	public List<WksRegInfo> get(String cond) throws Exception {
		// Same reuse test as the database model: reload when dirty or when the filter differs,
		// with two nulls counting as equal.
		if (dirty || !(cond == this.cond || (cond != null && cond.equals(this.cond)))) {
			// Reads send the user held by AuthModel, while writes send the user passed in by the
			// caller.
			User user = AuthModel.getInstance().getUser();
			CommandGet com = new CommandGet(user, cond);
			Client client = Client.getInstance();
			client.write(com);
			Object obj=client.read();
			if (obj instanceof CommandGet) {
				// The server's list replaces the cache rather than being copied into it, so
				// references from earlier calls keep the old rows.
				userList = ((CommandGet) obj).get();
			} else {
				throw new Exception("Getting failed:" + cond);
			}
		}
		return userList;
	}

	@Override
	public void insert(User user, WksRegInfo ui) throws Exception {
		CommandInsert com = new CommandInsert(user, ui);
		Client client = Client.getInstance();
		client.write(com);
		Object obj=client.read();
		if (obj instanceof CommandInsert) {
			fireModelChange(null);
		} else
			throw new Exception("Inserting failed:" + ui);
	}

	private void fireModelChange(Object object) {
		dirty = true;
		if (view != null) {
			view.processModelChange(object);
		}
	}

	@Override
	public void update(User user, WksRegInfo ui) throws Exception {
		CommandUpdate com = new CommandUpdate(user, ui);
		Client client = Client.getInstance();
		client.write(com);
		Object obj=client.read();
		if (obj instanceof CommandUpdate) {
			fireModelChange(null);
		} else
			throw new Exception("Updating failed:" + ui);
	}

	@Override
	public void exportExcel(String path) throws Exception {
		ExcelWksReg eb = new ExcelWksReg();
		eb.exportExcel(path,userList);
		// Same operation-log entry as the database model, written only after the export returns.
		ModelDBImplUserOperateLog.getInstance().insert((byte)15,1);
	}

	@Override
	public WksRegInfo getByIndex(int index) {
		// Returns null for a negative or too-large index or before any list is loaded, and
		// ViewWksRegImpl passes that result straight to delete or update.
		if(userList!=null&&index>=0&&index<userList.size())
			return userList.get(index);
		return null;
	}

	@Override
	public void addViewListener(View view) {
		this.view = view;
	}

}
