/*
 * Keeps a process-wide list of connection descriptors. The single instance is created in a static
 * initializer that loads the driver and opens MIN_CONNECTIONS connections, and the JVM exits with
 * status -1 if that fails. getConnection hands out the first idle descriptor's connection or opens
 * a new one, and releaseConnection marks it idle again by matching the Connection reference.
 * getPStmt instead looks up a descriptor by its SQL string, so each distinct statement gets its
 * own connection.
 */
package com.jy.db;

import com.jalroria.MvcProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConnectionPool {

	static Logger logger = Logger.getLogger(ConnectionPool.class);
	private List<ConnectionDesc> connections = new ArrayList<ConnectionDesc>();
	private static final int MIN_CONNECTIONS = 1;
	private static final int MAX_CONNECTIONS = 20;
	private static ConnectionPool connectionPool = null;

	static {
		connectionPool = null;
		try {
			connectionPool = new ConnectionPool();
		} catch (Exception e) {
			logger.error("数据库连接错误：" + MvcProperties.url, e);
			e.printStackTrace();
			System.exit(-1);
		}
	}

	private ConnectionPool() throws Exception {
		Class.forName(MvcProperties.dbDriverName);
		for (int i = 0; i < MIN_CONNECTIONS; i++) {
			createNewConnection();
		}
	}

	public static ConnectionPool getInstance() {
		return connectionPool;
	}

	/**
	 * Demo: five threads each borrow a connection, hold it five seconds and return it, so the pool
	 * grows from one to five connections.
	 */
	public static void main(String[] args) throws Exception {
		final ConnectionPool pool = ConnectionPool.getInstance();
		for (int i = 0; i < 5; i++) {
			new Thread() {
				public void run() {
					try {
						Connection conn = pool.getConnection();
						Thread.sleep(5000);
						pool.releaseConnection(conn);
					} catch (java.lang.InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Scans in list order, so low-numbered descriptors are reused first; getConn may reconnect an
	 * expired connection before returning it.
	 */
	public synchronized Connection getConnection() throws Exception {
		ConnectionDesc cd = null;
		for (int i = 0; i < connections.size(); i++) {
			cd = connections.get(i);
			if (cd.isIdle()) {
				cd.setState(true);
				return cd.getConn();
			}
		}
		cd = createNewConnection();
		if (cd == null)
			throw new Exception("Too many Connection with DB:" + connections.size());
		cd.setState(true);
		return cd.getConn();
	}

	/**
	 * A null SQL yields null. A descriptor matches when its SQL is the same object or equal,
	 * whether or not it is already marked busy, and its statement is returned. Plain connections
	 * have null SQL and never match.
	 */
	public synchronized PreparedStatement getPStmt(String sql) throws Exception {
		ConnectionDesc cd = null;
		if (sql == null)
			return null;
		for (int i = 0; i < connections.size(); i++) {
			cd = connections.get(i);
			if(cd.getSql() == sql || sql.equals(cd.getSql()))
			{
				cd.setState(true);
				return cd.getStmt();
			}
		}
		cd = createNewConnection(sql);
		if (cd == null)
			throw new Exception("Too many Connection with DB:" + connections.size());
		cd.setState(true);
		return cd.getStmt();

	}
	/**
	 * Every descriptor holding that exact reference is marked idle; an unknown connection changes
	 * nothing.
	 */
	public synchronized void releaseConnection(Connection conn) {
		for (int i = 0; i < connections.size(); i++) {
			ConnectionDesc cd = connections.get(i);
			if (cd.conn == conn) {
				cd.setState(false);
			}
		}
	}

	/**
	 * Below MAX_CONNECTIONS, a new descriptor is appended as idle and the caller marks it busy. At
	 * 20 connections it logs and returns null.
	 */
	public synchronized ConnectionDesc createNewConnection() throws Exception {
		if (connections.size() < MAX_CONNECTIONS) {
			Connection conn = DriverManager.getConnection(MvcProperties.url,
					MvcProperties.user, MvcProperties.password);
			ConnectionDesc cd = new ConnectionDesc(conn);
			this.connections.add(cd);
			cd.setState(false);
			return cd;
		}
		logger.error("Too many Connection with DB:" + connections.size());
		return null;
	}

	public synchronized ConnectionDesc createNewConnection(String sql)
			throws Exception {
		if (connections.size() < MAX_CONNECTIONS) {
			Connection conn = DriverManager.getConnection(MvcProperties.url,
					MvcProperties.user, MvcProperties.password);
			ConnectionDesc cd = new ConnectionDesc(conn, sql);
			this.connections.add(cd);
			cd.setState(false);
			return cd;
		}
		logger.error("Too many Connection with DB:" + connections.size());
		return null;
	}

	/**
	 * Marks every descriptor idle, including ones still held by callers.
	 */
	public void resetConnection() {
		for (ConnectionDesc desc : connections) {
			if (!desc.isIdle()) {
				desc.setState(false);
			}
		}
	}
}
