/*
 * Registers a temperature controller with a given address code on a named serial port, copying its
 * three address parts from the first controller already known for that code. getList then returns
 * the port's controller list, or null when the code is unknown or the port already contains an
 * equal controller.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.List;

public class CommandAddTemConSerialPort extends Command {

	private List<TempretureController> list;
	private String comName;
	private int addrCode;
	
	public CommandAddTemConSerialPort(String comName,int addrCode) {
		
		this.comName=comName;
		this.addrCode=addrCode;
	}

	public void execute() throws Exception
	{
		RXTXPort port= SerialPortPoolManager.getInstance().map.get(comName);
		TempretureController tc=new TempretureController();
		tc.setTemConAddrCode(addrCode);
		List<TempretureController> ltc= TempretureController.map.get(addrCode);
		if(ltc!=null&&ltc.size()!=0){
			tc.setTemConAddr1(ltc.get(0).getTemConAddr1());
			tc.setTemConAddr2(ltc.get(0).getTemConAddr2());
			tc.setTemConAddr3(ltc.get(0).getTemConAddr3());
		}else
		{
			this.list=null;
			return;
		}
		tc.setSerialPort(comName);
		// With no open port, checkPort is asked to set one up for tc, and the list is read only if
		// the pool holds a port afterwards.
		if(port==null)
		{
			SerialPortPoolManager.getInstance().checkPort(tc);
			port= SerialPortPoolManager.getInstance().map.get(comName);
			if(port!=null)
			{	
				this.list=port.getList();			
			}
		}else 
		{
			
			this.list=port.getList();
			
			if(this.list.contains(tc))
			{
				this.list=null;
				return;
			}
			port.addToTemConList(tc);
			System.out.println("SerialPortDialog:alAdd:list new3 ="+SerialPortPoolManager.getInstance().map);
		}
	}

	public List<TempretureController> getList() {
		return list;
	}


	
}
