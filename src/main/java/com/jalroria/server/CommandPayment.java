/*
 * Writes payment updates for the workstation whose registered address matches the socket's remote
 * IP. One constructor carries a single payment and the other a list, and execute stores whichever
 * is non-null under that workstation's post code.
 */
package com.jalroria.server;

import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.server.data.Workstation;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandPayment extends Command {
	static Logger logger = Logger.getLogger(CommandPayment.class);
	private Payment payment;
	private List<Payment> list;

	public CommandPayment(Payment payment) {
		this.payment = payment;
		this.list = null;
	}

	public CommandPayment(List<Payment> list) {
		this.list = list;
		this.payment = null;
	}

	public void execute() throws Exception {
		Workstation w = model.exists(getSkt().getInetAddress().getHostAddress());
		System.out.println("CommandPayment:execute:" + w);
		// An unknown address writes nothing and is only logged.
		if (w == null) {
			logger.error("Updating payment from workstation:" + getSkt().getInetAddress().toString());
		} else {
			if (payment != null) {
				ModelDBImplPayment.getInstance().update(w.getPostCode(), payment);
			}
			if (list != null) {
				ModelDBImplPayment.getInstance().update(w.getPostCode(), list);
			}
		}
	}

}
