/*
 * Handles privilege insert, delete and update requests from the view. Each method first passes the
 * SuperPrivilege check in ViewUserImpl.allowed, then calls the model and reports the result on the
 * main window's status line. Errors are logged and shown but never rethrown, so the view's button
 * listener always returns normally.
 */
package com.jalroria.user;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.domObject.Privilege;
import com.jalroria.user.intf.ControllerPrivilege;
import com.jalroria.user.intf.ModelPrivilege;
import com.jalroria.user.intf.ViewPrivilege;

import org.apache.log4j.Logger;

/**
 * 权限定义的新增、删除、修改；需要SuperPrivilege
 */
public class ControllerPrivilegeImpl implements ControllerPrivilege {
	static Logger logger = Logger.getLogger(ControllerPrivilegeImpl.class);
	private ModelPrivilege model;
	private ViewPrivilege view;

	public ControllerPrivilegeImpl(ModelPrivilege model, ViewPrivilege view) {
		this.model = model;
		this.view = view;
		// Registers with the view so that the view's buttons reach these process methods; the view
		// must already exist.
		this.view.addControllerListener(this);
	}

	public void processInsert(Privilege priv) {
		// On refusal allowed() has already shown its dialog, so the method just returns and the
		// model is left untouched.
		if (!ViewUserImpl.allowed())
			return;
		try {
			model.insert(priv);
			JFrameGuiSuper.gui.showStatus("insert " + priv);
		} catch (Exception e) {
			logger.error("processInsert:" + priv, e);
			// A failed call leaves the model's change event unfired, so the table keeps its old
			// contents.
			JFrameGuiSuper.gui.showStatus(e);
		}
	}

	public void processDelete(Privilege priv) {
		if (!ViewUserImpl.allowed())
			return;
		try {
			model.delete(priv);
			JFrameGuiSuper.gui.showStatus("delete " + priv);
		} catch (Exception e) {
			logger.error("processDelete:" + priv, e);
			JFrameGuiSuper.gui.showStatus(e);
		}
	}

	public void processUpdate(Privilege priv) {
		if (!ViewUserImpl.allowed())
			return;
		try {
			model.update(priv);
			JFrameGuiSuper.gui.showStatus("update " + priv);
		} catch (Exception e) {
			logger.error("processUpdate:" + priv, e);
			JFrameGuiSuper.gui.showStatus(e);
		}
	}
}
