/*
 * Runs a standalone timer check and holds socket helpers for object streams. main schedules a task
 * each second that prints and increments a counter, then sleeps two seconds. The Timer thread is
 * not a daemon, so the JVM keeps running until the task throws. The counter prints 0 through 19,
 * and then the exception ends the timer thread.
 */
package com.jalroria.center;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class test {
	private Socket skt;
	private InputStream is ;
	private OutputStream os ;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	static int ii;
	
	public static void main(String[] args) {
		 Timer timer = new Timer();

		 timer.schedule(new TimerTask() {
		 public void run() {
			 
			System.out.println(	ii++);
			if(ii==20){
				throw new RuntimeException("Test timer task. End?");
			}
		 }
		 }, new Date(),1000);  
		
		 try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	public void connect(String host, int port) throws Exception {
		skt = new Socket(host, port);
		is = skt.getInputStream();// 输入流
		os = skt.getOutputStream();// 输出流
		// Creating the output stream here sends its header at once, which lets the peer's
		// ObjectInputStream constructor return.
		oos = new ObjectOutputStream(os);
	}

	

	public Object read() throws Exception {
		if (ois == null) {
			// 不能建得太早会站住流,别的流就无法建了
			ois = new ObjectInputStream(is);
		}
		return ois.readObject();
	}
	
	public void write(Object obj) throws Exception {
		// connect must be called first, or oos is null.
		oos.writeObject(obj);
	}

	
}
