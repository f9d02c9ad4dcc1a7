/*
 * Gathers the serial port names from SerialPortSetting and the fee array from MvcProperties when
 * executed, for reading back through getCom and getFees.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.serialPort.data.SerialPortSetting;

public class CommandComSerialPort extends Command{
	
	private String[] serialPorts;
	private float[] fees;
	

	public void execute() throws Exception{
		serialPorts = SerialPortSetting.getSerialPorts();
		fees=MvcProperties.fees;
	}

	public String[] getCom() {
		return serialPorts;
	}

	public float[] getFees() {
		return fees;
	}
	
}
