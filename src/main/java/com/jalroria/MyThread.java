/*
 * Thread whose run only throws a RuntimeException with a test message.
 */
package com.jalroria;

class MyThread extends Thread {

	public void run() {
		throw new RuntimeException("Test Exception in other thread");
	}

}
