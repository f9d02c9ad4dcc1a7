/*
 * Listens on the configured port plus one and hands each accepted client to a fresh thread that
 * serves it through a new BrokerServer carrying over the previous broker's model. The constructor
 * starts the accept loop on its own thread and returns at once.
 */
package com.jalroria.client;

import com.jalroria.MvcProperties;
import com.jalroria.server.IoStrategy;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Server {
	static Logger logger = Logger.getLogger(Server.class);

	// 监听端口为配置端口加一
	private ServerSocket serverSocket = new ServerSocket(MvcProperties.port + 1);

	private IoStrategy brokerServer;

	public static Thread threadServer;

	private Socket skt, oldSkt;

	public Server(IoStrategy brokerServer) throws Exception {
		this.brokerServer = brokerServer;
		new Thread() {
			public void run() {
				acceptConnection();
			}
		}.start();
	}

	public static void main(String[] argv) {
	}

	/**
	 * 接受连接并生成每个线程
	 */
	public void acceptConnection() {
		System.out.println("Server is ready...");
		while (true) {
			try {
				oldSkt = skt;
				skt = serverSocket.accept();
				System.out.println(skt.getInetAddress() + " is welcome");
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			// A reconnect from the same host skips closing and waiting; a different host closes
			// the current broker and waits lapseMonitor plus 2000 ms, so 3000 gives 5000 ms.
			if (threadServer != null && skt != null) {
				// 来自另一台主机的客户端接入时，先通知原线程关闭并等待，再创建新线程。
				if (oldSkt != null
						&& !skt.getInetAddress().getHostAddress().equals(oldSkt.getInetAddress().getHostAddress())) {
					try {
						((BrokerServer) brokerServer).setClose(true);
						System.out.println("Server.acceptConnection()" + skt.getInetAddress());
						Thread.sleep(MvcProperties.lapseMonitor + 2000);
					} catch (Exception e1) {
						logger.error("线程停止时：", e1);
					}
					logger.info("原监控中心线程清除:" + threadServer.getName());
				}
			}
			final Socket client = skt;
			threadServer = new Thread() {
				public void run() {
					IoStrategy current;
					// Under the Server's lock the newest broker takes the model and the old one
					// drops it; serving runs outside the lock.
					synchronized (Server.this) {
						BrokerServer old = (BrokerServer) brokerServer;

						brokerServer = new BrokerServer(old.getModel());
						old.setModel(null);
						current = brokerServer;
					}
					current.ioService(client);
				}
			};
			threadServer.start();
		}
	}
}
