/*
 * Abstract serializable command: the receiver injects a model with setModel, calls execute, and
 * the user object travels with the command.
 */
package com.jalroria.center;

import com.jalroria.client.ModelServer;
import com.jalroria.user.domObject.User;

import java.io.Serializable;

/**
 * 监控中心发往工作站的命令,在工作站的BrokerServer中执行后原样返回
 */
public abstract class Command implements Serializable {

	/**
	 * Transient, so it is not serialized and has to be set again on the receiving side before
	 * execute.
	 */
	protected transient ModelServer model;
	protected User user;

	public void setModel(ModelServer model) {
		this.model = model;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public abstract void execute() throws Exception;
}
