/*
 * Drives one link to temperature controllers, either a serial port opened through RXTX or a GPRS
 * link chosen by phone number. Once initEnd is set, a write thread sends the head of writeQueue on
 * each tick. When that queue is empty, it polls the next controller in list with a 14-byte or
 * 54-byte frame. Incoming bytes reach serialEvent, go into queue, and a process thread drains them
 * into process. WaitAuditDir tracks sent directives and polled controllers until replies arrive,
 * requeuing unanswered set directives and marking silent controllers offline.
 */
package com.jalroria.serialPort;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.GPRS.DtuInfo;
import com.jalroria.GPRS.DtuServer;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive54;
import com.jalroria.directive.Directive70;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.serialPort.data.SerialPortSetting;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.util.ToolKit;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Registered as its own port listener in setPort, so serialEvent runs on the RXTX listener thread
 * while WriteThread and ThreadProcess run separately.
 */
public class RXTXPort implements SerialPortEventListener {
	Logger logger = Logger.getLogger(RXTXPort.class);

	/**
	 * Retry ceiling on Directive.getState(). Starting from state 0, a retry raises it to 1 and
	 * resends; the next raises it to 2 and stops. WaitAuditDir.add ignores anything already at
	 * TRY.
	 */
	public static byte TRY = 2;

	public Directive70 directive70 = new Directive70();
	/**
	 * Hand-off buffer: serialEvent puts raw input in, ThreadProcess takes frames out for process.
	 */
	Queue queue = new Queue();
	CommPortIdentifier portId;
	/**
	 * Synchronized because GUI callers, WaitAuditDir retries and WriteThread all add to it;
	 * entries are removed only by WriteThread, always at index 0, after handling that head.
	 */
	List<Directive> writeQueue = Collections.synchronizedList(new ArrayList<Directive>());
	public WaitAuditDir waitAudit = new WaitAuditDir();
	/**
	 * When non-null, WriteThread ends the progress display, shows this entry as status and clears
	 * it before the next directive; processByRead also resets it.
	 */
	TemConLog waitQueue;
	Thread threadWrite, threadProcess;
	String name;
	/**
	 * Gate for WriteThread: until true it sleeps one second per loop and sends nothing.
	 */
	boolean initEnd = false;
	/**
	 * Volatile because setState writes it from another thread while WriteThread loops only while
	 * it is 0.
	 */
	private volatile int state;
	/**
	 * Filled by checkPort with each serial-type port found; read by the static helpers.
	 */
	static List<CommPortIdentifier> portList = new ArrayList<CommPortIdentifier>();
	InputStream inputStream;
	OutputStream outputStream;
	SerialPort serialPort;
	FileOutputStream fos;

	private boolean idle = true;
	public static final int STOP = 1;
	/**
	 * Reused poll frame: bytes 0 and 1 are fixed in the constructor, 2 and 3 take the controller
	 * address, 5 the block index, and 13 is ToolKit.getParitySum(buf14, 13).
	 */
	byte[] buf14;
	/**
	 * Prepared by initBuf54; WriteThread fills bytes 2 to 3 with the address and byte 53 with
	 * ToolKit.getParitySum(buf54, 53).
	 */
	byte[] buf54;
	private Map<Integer, Directive54> mapD0;
	/**
	 * Controllers this link polls in turn; filled by addToTemConList.
	 */
	private List<TempretureController> list;
	private static DtuServer dtuServer;
	private static DtuInfo dtuInfo;

	int cc;
	/**
	 * True only while ThreadProcess is inside its wait block, so serialEvent calls notify only
	 * when the process thread may be parked.
	 */
	private boolean threadProcessWait;
	/**
	 * Lets serialEvent rename the listener thread once, on the first event.
	 */
	private boolean begin;

