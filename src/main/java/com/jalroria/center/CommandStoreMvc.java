/*
 * Carries a full set of application, window, fee and serial port settings from the constructor
 * into execute. execute writes the general, window and fee values into static MvcProperties fields
 * and persists them with store. It then applies the serial port values to the shared
 * SerialPortSetting entry for comport and exports both port maps to Excel. The port values reach
 * the Excel export only through that shared entry.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.awt.Color;

public class CommandStoreMvc extends Command {
	
	private String host;
	private String iconPath;
	private String imagePath;
	private String imageSplash;
	private Color color1;
	private Color color2;
	private String user;
	private String password;
	private String url;
	private String dbDriverName;
	
	/**
	 * These hold the window position and size and are copied into MvcProperties.
	 */
	private int top;
	private int left;
	private int width;
	private int height;
	
	/**
	 * The port values from here to comport are not written to MvcProperties. updataTextFieldData
	 * applies them to the SerialPortSetting entry for comport.
	 */
	private String hostName;
	private int speed;
	private int stopBit;
	private int dataBits;	
	private int parity;
	private int userConCount;
	private int writeLapse;
	private int writeLapseSet;
	private int state;
	private int priority;
	private String comport;
	
	/**
	 * These three fee values are stored in MvcProperties.fees in the order gu, ping, feng, which
	 * differs from their order here and in the constructor.
	 */
	private float feng;
	private float gu;
	private float ping;
	private int CommunicationMethod;
	private short listeningPort;
	//构造函数
	public CommandStoreMvc(String host,String iconPath,String imagePath,String imageSplash,
			Color color1,Color color2,String user,String password,String url,String dbDriverName,
			int top,int left,int width,int height,String hostName,int speed,int stopBit,
			int dataBits,int parity,int userConCount,int writeLapse,int writeLapseSet,
			int state,int priority,String comport,float feng,float gu,float ping,int CommunicationMethod,
			short listeningPort){
		// The constructor only records the values, and nothing shared changes until execute.
		this.host=host;
		this.iconPath=iconPath;
		this.imagePath=imagePath;
		this.imageSplash=imageSplash;
		this.color1=color1;
		this.color2=color2;
		this.user=user;
		this.password=password;
		this.url=url;
		this.dbDriverName=dbDriverName;
		
		this.top=top;
		this.left=left;
		this.width=width;
		this.height=height;
		
		this.hostName=hostName;
		this.speed=speed;
		this.stopBit=stopBit;
		this.dataBits=dataBits;	
		this.parity=parity;
		this.userConCount=userConCount;
		this.writeLapse=writeLapse;
		this.writeLapseSet=writeLapseSet;
		this.state=state;
		this.priority=priority;
		this.comport=comport;		
		
		this.feng=feng;
		this.gu=gu;
		this.ping=ping;
		this.CommunicationMethod=CommunicationMethod;
		this.listeningPort=listeningPort;
	}
	
	@Override
    public void execute() throws Exception {
		MvcProperties.host=host;
		MvcProperties.iconPath=iconPath;
		MvcProperties.imagePath=imagePath;
		MvcProperties.imageSplash=imageSplash;
		// This assumes MvcProperties.colors has at least two slots, otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		MvcProperties.colors[0]=color1;
		MvcProperties.colors[1]=color2;
		MvcProperties.user=user;
		MvcProperties.password=password;
		
		MvcProperties.url=url;
		MvcProperties.dbDriverName=dbDriverName;
		
		MvcProperties.top=this.top;
		MvcProperties.left=this.left;
		MvcProperties.width=this.width;
		MvcProperties.height=this.height;

		MvcProperties.hostName=this.hostName;
		
		// The index mapping is fees[0] gu, fees[1] ping, fees[2] feng, so reordering these lines
		// changes which stored fee is which.
		MvcProperties.fees[0]=this.gu;	
		MvcProperties.fees[1]=this.ping;	
		MvcProperties.fees[2]=this.feng;	
		
		MvcProperties.CommunicationMethod=this.CommunicationMethod;
		MvcProperties.listeningPort=this.listeningPort;
		
		// store runs after every MvcProperties field above is assigned, so it sees the complete
		// new set.
		MvcProperties.store();
		
		// The port entry is updated before the export so that the exported workbook contains the
		// new port values.
		updataTextFieldData();
		// Both maps are shared static or singleton state, so the export reflects every port, not
		// only comport.
		ExcelSerialPort.exportSerialPortExcel(SerialPortSetting.mapPortSetting,SerialPortPoolManager.getInstance().map);
	}
	
	/**
	 * Looks up comport in the shared static map and overwrites nine of its fields. If that port
	 * has no entry, or comport is null, nothing changes and no entry is created.
	 */
	public void updataTextFieldData(){
		String com=comport;
        SerialPortSetting sps = SerialPortSetting.mapPortSetting.get(com);
        if(sps == null) return ;
        sps.setSpeed(speed);
        sps.setDataBits(dataBits);
        sps.setStopBit(stopBit);
        sps.setParity(parity);
        sps.setWriteLapse(writeLapse);
        sps.setWriteLapseSet(writeLapseSet);
        sps.setState(state);

        sps.setPriority(priority);
        sps.setUserConCount(userConCount);
	}

}
