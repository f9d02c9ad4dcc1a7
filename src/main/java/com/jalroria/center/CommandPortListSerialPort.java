/*
 * Looks up the named port in the serial-port pool and keeps the controller list it reports.
 * getList returns that list as the port gave it.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.List;

public class CommandPortListSerialPort extends Command{
	private List<TempretureController> list;
	private String comPort;
	public CommandPortListSerialPort(String comPort){
		this.comPort=comPort;
	}

	public void execute() throws Exception {
		// Resolved on each execute, so the list follows the pool's current port for that name.
		list=SerialPortPoolManager.getInstance().get(comPort).getList();
	}

	public List<TempretureController> getList() {
		return list;
	}

}
