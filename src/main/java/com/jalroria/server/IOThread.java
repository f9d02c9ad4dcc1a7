/*
 * Serves one client socket on its own thread. It reads objects in a loop and runs each Command
 * against the "Server" model, with the command's user set as the remote user. It then writes back
 * either the executed command or the exception it threw. The loop ends only on an exception, such
 * as the client closing the connection; the model then drops the socket and listeners are
 * notified.
 */
package com.jalroria.server;

import com.jalroria.user.AuthSession;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * 服务器为每个连接开一个线程,执行收到的命令并把它写回
 */
public class IOThread extends Thread implements IoStrategy {
	private Logger logger = Logger.getLogger(IOThread.class);
	private Socket skt;

	public IOThread(Socket skt) {
		this.skt = skt;
	}

	public void run() {
		ioService(skt);
	}

	public void ioService(Socket skt) {
		try {
			ObjectInputStream ois = new CommandInputStream(skt.getInputStream());
			ObjectOutputStream oos = new ObjectOutputStream(skt.getOutputStream());
			while (true) {
				Object obj = ois.readObject();
				if (obj instanceof Command) {
					Command com = (Command) obj;
					AuthSession.getInstance().setUserRemote(com.getUser());
					com.setModel((ModelServer) MainServer.models.get("Server"));
					com.setSkt(skt);
					Object re = com;
					try {
						com.execute();
					} catch (Exception e) {
						logger.error("IOThread:" + com, e);
						re = e;
					}
					// Cleared after each command so the remote user does not carry over to the
					// next one.
					AuthSession.getInstance().setUserRemote(null);
					// reset makes the stream send the command's current state instead of a
					// back-reference to an object written earlier.
					oos.reset();
					oos.writeObject(re);
					oos.flush();
					continue;
				}
				// A non-command object gets a string reply, and the connection stays open.
				oos.writeObject("Illegal Command:" + obj);
				oos.flush();
			}
		} catch (Exception e) {
			System.out.println("Bye ," + skt.getInetAddress());
			logger.info("断开 " + skt.getInetAddress() + ": " + e);
		}
		ModelServerImpl model = (ModelServerImpl) MainServer.models.get("Server");
		// Listeners are notified only when disconnects returns true for this socket.
		if (model != null && model.disconnects(skt)) {
			model.fireModelChange();
			model.fireModelChangeCenter();
		}
		try {
			skt.close();
		} catch (Exception e) {
		}
	}

	// 客户端只在写命令后才读,服务器无法ping:依据线程与套接字状态
	public boolean isNetAlive() {
		return isAlive() && skt != null && !skt.isClosed();
	}
}
