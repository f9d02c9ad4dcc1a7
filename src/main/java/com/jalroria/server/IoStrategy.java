/*
 * Contract for code that services a single client connection's socket.
 */
package com.jalroria.server;

import java.net.Socket;

public interface IoStrategy {

	public void ioService(Socket skt);

}
