/*
 * Base of commands sent to the server. The user travels with the object, while model and skt are
 * transient: the server fills them in before execute, and on the client they are null.
 */
package com.jalroria.server;

import com.jalroria.user.domObject.User;

import java.io.Serializable;
import java.net.Socket;

/**
 * 发往服务器的命令,在服务器的IOThread中执行后原样返回
 */
public abstract class Command implements Serializable {

	protected User user;
	protected transient ModelServer model;
	transient Socket skt;

	public User getUser() {
		return user;
	}

	public void setModel(ModelServer model) {
		this.model = model;
	}

	public Socket getSkt() {
		return skt;
	}

	public void setSkt(Socket skt) {
		this.skt = skt;
	}

	public abstract void execute() throws Exception;
}
