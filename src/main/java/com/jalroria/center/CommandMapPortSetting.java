/*
 * Loads serial-port settings through ExcelSerialPort.importSerialPortSetting, which takes no
 * input. getMap returns the key-sorted map from the last execute, or null before one.
 */
package com.jalroria.center;

import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.util.SortedMap;

public class CommandMapPortSetting extends Command{
	private SortedMap<String,SerialPortSetting> importSerialPortSetting;
	public void execute() throws Exception {
		importSerialPortSetting = ExcelSerialPort.importSerialPortSetting();
	}
	
	public SortedMap<String,SerialPortSetting> getMap() {
		return importSerialPortSetting;
	}

}
