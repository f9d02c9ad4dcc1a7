/*
 * Registers the customer model with the main server and inserts a customer whose T1 equals its own
 * id. It then sends CommandGet through Client for a user that has only a name and a T1, and
 * expects exactly that one customer back. The customer is deleted in finally.
 */
package com.jalroria.customer;

import static org.junit.Assert.assertEquals;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.remoteManagement.Client;
import com.jalroria.server.MainServer;
import com.jalroria.server.MainServerTest;
import com.jalroria.user.domObject.User;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 厂商、客户管理:没有SuperPrivilege的用户只看到其工程商(T1)的客户
 */
public class CommandGetTest {
	@BeforeClass
	public static void startServer() throws Exception {
		MainServerTest.startServer();
		MainServer.models.put("Customer", ModelCustomerDBImpl.getInstance());
	}

	@Test
	public void scopedUserGetsTheCustomersOfItsT1() throws Exception {
		Customer ct = new Customer();
		ct.setCustId("RC9001");
		ct.setCustName("测试客户");
		// The customer's T1 is the value set on the user below; the user is given no type.
		ct.setT1("RC9001");
		ModelCustomerDBImpl.getInstance().get();
		ModelCustomerDBImpl.getInstance().insert(ct);
		try {
			User u = new User();
			u.setName("scoped");
			u.setT1("RC9001");
			Client c = Client.getInstance();
			c.write(new CommandGet(u, null));
			CommandGet got = (CommandGet) c.read();
			// Exactly one row is expected, so no other customer may have this T1.
			assertEquals(1, got.getList().size());
			assertEquals("RC9001", got.getList().get(0).getCustId());
		} finally {
			ModelCustomerDBImpl.getInstance().delete(ct);
		}
	}
}
