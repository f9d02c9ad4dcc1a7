/*
 * Wraps one database connection for the pool with a busy flag, a creation number and, optionally,
 * one prepared statement for a fixed SQL string. Every access through getConn or getStmt first
 * checks the connection's age. Once more than the reconnect interval has passed since the last
 * refresh, it closes the connection and opens a new one from MvcProperties, re-preparing the
 * statement when one exists.
 */
package com.jy.db;

import com.jalroria.MvcProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

class ConnectionDesc {
	Logger logger = Logger.getLogger(ConnectionDesc.class);
	Connection conn;
	private boolean state;
	private int no;
	/**
	 * Shared counter that numbers descriptors in creation order, starting at 0.
	 */
	private static int count = 0;
	private String sql;
	private PreparedStatement stmt;
	private Date dateRefresh;
	// reconnect interval: 11 hours
	private long offsetTime = 3600 * 1000 * 11;

	ConnectionDesc(Connection conn) {
		this.conn = conn;
		this.no = count++;
		this.dateRefresh = new Date();
		sql = null;
	}

	ConnectionDesc(Connection conn, String sql) throws Exception {
		this.conn = conn;
		this.no = count++;
		this.dateRefresh = new Date();
		this.sql = sql;
		this.stmt = conn.prepareStatement(sql);
	}

	public void setState(boolean state) {
		this.state = state;
	}

	/**
	 * State true means handed out; a new descriptor starts idle because state defaults to false.
	 */
	public boolean isIdle() {
		return !state;
	}

	public int getNo() {
		return no;
	}

	public Connection getConn() {
		refresh();
		return conn;
	}

	public PreparedStatement getStmt() {
		refresh();
		return stmt;
	}

	public void refresh() {
		Date now;
		// With offsetTime at 3600 * 1000 * 11 = 39,600,000 ms, a connection refreshed at time T is
		// replaced on the first access after T + 39,600,000.
		if ((now = new Date()).getTime() > dateRefresh.getTime() + offsetTime) {
			try {
				System.out.println("ConnDesc:refresh:conn closed");
				this.conn.close();
			} catch (Exception e) {
				logger.error(conn, e);
			}
			logger.error(conn + " closed");
			try {
				conn = DriverManager.getConnection(MvcProperties.url,
						MvcProperties.user, MvcProperties.password);
				if (sql != null)
					stmt = this.conn.prepareStatement(sql);
			} catch (SQLException e) {
				logger.error(conn, e);
				throw new RuntimeException(e);
			}
			logger.error(conn + " reconnected");
			// Stamped only after a successful reconnect; if reconnecting fails, a RuntimeException
			// escapes and the next access tries again.
			dateRefresh = now;
		}
	}

	public String getSql() {
		return sql;
	}
}
