/*
 * Keeps one RXTXPort per port name, both in a list and in a sorted map, through a single shared
 * instance. checkPort finds or creates the port for a controller and adds the controller to it.
 * When MvcProperties.CommunicationMethod is 1, the port is built from the name alone. Otherwise it
 * is built with the CommPortIdentifier whose name matches in RXTXPort.portList, compared without
 * regard to case. Ports are capped at MAX; init starts each port's init, and close tears all of
 * them down.
 */
package com.jalroria.serialPort;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class SerialPortPoolManager {
	Logger logger = Logger.getLogger(SerialPortPoolManager.class);
	private List<RXTXPort> threads = new ArrayList<RXTXPort>(8);
	/** 最多支持的串口数 */
	public static final int MAX = 48;
	/** 最少支持的串口数 */
	public static final int MIN = 1;
	public SortedMap<String, RXTXPort> map = new TreeMap<String, RXTXPort>();

	/**
	 * Built eagerly when the class loads, so RXTXPort.checkPort runs then through reset.
	 */
	private static SerialPortPoolManager inst = new SerialPortPoolManager();

	public static SerialPortPoolManager getInstance() {
		return inst;
	}

	private SerialPortPoolManager() {
		reset();
	}

	/**
	 * Makes a second instance outside the singleton, so reset runs twice.
	 */
	public static void main(String[] args) {
		SerialPortPoolManager threadPool = new SerialPortPoolManager();
		threadPool.reset();
	}

	/**
	 * 初始化串口
	 */
	public void reset() {
		RXTXPort.checkPort();
	}

	public boolean checkPort(TempretureController tc) {
		if (MvcProperties.CommunicationMethod == 1) {
			System.out.println("SerialPortPoolManager:checkPort:tc.getSerialPort:" + tc.getSerialPort());
			RXTXPort th = map.get(tc.getSerialPort());
			if (th == null) {
				th = this.createNewThreadPort(tc.getSerialPort());
			}

			if (th != null) {
				th.addToTemConList(tc);
			} else {
				return false;
			}

			if (th != null) {
				return true;
			} else {
				return false;
			}
		} else {
			String portName = tc.getSerialPort();
			int n = RXTXPort.portList.size();
			CommPortIdentifier pid1 = null;
			CommPortIdentifier pid = null;

			for (int i = 0; i < n; i++) {
				pid1 = RXTXPort.portList.get(i);
				if (pid1.getName().equalsIgnoreCase(portName)) {
					pid = pid1;
					break;
				}
			}

			RXTXPort th = map.get(portName);
			if (th == null) {
				// pid is null here when no listed port matched the name.
				th = this.createNewThreadPort(portName, pid);
			}

			if (th != null) {
				th.addToTemConList(tc);
			} else {
				return false;
			}

			// The controller is registered even when no identifier matched, but only a found
			// identifier yields true.
			if (pid != null) {
				return true;
			} else {
				return false;
			}
		}
	}

	public synchronized RXTXPort createNewThreadPort(String portName, CommPortIdentifier portId) {
		// With 48 ports already held, this returns null and checkPort returns false.
		if (threads.size() >= MAX) {
			return null;
		}

		RXTXPort th = null;

		try {
			th = new RXTXPort(portName, portId);
			threads.add(th);
			map.put(portName, th);
		} catch (Exception e) {
			logger.error(e);
		}

		return th;
	}

	public synchronized RXTXPort createNewThreadPort(String phoneNo) {
		if (threads.size() >= MAX) {
			return null;
		}

		RXTXPort th = null;

		try {
			th = new RXTXPort(phoneNo);
			threads.add(th);
			map.put(phoneNo, th);
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}

		return th;
	}

	public void close() {
		for (RXTXPort p : threads) {
			p.close();
		}

		// Empties the list; the map is replaced rather than cleared.
		threads.removeAll(threads);
		map = new TreeMap<String, RXTXPort>();
	}

	public void init() {
		for (int i = 0; i < threads.size(); i++) {
			final RXTXPort th = threads.get(i);
			// Each port initialises on its own thread, so init returns before any port is ready.
			new Thread() {
				public void run() {
					th.init();
				}
			}.start();
		}
	}

	public RXTXPort get(String com) {
		return map.get(com);
	}

	public void remove(RXTXPort portThread) {
		threads.remove(portThread);
		// Removes one map entry whose value is this port.
		map.values().remove(portThread);
		System.out.println(threads);
	}
}
