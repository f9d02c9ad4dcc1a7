/*
 * Empties the controller list of the named serial port found in the pool's map. If no port is
 * mapped to that name, list becomes null and nothing is removed.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.List;

public class CommandRemoveAllTemConSerialPort extends Command{
	private List<TempretureController> list;
	private String comPort;
	
	public CommandRemoveAllTemConSerialPort(String comPort) {
		this.comPort=comPort;
	}

	public void execute() throws Exception {
		RXTXPort port = SerialPortPoolManager.getInstance().map.get(comPort);
		if(port==null){
			list=null;
			return;
		}
		list = port.getList();
		// Removing the list from itself leaves it empty. The cleared object is the one getList
		// returned, so getList also hands back that object.
		list.removeAll(list);
	}
	
	public List<TempretureController> getList() {
		return list;
	}

}
