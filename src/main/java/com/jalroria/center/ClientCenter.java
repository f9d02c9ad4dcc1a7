/*
 * Holds a single shared server connection for the center side, plus this station's work state and
 * name. getInstance(hostName) builds the connection through the superclass constructor and stores
 * it statically, where getInstance_2, getInstance() and toNull read or clear it. isAlive probes
 * the link with a ping command.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import org.apache.log4j.Logger;

public class ClientCenter extends com.jalroria.client.Client {

	Logger logger = Logger.getLogger(ClientCenter.class);
	
	private static List<Workstation> listWk;
	private static List<MonitorLog> listMon;
	/**
	 * Replaced on every getInstance(hostName) call and set to null by toNull, so getInstance_2 can
	 * return null.
	 */
	private static ClientCenter inst;
	private byte workState;
	private String wksName;
	public byte getWorkState() {
		return workState;
	}

	public void setWorkState(byte workState) {
		this.workState = workState;
	}

	private Command ping=new CommandPing();
	// false if the workstation already appears in the monitor log list
	public static boolean getState(String wksName)
	{
		// Also refreshes the static listMon. Entries with a null name are skipped, so with names
		// A, null, B a call for B returns false and a call for C returns true.
		listMon=AuthModel.getInstance().getListMon();
		if(listMon==null)
		{
			return true;
		}
		for(int i=0;i<listMon.size();i++)
		{
			if(listMon.get(i).getWksName()!=null)
			{
				if(wksName.equals(listMon.get(i).getWksName()))
				{
					return false;
				}
			}
		}
		return true;
	}

	public static   ClientCenter getInstance_2() {
		return inst;
	}
	public static  ClientCenter getInstance(String hostName) throws Exception
	{
		inst=new ClientCenter(hostName);
		return inst;
	}
	
	private ClientCenter(String host) throws Exception {
		super(host);
	}

	public static void main(String[] args) {
		
	}

	@Override
	public InetAddress getServerIP() {
		return skt.getInetAddress();
	}
	@Override
	public void connect(String host, int port) throws Exception {
		System.out.println("ClientCenter:connect:host:"+host);
		// A null host returns early, leaving skt and the streams as they were.
		if(host==null)
		{
			return;
		}
		skt = new Socket(host, port);
		is = skt.getInputStream();
		os = skt.getOutputStream();
		oos = new ObjectOutputStream(os);
		ois = null;
	}
	public void toNull()
	{
		inst=null;
	}
	@Override
	public boolean isAlive() {
		if(skt!=null&&!skt.isClosed()){
			try {
				// ping the server and expect a Command in reply
				write(ping);
				Object obj= read();

				// Any reply that is not a Command counts as dead. An exception closes the socket
				// and nulls skt, so later calls return false at once.
				if(!(obj instanceof Command))
				{
					return false;
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(String.format("与%s断开", MvcProperties.hostName));
				try {
					skt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				skt=null;
				return false;

			}
		}
		return false;
	}


	public String getWksName() {
		return wksName;
	}


	public void setWksName(String wksName) {
		this.wksName = wksName;
	}

	public static com.jalroria.client.Client getInstance() {
		return ClientCenter.getInstance_2();
	}
}
