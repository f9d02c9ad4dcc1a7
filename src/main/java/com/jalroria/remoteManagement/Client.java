/*
 * Lazily creates one shared connection to the server. A failed connect is logged with the host
 * name and sets the instance's state to 4, but the instance is still returned.
 */
package com.jalroria.remoteManagement;

import com.jalroria.MvcProperties;

import org.apache.log4j.Logger;

/**
 * 远程管理与服务器的连接
 */
public class Client extends com.jalroria.client.Client {
	private static Logger logger = Logger.getLogger(Client.class);
	private static Client inst;

	/**
	 * Synchronized so that concurrent first calls create and connect only one instance.
	 */
	public static synchronized Client getInstance() {
		if (inst == null) {
			inst = new Client();
			try {
				inst.connect();
			} catch (Exception e) {
				logger.error("连接" + MvcProperties.hostName, e);
				inst.setState((byte) 4);
			}
		}
		return inst;
	}

	private Client() {
	}
}
