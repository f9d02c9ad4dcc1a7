/*
 * A server-side command that loads customers matching a condition string and keeps them in list,
 * which the caller reads with getList after execute. A user without SuperPrivilege has the
 * condition narrowed to their own t1 and t2 values. A user who has neither value keeps the
 * condition unchanged, even if it is null. Errors are logged and rethrown.
 */
package com.jalroria.customer;

import com.jalroria.customer.ORM.Customer;
import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandGet extends Command {
	static Logger logger = Logger.getLogger(CommandGet.class);
	private User user;
	private List<Customer> list;
	private String cond;

	public CommandGet(User user, String cond) {
		this.user = user;
		this.cond = cond;
	}

	public void execute() throws Exception {

		try {
			ModelCustomer model = (ModelCustomer) MainServer.models.get("Customer");
			if (user.hasPrivilege("SuperPrivilege")) {
				list = model.get(cond);
			} else {
				// Take cond "name='x'" with T1 "a" and T2 null: this gives "(name='x') and
				// t1='a'". Take cond null with T1 "a" and T2 "b": cond starts as "" and ends as "
				// t1='a' and  t2='b'".
				if (cond != null && (user.getT1() != null || user.getT2() != null)) {
					cond = "(" + cond + ") and ";
				}
				if (cond == null && (user.getT1() != null || user.getT2() != null)) cond = "";
				if (user.getT1() != null) {
					cond = cond + " t1=" + "'" + user.getT1() + "'";
				}
				if (user.getT1() != null && user.getT2() != null) {
					cond += " and ";
				}
				if (user.getT2() != null) {
					cond = cond + " t2=" + "'" + user.getT2() + "'";
				}
				list = model.get(cond);
			}
		} catch (Exception ex) {
			logger.error("Customer getting:", ex);
			throw ex;
		}
		System.out.println("CommandGet:execute:list=" + list);
	}

	public List<Customer> getList() {
		return list;
	}

	public void setList(List<Customer> list) {
		this.list = list;
	}

	public User getUser() {
		return user;
	}

}
