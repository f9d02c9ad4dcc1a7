/*
 * Removes one controller from the named port's list. If the pool's map has no port for that name,
 * list is set to null and nothing changes.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.List;

public class CommandRemoveTemConSerialPort extends Command{
	private List<TempretureController> list;
	private String comPort;
	private TempretureController tc;
	
	public CommandRemoveTemConSerialPort(String comPort,TempretureController tc) {
		this.comPort=comPort;
		this.tc=tc;
	}

	public void execute() throws Exception {
		RXTXPort port = SerialPortPoolManager.getInstance().map.get(comPort);
		if(port==null){
			list=null;
			return;
		}
		list = port.getList();
		// List.remove(Object) matches by equals and drops only the first match. If nothing
		// matches, the list stays unchanged.
		list.remove(tc);
	}
	
	public List<TempretureController> getList() {
		// Returns the port's list after the removal, or null when the port was absent.
		return list;
	}

}