	/**
	 * Serial link. portName keys SerialPortSetting.mapPortSetting and is stored in each
	 * controller. With a null portId, WriteThread and ThreadProcess are not started, since only
	 * setPort starts them here.
	 */
	public RXTXPort(String portName, CommPortIdentifier portId) throws Exception {
		buf14 = new byte[] { Directive.getDirective(58), Directive.getDirective(180),
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		buf54 = new byte[54];
		mapD0 = new HashMap<Integer, Directive54>();
		list = new ArrayList<TempretureController>();
		cc = 0;
		begin = true;
		name = portName;
		this.portId = portId;
		if (portId != null) {

			set(portId);
		}
	}

	/**
	 * GPRS link. The name holds three characters before the phone number; substring(3) strips them
	 * to compare with each DTU's number, and the threads start only on a match.
	 */
	public RXTXPort(String phoneNo) throws Exception {
		buf14 = new byte[] { Directive.getDirective(58), Directive.getDirective(180),
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		buf54 = new byte[54];
		mapD0 = new HashMap<Integer, Directive54>();
		list = new ArrayList<TempretureController>();
		cc = 0;
		begin = true;
		name = phoneNo;
		dtuInfo = new DtuInfo();
		
		String str = "正在搜索GPRS信号";
		DtuInfo[] dtuInfos;
		// Polls DSGetDtuArray with no pause until at least one DTU is listed; the constructor does
		// not return before that.
		do{
			JSplashScreen.strDisplay = str;
			dtuInfos = dtuInfo.DSGetDtuArray();
		}while(dtuInfos.length == 0);
		JSplashScreen.strDisplay = "搜索完毕";
		//判断手机号是否正确
		for(int i=0;i<dtuInfos.length;i++){
			if(dtuInfos[i].getPhoneNo().equals(name.substring(3,name.length()))){
				initThreads();
			}
		}
	}

	/**
	 * Starts the writer and the input processor. Both read name, list and the frame buffers, so
	 * these must be set before this runs.
	 */
	public void initThreads() {
		threadWrite = new WriteThread();
		threadWrite.start();
		threadProcess = new ThreadProcess();
		threadProcess.start();
	}

	/**
	 * Returns the cached Directive54 for an address or builds one. Example: addrCode 0x1234 gives
	 * addrH 0x12, addrL 0x34, number 1 and code 0xd0.
	 */
	public Directive54 getD0(int addrCode) {
		Directive54 dir = mapD0.get(addrCode);
		if (dir == null) {
			dir = new Directive54();
			dir.setAddrH((byte) ((addrCode & 0xff00) >> 8));
			dir.setAddrL((byte) (addrCode & 0x00ff));
			dir.setNo((byte) 1);
			dir.setDirectiveCode((byte) 0xd0);
		}
		return dir;
	}

	/**
	 * With CommunicationMethod 1 it starts the GPRS listener on MvcProperties.listeningPort,
	 * printing non-zero results as success. Otherwise it rebuilds portList from scratch with every
	 * port RXTX reports as serial.
	 */
	public static void checkPort() {

		if (MvcProperties.CommunicationMethod == 1) {
			int result = 0;
			
			dtuServer = DtuServer.getInstance();

			result = dtuServer.DSStartService(MvcProperties.listeningPort);
			System.out.println("Start GPRS Server " + ((result != 0) ? "successed" : "failed") + "...");
		} else {
			portList = new ArrayList<CommPortIdentifier>();
			Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
			while (portEnum.hasMoreElements()) {
				CommPortIdentifier portId = (CommPortIdentifier) portEnum.nextElement();
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					System.out.println("RXTXPort:checkPort:" + portId.getName());
					portList.add(portId);
				}
			}
		}

	}

	/**
	 * Gives each port in portList a default SerialPortSetting if none is stored under its name.
	 * Existing entries are kept, so checkPort must run first to fill portList.
	 */
	public static void checkSerialPortSetting() {
		for (CommPortIdentifier cpi : portList) {
			String comName = cpi.getName();
			if (SerialPortSetting.mapPortSetting.get(comName) == null) {
				SerialPortSetting sps = new SerialPortSetting(comName);
				SerialPortSetting.mapPortSetting.put(comName, sps);
				sps.setSpeed(SerialPortSetting.SPEED);
				sps.setDataBits(SerialPortSetting.DATABITS);
				sps.setStopBit(SerialPortSetting.STOPBIT);
				sps.setParity(SerialPortSetting.PARITY);
				sps.setWriteLapse(SerialPortSetting.WRITELAPSE);
				sps.setWriteLapseSet(SerialPortSetting.WRITELAPSESET);
				sps.setPriority(SerialPortSetting.PRIORITY);
				sps.setUserConCount(SerialPortSetting.USERCONCOUNT);
			}
		}
	}

	public String toString() {
		return name + list;
	}

	/**
	 * Sets the fixed header bytes. Bytes 2 to 3 are left for WriteThread to fill per controller.
	 */
	public void initBuf54() {
		buf54[0] = Directive.getDirective(58);
		buf54[1] = Directive.getDirective(208);
		// 缺省通道号为1
		buf54[4] = 1;
	}

	/**
	 * Each tick sleeps the write interval, then either sends the head of writeQueue or, if it is
	 * empty, polls one controller. Queued directives therefore always take priority over polling.
	 */
	class WriteThread extends Thread {
		public void run() {

			boolean d0Flag = false;
			long nextTime = new Date().getTime();
			// The interval is read once at start; later changes to the port setting do not reach a
			// running thread.
			SerialPortSetting sps = SerialPortSetting.mapPortSetting.get(name);
			int lapseNow = sps != null ? sps.getWriteLapse() : SerialPortSetting.WRITELAPSE;
			initBuf54();
			Thread.currentThread().setName((portId != null ? portId.getName() : name) + "_WriteThread");
			System.out.println(Thread.currentThread().getName() + " started.");
			int currPosi = 0;
			// Runs until setState stores a non-zero state.
			while (state == 0) {
				if (!initEnd) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				try {
					Thread.sleep(lapseNow);
				} catch (InterruptedException e) {

					logger.error(e);
				}

				if (writeQueue.size() > 0) {
					Directive dir = writeQueue.get(0);
					// Stamping the send time lets retryDir measure the wait for a reply against
					// MvcProperties.timePerDirective.
					if (dir.getTemConLog() != null) {
						dir.getTemConLog().setDirectiveTime(new Date());
					}
					try {
						int re = dir.getDirectiveCode() & 0xff;
						// Codes 178 and 180 skip the panel display and audit tracking. Other codes
						// are shown on the visible config panel and kept in waitAudit, unless they
						// are set-all directives.
						if (re != 178 && re != 180) {
							JPanel panel = null;
							// The history dialog's panel takes precedence while it is visible;
							// otherwise the panel named by JFrameGuiSuper.currName is used.
							if (ViewHistoryTempImpl.dialog != null && ViewHistoryTempImpl.dialog.isVisible()) {
								panel = ViewHistoryTempImpl.dialog.getPanel();
							} else {
								String namePanel = JFrameGuiSuper.currName;
								panel = JFrameGuiSuper.gui.getPanel(namePanel);

							}

							// show directive

							if (panel instanceof PanelTemConfig) {
								((PanelTemConfig) panel).setDirective(dir.toString());
							} else if (panel instanceof PanelTemConfigDay) {
								((PanelTemConfigDay) panel).setDirective(dir.toString());
							}
							if (waitQueue != null) {
								JFrameGuiSuper.gui.progressEnd();
								JFrameGuiSuper.gui.showStatus(waitQueue);
								waitQueue = null;
							}
							if (!(dir.isSetAll())) {
								waitAudit.add(dir);
							}
						}
						// Dummy directives leave the queue without being written; retryDir clears
						// the flag before requeuing, so retries are sent.
						if (!dir.isDummy()) {
							dir.processRealTime();
							write(dir.toDirective());
							
							JFrameGuiSuper.gui.progressStart();
						}
						// Removed only after handling, and continue skips polling, so one tick
						// carries either a queued directive or a poll.
						writeQueue.remove(0);

						continue;
					} catch (Exception ex) {
						logger.error(ex);
						ex.printStackTrace();
						writeQueue.remove(0);
						continue;
					}
				}

				// With no controllers the thread only keeps sleeping.
				if (list.size() <= 0) {
					continue;
				}

				int re;
				if (MvcProperties.CommunicationMethod == 0) {

					// On the serial method, a pending waitQueue entry ends the progress display
					// before polling.
					if (waitQueue != null) {
						re = waitQueue.getDirective() & 0xff;
						waitQueue = null;
						if (MvcProperties.CommunicationMethod == 0) {
							JFrameGuiSuper.gui.progressEnd();
						}
					}
				}	
					int i = currPosi;
					TempretureController tc = list.get(i);
					// Sub-units get the 14-byte frame each turn; other controllers get the 54-byte
					// frame only when their schedule is due.
					if (tc.getTemConName() > 0) {
						// 说明这是分单元，则发送14号指令读分单元
						buf14[2] = tc.getAddrH8();
						buf14[3] = tc.getAddrL8();
						// One frame per block of MvcProperties.temConNum controllers sharing the
						// address. Example: 10 controllers with temConNum 4 gives nn 10, 6, 2, so
						// blocks 0, 1 and 2 are requested one second apart. nn 0 sends nothing.
						int nn = TempretureController.getTemCon(tc.getTemConAddrCode()).size();
						for (int ii = 0; nn > 0; ii++) {
							if (ii > 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							buf14[5] = (byte) ii;
							// Recomputed on each pass because byte 5 changed.
							buf14[13] = ToolKit.getParitySum(buf14, 13);
							try {
								write(buf14);
							// Counts one more unanswered poll; a 180 reply in processByRead resets
							// the count.
							waitAudit.add(tc);
							} catch (IOException e) {
								logger.error(e);
							}
							nn = nn - MvcProperties.temConNum;
						}

					} else {
						// Sends only once the controller's nextTime has passed, then moves
						// nextTime forward by lapseElectricityMeasure. Example: nextTime 1000,
						// lapse 60000, now 1500 sends and stores 61000.
						nextTime = tc.getNextTime();
						d0Flag = false;
						if (!d0Flag && ((new Date().getTime()) - nextTime >= 0)) {
							d0Flag = true;
							nextTime = nextTime + MvcProperties.lapseElectricityMeasure;
							tc.setNextTime(nextTime);
						}
						if (d0Flag) {
							buf54[2] = tc.getAddrH8();
							buf54[3] = tc.getAddrL8();
							buf54[4] = (byte) 1;
							buf54[53] = ToolKit.getParitySum(buf54, 53);
							try {
								write(buf54);
							 	getD0(tc.getTemConAddrCode());

								waitAudit.add(tc);
							} catch (IOException e) {
								logger.error(e);
							}
						}
					}
					
					// Round robin. Example: with three controllers the indexes run 0, 1, 2, 0.
					currPosi++;
					currPosi = currPosi % list.size();

			}
		}

	}

	public void set(CommPortIdentifier pid) throws Exception {
		setPort(portId);
	}

	/**
	 * Closes first because setPort returns early while serialPort is set.
	 */
	public void reset() throws Exception {
		if (serialPort != null)
			close();
		set(portId);
	}

	/**
	 * Open with a 2000 ms timeout, apply line settings, fetch streams, register the listener, then
	 * start the threads. A failure after opening closes the port and returns before the threads
	 * start. A port in use leaves serialPort null, which isValid reports.
	 */
	public void setPort(CommPortIdentifier portId) throws Exception {
		if (portId == null) {
			return;
		}
		// While already open, a second call does nothing, so threads are not started twice.
		if (serialPort != null) {
			System.out.println("RXTXPort:" + portId.getName() + " already opened");
			return;
		}
		this.portId = portId;
		Object obj;
		try {
			obj = portId.open("PortOwner", 2000);
			if (obj == null) {
				logger.error(portId + " open falied");
				return;
			}
			if (!(obj instanceof SerialPort)) {
				serialPort = null;
				MvcProperties.toLog("无法打开" + portId.getName());

				return;
			}
			System.out.println("RXTXPort:" + portId.getName() + " opend first time");
			serialPort = (SerialPort) obj;
		} catch (PortInUseException e) {
			serialPort = null;
			logger.error(e);
			return;
		}
		try {
			// Settings are looked up under the upper-cased name, falling back to MvcProperties
			// defaults when none is stored.
			SerialPortSetting serialPortSetting = SerialPortSetting.mapPortSetting.get(name.toUpperCase());
			if (serialPortSetting != null) {
				setParams(serialPortSetting.getSpeed(), serialPortSetting.getDataBits(), serialPortSetting.getStopBit(),
						serialPortSetting.getParity());
			} else {
				setParams(MvcProperties.btSpeed, MvcProperties.dataBits, MvcProperties.stopBit, MvcProperties.parity);
			}
		} catch (Exception e1) {
			logger.error(e1);
			close();
			return;
		}

		try {
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();

		} catch (Exception e) {

			logger.error(e);
			close();
			return;
		}

		// DATA_AVAILABLE notification is what makes serialEvent read input.
		try {
			serialPort.addEventListener(this);
			serialPort.notifyOnDataAvailable(true);
		} catch (TooManyListenersException e) {
			serialPort.removeEventListener();
		}

		initThreads();
	}

	/**
	 * Stores the values in the port's SerialPortSetting, if present, before applying them, so the
	 * stored setting changes even when the driver rejects them. Failures are only logged.
	 */
	public void setParams(int speed, int dataBits, int stopBit, int parity) {

		SerialPortSetting sps = SerialPortSetting.mapPortSetting.get(name);
		if (sps != null) {
			sps.setSpeed(speed);
			sps.setDataBits(dataBits);
			sps.setParity(parity);
			sps.setStopBit(stopBit);
		}
		try {
			serialPort.setSerialPortParams(speed, dataBits, stopBit, parity);
		} catch (UnsupportedCommOperationException e) {
			logger.error(e);
			return;
		} catch (Exception e) {
			logger.error(e);
			return;
		}

	}

	@Override
	public void serialEvent(SerialPortEvent event) {
		if (begin) {
			Thread.currentThread().setName(portId.getName() + "_ListenThread");
			begin = false;
		}
		// Events arriving after close are ignored.
		if (serialPort == null)
			return;
		switch (event.getEventType()) {

		case SerialPortEvent.BI:
		case SerialPortEvent.OE:
		case SerialPortEvent.FE:
		case SerialPortEvent.PE:
		case SerialPortEvent.CD:
		case SerialPortEvent.CTS:
		case SerialPortEvent.DSR:

		case SerialPortEvent.RI:
			break;
		case SerialPortEvent.DATA_AVAILABLE:
			try {
				while (inputStream.available() > 0) {
					queue.put(inputStream);
					// Locks the same monitor ThreadProcess waits on (its own this), so this notify
					// pairs with that wait.
					synchronized (threadProcess) {
						if (threadProcessWait) {
							threadProcess.notify();
						}
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				logger.error(e1);
			}

			break;
		}
	}

	private class ThreadProcess extends Thread {

		public ThreadProcess() {

		}

		/**
		 * Waits on its own monitor only while queue is empty, then drains each buffered frame into
		 * process. Setting the flag inside the lock tells serialEvent when a notify is needed.
		 */
		public void run() {
			byte[] buf;
			while (true) {
				try {
					synchronized (this) {
						threadProcessWait = true;
						if (queue.isEmpty()) {
							this.wait();
						}
						threadProcessWait = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				while (!queue.isEmpty()) {
					buf = queue.get();
					// A null from queue.get ends this pass, and the thread goes back to waiting.
					if (buf != null) {
						process(buf);
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * Needs outputStream, which setPort obtains.
	 */
	public void write(byte[] buf) throws IOException {
		outputStream.write(buf);
	}

	/**
	 * Removes the listener before closing so no event reaches serialEvent during shutdown. A null
	 * serialPort afterwards makes isValid false and lets setPort reopen.
	 */
	public void close() {
		if (serialPort != null) {
			serialPort.removeEventListener();
			serialPort.close();
			System.out.println("成功关闭" + portId.getName());
			serialPort = null;
		} else {
			System.out.println(name + "未打开，无需关闭！");
		}
	}

	/**
	 * Parsing and follow-up happen in ToolKit.getDirectiveFromBuffer with this link's name. A null
	 * result reports failure in the GUI and ends the progress display; exceptions are logged so
	 * the process thread keeps running.
	 */
	public void process(byte[] buf) {
		Directive d;
		try {
			d = ToolKit.getDirectiveFromBuffer(buf, name);
			if (d != null) {
				return;
			} else {
				JFrameGuiSuper.gui.showStatus("处理失败，请看系统日志！");
				JFrameGuiSuper.gui.progressEnd();
				return;
			}
		} catch (Exception e) {
			logger.error(e);
		}

	}

	public static void main(String[] ss) {
		checkPort();
	}

	public CommPortIdentifier getPortId() {
		return portId;
	}

	public void setPortId(CommPortIdentifier portId) {
		this.portId = portId;
	}

	public boolean isValid() {
		if (serialPort != null) {
			return true;
		}
		return false;
	}

	/**
	 * 设置initEnd为true，这样写队列中的指令才能开始执行
	 */
	public void init() {
		initEnd = true;

	}

	/**
	 * Releases the port if the object is collected while still open.
	 */
	protected void finalize() {
		close();
	}

	public void addWriteDirective(Directive dir) {
		writeQueue.add(dir);
	}

	/**
	 * initEnd为true时，写队列中的指令才能开始执行
	 * 
	 * @return
	 */
	public boolean isInitEnd() {
		return initEnd;
	}

	/**
	 * 设置RXTXPort完成初始化操作
	 * 
	 * @param initEnd
	 */

	public void setInitEnd(boolean initEnd) {
		this.initEnd = initEnd;
	}

	public static List<CommPortIdentifier> getPortList() {
		return portList;
	}

	public static void setPortList(List<CommPortIdentifier> portList) {
		RXTXPort.portList = portList;
	}

	public TemConLog getTemConLog() {
		return waitQueue;
	}

	/**
	 * Any non-zero value ends WriteThread's loop; any value other than 1 also closes the port and
	 * removes this link from the pool. Example: 1 (STOP) halts writing but keeps the port; 2 does
	 * both.
	 */
	public void setState(int state) {
		this.state = state;
		if (state != 1) {
			close();
			SerialPortPoolManager.getInstance().remove(this);
		}
	}

	/**
	 * Finds the link that owns the controller at addrCode through its serial port name in
	 * SerialPortPoolManager. Throws when the controller, its port name or the pooled link is
	 * missing, so callers learn nothing was queued.
	 */
	public static void addDirective(int addrCode, Directive dir) {
		TempretureController tc = TempretureController.getTemCon(Integer.valueOf(addrCode), 1);
		if (tc != null && tc.getSerialPort() != null) {
			RXTXPort rxtxPort = SerialPortPoolManager.getInstance().get(tc.getSerialPort());
			if (rxtxPort != null) {
				rxtxPort.addDirective(dir);
				return;
			}
		}
		throw new RuntimeException("单元控制箱" + Integer.toHexString(addrCode) + "不存在");
	}

	public void addDirective(Directive dir) {
		writeQueue.add(dir);
	}

	public boolean inList(TempretureController tc) {
		return list.contains(tc);
	}

	/**
	 * Adds the controller once, then assigns every controller with its address code to this link,
	 * online only if the port is open. The address code must be present in
	 * TempretureController.map.
	 */
	public void addToTemConList(TempretureController tc) {
		if (list == null) {
			list = new ArrayList<TempretureController>();
		}
		if (!list.contains(tc)) {
			list.add(tc);
			tc.setSerialPort(name);
		}
		// 同一地址码的温控器都归属本串口
		List<TempretureController> l = TempretureController.map.get(tc.getTemConAddrCode());
		for (TempretureController t : l) {
			t.setSerialPort(name);
			t.setState(serialPort != null);
		}
		tc.setTemConName(l.get(0).getTemConName());
	}

	public List<TempretureController> getList() {
		return list;
	}

	/**
	 * 等待应答的指令及温控器，超时未应答的设置指令会被重试
	 */
	public class WaitAuditDir {
		/**
		 * Lets the checker thread skip retryDir while no set-range directive is pending.
		 */
		private boolean existSetDir = false;
		/**
		 * Holds both sent Directives and polled TempretureControllers, each stored as its own key
		 * and value.
		 */
		private Map map = Collections.synchronizedMap(new HashMap());


		private Thread th;

		public WaitAuditDir() {
			init();
		}

		/**
		 * Every timePerCheck ms, runs retryDir while existSetDir is true. One such thread starts
		 * with each RXTXPort, even one that never opens.
		 */
		public void init() {
			th = new Thread() {
				public void run() {
					for (;;) {
						try {
							Thread.sleep(MvcProperties.timePerCheck);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (existSetDir) {
							try {
								retryDir();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			};
			th.start();
		}

		/**
		 * Skips directives already pending or already at TRY. Example: code 165 falls in 160 to
		 * 171 and sets existSetDir; 178 does not.
		 */
		public void add(Directive dir) {
			Directive dd = (Directive) map.get(dir);
			if (dd != null) {
				return;
			}
			if (dir.getState() >= TRY) {
				return;
			}
			map.put(dir, dir);
			int re = dir.getDirectiveCode() & 0xff;
			// 如果是设置指令，则标记存在Set指令
			if (((re & 0xff) >= 160 && (re & 0xff) <= 171)
					|| ((re & 0xff) >= 192 && (re & 0xff) <= 203)) {
				existSetDir = true;
			}

		}

		Set setMap = new HashSet();

		/**
		 * Runs under the map's lock in three passes. First it collects directives at TRY that
		 * belong to an unresolved set-all batch and have waited timePerDirective, writing result 0
		 * for that batch. Second it removes them. Third it requeues each set-range directive whose
		 * log is missing or stale, raising its state and resending it with getB2 while the new
		 * state stays below TRY.
		 */
		public void retryDir() {
			/*
			 * 检查等待表中各指令的执行情况，如果延时大于最大合理延时，说明可能指令没有执行成功，需要重试
			 */

			synchronized (map) {
			Set set = map.keySet();
			Iterator it = set.iterator();
			setMap.clear();
			TemConLog tcl;
			Date date = new Date();
			while (it.hasNext()) {

				Object obj = it.next();

				if (obj instanceof Directive) {

					Directive dir = (Directive) obj;
					Directive dd = (Directive) map.get(dir);
					int cc = dd.getState();
					// Only exhausted directives can be given up in this pass.
					if (cc < TRY) {
						continue;
					}

					if (dd.getListSetAll() == null) {
						continue;
					}
					// 该指令已完成
					if (dd.getTemConLog() != null && dd.getTemConLog().getDirectiveResult() >= 0) {
						continue;
					}

					// Timed out after the last try: its whole set-all batch gets result 0.
					if (dd.getTemConLog() != null && dd.getTemConLog().getDirectiveTime() != null && (date.getTime()
							- dd.getTemConLog().getDirectiveTime().getTime() >= MvcProperties.timePerDirective)) {
						setMap.add(dd);
						List<TemConLog> l = dd.getListSetAll();
						ModelDBImplTemConLog.getInstance().setSetAllResult(l, dd, (byte) 0);
						continue;
					} else {

						System.out.println("RXTXPort.retryDir():==================" + dd);
					}

				}
			}

			// Removal waits until iteration ends, so the key set is not changed while being
			// walked.
			it = setMap.iterator();
			while (it.hasNext()) {
				Object obj;
				map.remove(obj = it.next());
				System.out.println("RXTXPort:WaitAuditDir:retryDir: ----------------------------" + obj);
			}

			boolean b = false;
			// 判断是否存在Set指令
			 set = map.keySet();
			 it = set.iterator();
			while (it.hasNext()) {

				Object obj = it.next();
				if (obj instanceof Directive) {
					Directive part = (Directive) obj;
					Directive dd = (Directive) map.get(part);
					int re = dd.getDirectiveCode() & 0xff;

					if (((re & 0xff) >= 160 && (re & 0xff) <= 171)
							|| ((re & 0xff) >= 192 && (re & 0xff) <= 204)) {
						b = true;

						tcl = dd.getTemConLog();

						// With count 1 the threshold is a single timePerDirective. Example: 3000
						// ms, sent at t=0, is retried only after t=3000.
						int count = 1;
						// 未记录日志或已超时且未达到重试次数，则重试
						if ((tcl == null || (tcl.getDirectiveTime() != null && date.getTime()
								- tcl.getDirectiveTime().getTime() > count * MvcProperties.timePerDirective))
								&& dd.getState() < TRY) {
							dd.setState((byte) (dd.getState() + 1));

							if (dd.getState() < TRY) {
								if (dd.isDummy()) {
									dd.setDummy(false);
								}

								addWriteDirective(dd);
								addWriteDirective(dd.getB2());
								if (tcl != null) {
									// Cleared so this directive is not timed out again until
									// WriteThread restamps it on resend.
									tcl.setDirectiveTime(null);
								}
								System.out
										.println("RXTXPort.WaitAuditDir:retry:++++++++++++++++++++  " + dd);

							}
						}
					}
				}
			}
			// Lowered only when no set-range directive remains pending.
			if (!b) {
				existSetDir = false;

			}
			}

		}

		/**
		 * Counts unanswered polls. The first stores count 1 and later ones add 1. Example: polls 1
		 * to 3 reach 3, and the fourth takes the controller and its address group offline, resets
		 * the count and drops the entry.
		 */
		public void add(TempretureController tc) {

			Object obj = map.get(tc);
			if (obj == null) {
				tc.setCount((byte) 1);
				map.put(tc, tc);
			} else if (obj instanceof TempretureController) {
				if (tc.getCount() >= 3) {
					if (tc.isState()) {
						tc.setState(false);
						// 如果超过3次连接未成功，不只将温控器状态设为false
						// 还要将所有属于同一地址码温控器的状态设为false
						List<TempretureController> l = TempretureController.map.get(tc.getTemConAddrCode());
						if (l != null) {
							for (TempretureController t : l) {
								if (t.isState()) {
									t.setState(false);
								}
							}
						}
					}
					tc.setCount((byte) 0);
					map.remove(tc);
					// Controllers with name value 0 are also reported as errors to the
					// electricity-measure model.
					if (tc.getTemConName() == 0) {
						ModelElectricityMeasureDBImpl.getInstance().setError(tc.getTemConAddrCode());
					}
				} else {
					tc.setCount((byte) (tc.getCount() + 1));
				}

			}
		}

		/**
		 * Handles a parsed reply by code. 180 clears the count and marks controllers at that
		 * address online, 208 does so for a controller whose name value is 0, and 178 resolves the
		 * pending set directive. Objects that are not Directives match no case.
		 */
		public void processByRead(Object obj) {
			int dCode = 0, temAddr = 0, n = 0;
			Directive dir = null;
			if (obj instanceof Directive) {
				dir = (Directive) obj;
				dCode = dir.getDirectiveCode() & 0xff;
				temAddr = MvcProperties.getIntFromBytes(dir.getAddrH(), dir.getAddrL());
				n = list.size();
			}
			switch (dCode) {

			case 180:
				// 读指令

				for (int i = 0; i < n; i++) {
					TempretureController tc = list.get(i);

					if (tc.getTemConAddrCode() == temAddr) {
						map.remove(tc);
						tc.setCount((byte) 0);
						if (!tc.isState()) {
							tc.setState(true);
							// 同一地址码的温控器都设为true
							List<TempretureController> l = TempretureController.map.get(tc.getTemConAddrCode());
							for (TempretureController t : l) {
								if (!t.isState()) {
									t.setState(true);
								}
							}
						}
					}
				}
				break;
			case 208:
				TempretureController tc = TempretureController.getTC(temAddr);
				if (tc.getTemConName() == 0) {
					map.remove(tc);
					tc.setState(true);
				}
				break;
			case 178:

				// Looked up by the reply itself, so the reply must equal the pending directive;
				// the stored one passes its batch list to the reply.
				Object o = map.get(dir);

				System.out.println("RXTXPort:processByRead:" + name + ",o=" + o + " map=" + map);

				if (o != null) {
					Directive d = (Directive) o;
					dir.setListSetAll(d.getListSetAll());
					// Data byte 1 carries the outcome. 0 resends while below TRY and otherwise
					// saves result 0 for set-range codes; 1 or 2 is saved as the result.
					if (dir.getData()[1] == 0) {

						System.out.println("RXTXPort.processByRead:fail:" + dir.getState());
						if (d.getState() < TRY) {
							d.setState((byte) (d.getState() + 1));

							addWriteDirective(d);
							addWriteDirective(d.getB2());
						} else {
							int re = d.getDirectiveCode() & 0xff;

							if (((re & 0xff) >= 160 && (re & 0xff) <= 171)
									|| ((re & 0xff) >= 192 && (re & 0xff) <= 203)) {

								save(d.getTemConLog(), 0);
								if (d.getListSetAll() != null) {
									List<TemConLog> l = d.getListSetAll();
									ModelDBImplTemConLog.getInstance().setSetAllResult(l, d, (byte) 0);
								}
							}
						}
					} else if (dir.getData()[1] == 1 || dir.getData()[1] == 2) {
						System.out.println("RXTXPort:processByRead: success " + dir.getListSetAll());
						int re = d.getDirectiveCode() & 0xff;
						if (((re & 0xff) >= 160 && (re & 0xff) <= 171)
								|| ((re & 0xff) >= 192 && (re & 0xff) <= 203)) {
							save(dir.getTemConLog(), dir.getData()[1]);
							if (d.getListSetAll() != null) {
								List<TemConLog> l = d.getListSetAll();
								ModelDBImplTemConLog.getInstance().setSetAllResult(l, d, dir.getData()[1]);
							}
						}

					}
					// Resolved either way: the entry leaves the map, waitQueue resets and progress
					// ends, and a finished batch is reported.
					map.remove(dir);
					System.out.println("RXTXPort:waitAuditDir:map=" + map);
					waitQueue = null;
					JFrameGuiSuper.gui.progressEnd();
					if (d.getListSetAll() != null
							&& ModelDBImplTemConLog.getInstance().finishedSetAll(d.getListSetAll())) {
						JFrameGuiSuper.gui.showStatus("设置完成");
					}
				}
			}

		}

	}

	/**
	 * Removes the log's directive from the pending map, stores the result, and inserts a log row
	 * unless the directive is a set-all. Any batch gets the same result.
	 */
	public void save(TemConLog tcl, int re) {
		if (tcl == null)
			return;
		waitAudit.map.remove(tcl.getDir());
		tcl.setDirectiveResult((byte) re);
		ModelTemConLog model = ModelDBImplTemConLog.getInstance();
		try {

			if (!tcl.getDir().isSetAll()) {

				model.insert(tcl);
			}

			Directive d;
			if ((d = tcl.getDir()).getListSetAll() != null) {
				List<TemConLog> l = d.getListSetAll();
				ModelDBImplTemConLog.getInstance().setSetAllResult(l, d, (byte) re);
			}
			// re indexes TemConLog.results, so it must be a valid index there.
			JFrameGuiSuper.gui.showStatus(Integer.toHexString(d.getTemConAddrCode()) + ":"+TemConLog.results[re]);
		} catch (Exception e) {
			logger.error(e);
		}

	}

	/**
	 * Port names in portList order; empty unless checkPort found serial ports.
	 */
	public static String[] getPortStrings() {

		int n = portList.size();
		String ss[] = new String[n];
		for (int i = 0; i < n; i++) {
			ss[i] = portList.get(i).getName();
		}
		return ss;
	}

}
