/*
 * Serves one socket connection: reads objects through CommandInputStream, runs each Command
 * against the ModelServer, and writes back the command, an exception or an error string. Directive
 * commands do not answer at once; the serving thread waits until the static continueServer gets
 * the directive result, copies it into the pending command and sets resumed. The pending command
 * and flag are static, so every instance shares one in-flight command.
 */
package com.jalroria.client;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.center.Command;
import com.jalroria.center.CommandDirectiveInquery;
import com.jalroria.center.CommandDirectiveSet;
import com.jalroria.center.CommandDirectiveSetAll;
import com.jalroria.directive.Directive;
import com.jalroria.server.CommandInputStream;
import com.jalroria.server.IoStrategy;
import com.jalroria.user.AuthSession;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class BrokerServer implements IoStrategy {
	private Logger logger =Logger.getLogger(BrokerServer.class);
	private InputStream is;
	private OutputStream os;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	private ModelServer model;
	/**
	 * Command now being served; continueServer reads it from another thread to attach results.
	 */
	private static Command com=null;
	/**
	 * Cleared before each command runs and set by continueServer. Volatile, so the waiting thread
	 * sees the change.
	 */
	private static volatile boolean resumed=false;
	private Socket  skt;
	private boolean close=false;
	public BrokerServer(ModelServer model) {
		this.model=model;
	}

	public void ioService(Socket skt) {
		this.skt=skt;
		try {
			is = skt.getInputStream();
			os = skt.getOutputStream();
			ois = new CommandInputStream(is);
			oos = new ObjectOutputStream(os);

			while (true) {
				Object obj = ois.readObject();
				// After setClose(true), the next object is answered with an end message instead of
				// being run. close() only logs, so the loop keeps reading.
				if (close) {
					System.out.println("End Service with " + skt.getInetAddress());
					oos.writeObject("End...");
					close();
					continue;
				}
				if(obj instanceof Command) {
					resumed=false;
					com=(Command)obj;
					// The remote user stays in AuthSession only while the command runs and is
					// cleared after the reply or error.
					AuthSession.getInstance().setUserRemote(com.getUser());
					com.setModel(model);
					
					try {
						com.execute();
						if(com instanceof CommandDirectiveSet
								|| com instanceof CommandDirectiveInquery
								|| com instanceof CommandDirectiveSetAll) {
							// 等待指令结果返回后由 continueServer 唤醒
							synchronized(Thread.currentThread()){
								System.out.println("BrokerServer:ioService:waiting to set TemCon com="+com+" user:"+AuthSession.getInstance().getUser());
								while(!resumed){
									Thread.currentThread().wait();
								}
							}
						}
					} catch (Exception e) {
						// A failure is sent back as the exception object, and the loop goes on.
						oos.writeObject(e);
						AuthSession.getInstance().setUserRemote(null);
						com=null;
						continue;
					}
					if(com instanceof CommandDirectiveSet
							|| com instanceof CommandDirectiveInquery
							|| com instanceof CommandDirectiveSetAll) {
						System.out.println("BrokerServer:ioService:stop waiting and send com back"+com);
					}
					// Reset drops the stream's record of written objects, so the command is
					// serialized in full with its filled result rather than as a back-reference.
					oos.reset();
					oos.writeObject(com);
					AuthSession.getInstance().setUserRemote(null);
					com=null;
					continue;
				}
				oos.writeObject("Illegal Command:"+obj);
				com=null;	
			}
		} catch (Exception e) {
			System.out.println("Bye ," + skt.getInetAddress());
			logger.error("监控中心断开",e);
			try {
				skt.close();
			} catch (Exception ce) {
			}
			skt=null;
		}
	}
	public static void continueServer(Directive dir){
		if(com !=null	
			&& (com instanceof  CommandDirectiveSet
					|| com instanceof CommandDirectiveInquery
					|| com instanceof CommandDirectiveSetAll )) {
			if(com instanceof  CommandDirectiveSet) {
				((CommandDirectiveSet) com).setDir(dir);
			}else
			if(com instanceof  CommandDirectiveInquery) {
				((CommandDirectiveInquery) com).setDir(dir);
			}else
			if(com instanceof  CommandDirectiveSetAll) {
				// An entry with a nonzero name and a negative result is still pending. For
				// example, entries (name 2, result 0) and (name 5, result -1) make this return
				// without waking anyone. Entries named 0 are ignored.
				List<TemConLog> list=dir.getListSetAll();
				Iterator it=list.iterator();
				TemConLog tcl;
				while(it.hasNext()){
					if((tcl=(TemConLog)it.next()).getTemConName()!=0
							&& tcl.getDirectiveResult()<0){//获取该项命令执行结果
						//尚有未完成的项,继续等待
						System.out.println("BrokerServer:continueServer:commandDirectiveSetAll unfinished dir="+dir);
						return;
					}
				}
				((CommandDirectiveSetAll) com).setList(list);
			}
			System.out.println("BrokerServer:continueServer:"+dir+" com:"+com+" Thread:"+Server.threadServer);
			synchronized(Server.threadServer){
				resumed=true;
				Server.threadServer.notifyAll();
			}
		}
	}
	public void close(){
		logger.info(skt.getInetAddress().getHostAddress()+" is closing");
	}
	public boolean isClose() {
		return close;
	}
	public void setClose(boolean close) {
		System.out.println("BrokerServer.setClose:"+close+" "+skt.getInetAddress());
		this.close = close;
	}

	public ModelServer getModel() {
		return model;
	}

	public void setModel(ModelServer model) {
		this.model = model;
	}

}
