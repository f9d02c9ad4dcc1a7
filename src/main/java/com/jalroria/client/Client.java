/*
 * Holds one socket to a server, usually through the lazily created singleton, and exchanges
 * serialized objects over it. A request is a write followed by a read. write takes the lock and
 * keeps it on success, and read's finally releases it, so each write must be paired with a read on
 * the same thread. The object input stream is built on the first read. isAlive probes the socket
 * only when it can take the lock without waiting.
 */
package com.jalroria.client;

import com.jalroria.MvcProperties;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * 与服务器(MvcProperties.hostName:port)的连接,对象流收发命令
 */
public class Client {
	private static Logger logger = Logger.getLogger(Client.class);
	private static Client inst;

	protected Socket skt;
	protected InputStream is;
	protected OutputStream os;
	protected ObjectInputStream ois;
	protected ObjectOutputStream oos;
	// 0正常,4重连失败
	private byte state;
	// 定时任务与界面共用一个连接:一次write到read之间其他线程等待,应答才不会错位
	private final ReentrantLock lock = new ReentrantLock();

	public static synchronized Client getInstance() {
		if (inst == null) {
			inst = new Client();
			try {
				inst.connect();
			} catch (Exception e) {
				logger.error("连接" + MvcProperties.hostName, e);
				// The instance is still returned after a failed connect, marked with state 4 so
				// callers can check getState.
				inst.state = 4;
			}
		}
		return inst;
	}

	protected Client() {
	}

	// 连接工作站,端口为配置端口加一
	protected Client(String host) throws Exception {
		connect(host, MvcProperties.port + 1);
	}

	public void connect() throws Exception {
		connect(MvcProperties.hostName, MvcProperties.port);
	}

	public void connect(String host, int port) throws Exception {
		skt = new Socket(host, port);
		is = skt.getInputStream();
		os = skt.getOutputStream();
		// Building the object output stream writes its header at once; the reader is set back to
		// null so a reconnect builds a fresh one on the next read.
		oos = new ObjectOutputStream(os);
		ois = null;
	}

	public void close() throws Exception {
		if (skt != null) {
			skt.close();
		}
	}

	public Object read() throws Exception {
		try {
			if (ois == null) {
				// 不能建得太早会站住流
				ois = new ObjectInputStream(is);
			}
			return ois.readObject();
		} finally {
			if (lock.isHeldByCurrentThread()) {
				lock.unlock();
			}
		}
	}

	public void write(Object obj) throws Exception {
		lock.lock();
		try {
			// Clears the stream's cache of written objects, so a resent object goes out in full
			// rather than as a back-reference.
			oos.reset();
			oos.writeObject(obj);
			oos.flush();
		} catch (Exception e) {
			// No read will follow a failed write, so the lock is released here.
			lock.unlock();
			throw e;
		}
	}

	// 服务器没有ping命令:流头读过后空闲的连接上没有数据,读到流结束即已断开
	public boolean isAlive() {
		if (skt == null || skt.isClosed()) {
			return false;
		}
		// No probe is made before the first read, or while another thread is in the middle of a
		// request.
		if (ois == null || !lock.tryLock()) {
			return true;
		}
		try {
			// A 1 ms timeout makes the probe return at once: a timeout means the idle link is
			// still open, and -1 means the peer closed it.
			skt.setSoTimeout(1);
			return is.read() != -1;
		} catch (SocketTimeoutException e) {
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				skt.setSoTimeout(0);
			} catch (Exception e) {
			}
			lock.unlock();
		}
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public InetAddress getServerIP() {
		return skt == null ? null : skt.getInetAddress();
	}
}
