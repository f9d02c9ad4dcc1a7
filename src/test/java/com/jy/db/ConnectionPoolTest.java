/*
 * Checks how the pool handles connections whose dateRefresh is over eleven hours old. Every
 * descriptor's dateRefresh is set twelve hours back through reflection. Releasing one connection
 * must then leave the other open and lower the busy count by exactly one.
 */
package com.jy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * 连接池:连接用满11小时后归还
 */
public class ConnectionPoolTest {
	@Test
	public void releaseAfterElevenHoursLeavesHeldConnectionsAndFreesTheSlot() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		Connection held = pool.getConnection();
		Connection mine = pool.getConnection();
		try {
			Field f = ConnectionPool.class.getDeclaredField("connections");
			f.setAccessible(true);
			List<ConnectionDesc> descs = (List<ConnectionDesc>) f.get(pool);
			Field refreshed = ConnectionDesc.class.getDeclaredField("dateRefresh");
			refreshed.setAccessible(true);
			int busy = 0;
			for (ConnectionDesc cd : descs) {
				// 12 * 3600 * 1000L is 43,200,000 ms, and the L keeps the product in long
				// arithmetic.
				refreshed.set(cd, new Date(System.currentTimeMillis() - 12 * 3600 * 1000L));
				if (!cd.isIdle())
					busy++;
			}
			pool.releaseConnection(mine);
			assertFalse(held.isClosed());
			for (ConnectionDesc cd : descs) {
				if (!cd.isIdle())
					busy--;
			}
			assertEquals(1, busy);
		} finally {
			pool.releaseConnection(held);
		}
	}
}
