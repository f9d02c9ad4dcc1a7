/*
 * Runs a background writer that takes HistoryTem records queued by put, in arrival order, and
 * stores each one through ModelHistoryTem.inserting. put wakes the thread with notify, and run
 * sleeps in wait whenever the queue is empty.
 */
package com.jy.db;

import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WriteDBThread extends Thread {
	static Logger logger = Logger.getLogger(WriteDBThread.class);
	private List<HistoryTem> queue;
	private ModelHistoryTem model;

	public WriteDBThread(ModelHistoryTem model) {
		this.model = model;
		this.queue = new ArrayList<HistoryTem>();
	}

	public synchronized void put(HistoryTem ht) {
		queue.add(ht);
		System.out.println("writeDBThread:put:" + queue.size() + "," + ht);
		this.notify();
	}

	public synchronized HistoryTem get() {
		// run calls this only after seeing a non-empty queue.
		HistoryTem ht = queue.size() == 0 ? null : queue.get(0);
		queue.remove(0);
		return ht;
	}

	public void run() {
		while (true) {
			if (queue.size() <= 0) {
				synchronized (this) {
					try {
						// re-check under the lock so a put() right before wait() is not missed
						if (queue.size() <= 0)
							this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return;
					}
				}
			} else {
				HistoryTem ht = get();
				if(ht != null){
					try {
						// A failed insert is logged and the record dropped, so the loop keeps
						// draining the queue.
						model.inserting(ht);
					} catch (Exception e) {
						logger.error("Fail writing to DB:"+ht, e);
					}
				}
			}
		}
	}
}
