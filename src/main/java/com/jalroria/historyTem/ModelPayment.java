/*
 * Contract for payment storage keyed by device address: cached reads that can be filtered by a
 * condition, single-item writes, a count, and list access.
 */
package com.jalroria.historyTem;

import com.jalroria.historyTem.data.Payment;

import java.util.List;
import java.util.Map;

public interface ModelPayment {
	public Map<Integer, Payment> get()  throws Exception;
	public Map<Integer, Payment> get(boolean fetch)  throws Exception;
	public Map<Integer, Payment> get(String cond)  throws Exception;

	public void insert(Payment item)  throws Exception;

	public void delete(Payment item)  throws Exception;

	public void update(Payment item)  throws Exception;

	public int getIndex(Payment item, String cond);

	public int getCount();
	public List<Payment> getList();

}
