package com.jalroria.client;

import com.jalroria.MvcProperties;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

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

	public static synchronized Client getInstance() {
		if (inst == null) {
			inst = new Client();
			try {
				inst.connect();
			} catch (Exception e) {
				logger.error("连接" + MvcProperties.hostName, e);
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
		oos = new ObjectOutputStream(os);
		ois = null;
	}

	public void close() throws Exception {
		if (skt != null) {
			skt.close();
		}
	}

	public Object read() throws Exception {
		if (ois == null) {
			// 不能建得太早会站住流
			ois = new ObjectInputStream(is);
		}
		return ois.readObject();
	}

	public void write(Object obj) throws Exception {
		oos.reset();
		oos.writeObject(obj);
		oos.flush();
	}

	public boolean isAlive() {
		return skt != null && skt.isConnected() && !skt.isClosed();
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
