/*
 * Holds one serial port's line settings: speed, data bits, stop bits, parity, write lapse, state
 * and priority. Each instance starts from the static defaults. When the class first loads, a
 * static block fills mapPortSetting, keyed by port name. A user of type 3 fetches the map from the
 * server through ClientCenter. Any other user imports it from the spreadsheet through
 * ExcelSerialPort. getSerialPorts lists the map's names, or asks RXTXPort for port names when the
 * map is null.
 */
package com.jalroria.serialPort.data;

import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandMapPortSetting;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

public class SerialPortSetting implements Serializable {
	public static int SPEED = 9600;
	public static int STOPBIT = 1;
	public static int DATABITS = 8;
	public static int PARITY = 0;
	public static int USERCONCOUNT = 1;
	public static int WRITELAPSE = 1000;
	public static int WRITELAPSESET = 0;
	public static int PRIORITY = 255;
	/**
	 * Stays null if the server reply is of another type or an exception is thrown.
	 */
	public static SortedMap<String, SerialPortSetting> mapPortSetting;

	/** 串口名称 */
	private String name;
	/**
	 * Defaults are copied at construction, so changing SPEED later affects only new instances.
	 */
	private int speed = SPEED;
	private int stopBit = STOPBIT;
	private int dataBits = DATABITS;
	private int parity = PARITY;
	private int userConCount = USERCONCOUNT;
	private int writeLapse = WRITELAPSE;
	private int writeLapseSet = WRITELAPSESET;
	private int state;
	private int priority = PRIORITY;
	/**
	 * Display labels; getParity maps a parity label back to its index.
	 */
	public static String[] states = { "使用中", "未连接" };
	public static String[] parities = { "无", "奇校验", "偶校验" };
	public static String[] stopBits = { "1", "0" };

	static {
		// getType is called on the result directly, so AuthSession must already hold a user when
		// this class is first used.
		User user = AuthSession.getInstance().getUser();

		if (user.getType() == 3) {
			CommandMapPortSetting comMap = new CommandMapPortSetting();

			try {
				// The reply is read straight after the request on the same connection.
				ClientCenter.getInstance_2().write(comMap);
				Object obj = ClientCenter.getInstance_2().read();
				if (obj instanceof CommandMapPortSetting) {
					comMap = (CommandMapPortSetting) obj;
					mapPortSetting = comMap.getMap();
					System.out.println("SerialPortSetting:static:mapPortSetting:" + mapPortSetting.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mapPortSetting = ExcelSerialPort.importSerialPortSetting();
			// Runs only after mapPortSetting has been assigned from the spreadsheet.
			RXTXPort.checkSerialPortSetting();
			System.out.println("SerialPortSetting:static:" + mapPortSetting);
		}
	}

	public SerialPortSetting(String name) {
		this.name = name;
	}

	public String toString() {
		// Data bits come before stop bits, for example "COM1:9600,8,1,0" for the defaults.
		return name + ":" + speed + "," + dataBits + "," + stopBit + "," + parity;
	}

	/**
	 * Two settings are equal when their names match, whatever their other fields.
	 */
	public boolean equals(final Object obj) {
		if (obj instanceof SerialPortSetting) {
			return name.equals(((SerialPortSetting) obj).name);
		} else {
			return false;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(final int speed) {
		this.speed = speed;
	}

	public int getStopBit() {
		return stopBit;
	}

	public void setStopBit(final int stopBit) {
		this.stopBit = stopBit;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(final int dataBits) {
		this.dataBits = dataBits;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(final int parity) {
		this.parity = parity;
	}

	/**
	 * Matching the label at index 2 returns 2. An unknown label returns 0, the same as the first
	 * label.
	 */
	public static int getParity(String s) {
		for (int i = 0; i < SerialPortSetting.parities.length; i++) {
			if (SerialPortSetting.parities[i].equals(s)) {
				return i;
			}
		}
		return 0;
	}

	public int getWriteLapse() {
		return writeLapse;
	}

	public void setWriteLapse(final int writeLapse) {
		this.writeLapse = writeLapse;
	}

	public int getState() {
		return state;
	}

	public void setState(final int state) {
		this.state = state;
	}

	public static String[] getStates() {
		return states;
	}

	public static void setStates(final String[] states) {
		SerialPortSetting.states = states;
	}

	public static String[] getParities() {
		return parities;
	}

	public static void setParities(final String[] parities) {
		SerialPortSetting.parities = parities;
	}

	public static String[] getStopBits() {
		return stopBits;
	}

	public static void setStopBits(final String[] stopBits) {
		SerialPortSetting.stopBits = stopBits;
	}

	public int getWriteLapseSet() {
		return writeLapseSet;
	}

	public void setWriteLapseSet(final int writeLapseSet) {
		this.writeLapseSet = writeLapseSet;
	}

	public int getUserConCount() {
		return userConCount;
	}

	public void setUserConCount(final int userConCount) {
		this.userConCount = userConCount;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public static String[] getSerialPorts() {
		if (mapPortSetting != null) {
			// A SortedMap's key set iterates in key order, so the names come out sorted.
			Set set = mapPortSetting.keySet();
			String[] ss = new String[set.size()];
			Iterator iter = set.iterator();
			int i = 0;
			while (iter.hasNext()) {
				ss[i++] = (String) iter.next();
			}
			System.out.println("SerialPortSetting:getSerialPorts:" + mapPortSetting);
			return ss;
		} else {
			// Used when no settings map was loaded.
			return RXTXPort.getPortStrings();
		}
	}
}
