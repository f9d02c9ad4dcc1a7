/*
 * Checks that the output-time model closes every JDBC statement it makes while adding, reading and
 * deleting a time. Before the program's first connection, the URL in MvcProperties gets a
 * jdbc:track: prefix that only a driver registered here accepts. That driver opens the real
 * connection and wraps it in a dynamic proxy. Each Statement returned through the proxy is added
 * to a shared static list, which the test then counts and checks with isClosed. After each test,
 * the time row is deleted by its hour and minute.
 */
package com.jalroria.outputTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.outputTime.data.OutputTime;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** 数据采集时间点: the statements that add, read and delete a time are closed again */
public class ModelDBImplOutputTimeTest {
	static final String TRACK = "jdbc:track:";
	/**
	 * Static and never cleared, so the expected count of 3 assumes that only this test's calls
	 * make statements through the tracked connection.
	 */
	static final List<Statement> statements = new ArrayList<Statement>();

	/**
	 * before the program's first connection, its URL goes through a driver that hands out the real
	 * connection and notes each statement made on it
	 */
	@BeforeClass
	public static void trackStatements() throws Exception {
		DriverManager.registerDriver(new Driver() {
			public Connection connect(String url, Properties info) throws SQLException {
				if (!acceptsURL(url))
					return null;
				// Swaps the track prefix back for jdbc:, so jdbc:track:x becomes jdbc:x and
				// DriverManager hands it to the real driver; this driver refuses that URL, so the
				// lookup cannot loop.
				final Connection conn = DriverManager.getConnection("jdbc:" + url.substring(TRACK.length()), info);
				return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
						new Class<?>[] { Connection.class }, new InvocationHandler() {
							public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
								Object o;
								try {
									o = m.invoke(conn, args);
								} catch (InvocationTargetException e) {
									// The reflection wrapper is removed so that callers see the
									// real SQLException or runtime exception.
									throw e.getCause();
								}
								// PreparedStatement and CallableStatement extend Statement, so
								// they are recorded too.
								if (o instanceof Statement)
									statements.add((Statement) o);
								return o;
							}
						});
			}

			public boolean acceptsURL(String url) {
				return url.startsWith(TRACK);
			}

			public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
				return new DriverPropertyInfo[0];
			}

			public int getMajorVersion() {
				return 1;
			}

			public int getMinorVersion() {
				return 0;
			}

			public boolean jdbcCompliant() {
				return false;
			}

			public Logger getParentLogger() throws SQLFeatureNotSupportedException {
				throw new SQLFeatureNotSupportedException();
			}
		});
		// For example, jdbc:x becomes jdbc:track:x, which only the tracking driver accepts, so
		// every later connection from this URL is tracked.
		MvcProperties.url = TRACK + MvcProperties.url.substring("jdbc:".length());
	}

	@After
	public void cleanUp() throws Exception {
		ViewTemConImplTest.sql("delete from datagathertime where hour=23 and min=41");
	}

	@Test
	public void statementsClosedAfterInsertGetDelete() throws Exception {
		ModelOutputTime model = new ModelDBImplOutputTime();
		OutputTime time = new OutputTime();
		time.setHour(23);
		time.setMin(41);
		model.insert(time);
		assertEquals(1, model.get("hour=23 and min=41").size());
		model.delete(time);
		// One statement each for insert, get and delete.
		assertEquals(3, statements.size());
		for (Statement s : statements)
			assertTrue(s.isClosed());
	}
}
