package com.jalroria.planTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

import devicesim.DeviceSim;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * 计划任务设置 on a port opened by RXTX on a socat pseudo-terminal, with the device stand-in
 * at its other end: the task runs and is acknowledged, and a later 非程温度 setting of the
 * same controller is acknowledged and logged in 温控器操作日志.
 */
public class ModelPlanTaskDBImplTest {
	static final int ADDR = 0x2F1;
	static final String USER = "plantest";
	static Process socat;
	static String name;
	static final List<String> status = new ArrayList<String>();
	PlanTask pt;

	/** puts n controllers of the box (none: a meter, controller number 0) as the installed ones */
	public static void controllers(int addr, int n) {
		List<TempretureController> l = new ArrayList<TempretureController>();
		for (int i = n == 0 ? 0 : 1; i <= n; i++) {
			TempretureController tc = new TempretureController();
			tc.setTemConAddrCode(addr);
			tc.setTemConName((short) i);
			tc.setSetAddr("客厅");
			tc.setPowers((short) 1);
			l.add(tc);
		}
		TempretureController.map.put(addr, l);
	}

	/**
	 * the device stand-in plays the boxes ("addr:n" or "addr:meter") on a socat pseudo-terminal; the
	 * workstation finds that port, opens it for the installed boxes at addrs and polls them
	 */
	public static void open(String boxes, int... addrs) throws Exception {
		Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			public void showStatus(Object o) {
				status.add(String.valueOf(o));
			}
		};
		String base = "/tmp/ttyP" + System.nanoTime();
		name = base + "H";
		socat = new ProcessBuilder("socat", "PTY,link=" + name + ",raw,echo=0", "PTY,link=" + base + "D,raw,echo=0").start();
		for (int i = 0; i < 50 && !new File(base + "D").exists(); i++)
			Thread.sleep(100);
		final String[] args = (base + "D " + boxes).split(" ");
		new Thread() {
			public void run() {
				try {
					DeviceSim.main(args);
				} catch (Exception e) {
				}
			}
		}.start();
		System.setProperty("gnu.io.rxtx.SerialPorts", name);
		RXTXPort.checkPort();
		RXTXPort.checkSerialPortSetting();
		for (int addr : addrs) {
			TempretureController box = TempretureController.getTemCon(addr).get(0).copy();
			box.setSerialPort(name);
			assertTrue(SerialPortPoolManager.getInstance().checkPort(box));
		}
		SerialPortPoolManager.getInstance().init();
	}

	public static void close(int... addrs) {
		if (socat == null)
			return;
		RXTXPort port = SerialPortPoolManager.getInstance().get(name);
		port.setState(RXTXPort.STOP);
		port.close();
		SerialPortPoolManager.getInstance().remove(port);
		SerialPortPoolManager.getInstance().map.remove(name);
		for (int addr : addrs)
			TempretureController.map.remove(addr);
		socat.destroy();
		socat = null;
	}

	@After
	public void cleanUp() throws Exception {
		if (pt != null) {
			ModelPlanTask model = ModelPlanTaskDBImpl.getInstance();
			model.stop(pt);
			model.delete(pt);
		}
		ViewTemConImplTest.sql("delete from TemConLog where userName=?", USER);
		close(ADDR);
	}

	@Test(timeout = 30000)
	public void planTaskRunsAndLaterSettingIsLogged() throws Exception {
		ModelDBImplHistoryTem.getInstance().getNewErrData();
		ViewTemConImplTest.login();
		controllers(ADDR, 2);
		open("2f1:2", ADDR);

		// a daily task due since midnight runs at once: controller 1 off (A2), acknowledged by B2
		ModelPlanTask model = ModelPlanTaskDBImpl.getInstance();
		model.get();
		pt = new PlanTask();
		pt.setPtTemConAddrCode(ADDR);
		pt.setPtTemConName(1);
		pt.setPtType(0);
		pt.setPtMode(1);
		pt.setPtUserName(USER);
		pt.setPtTime(new SimpleDateFormat("yyyy年MM月dd日00时00分00秒").format(new Date()));
		model.insert(pt);
		model.run(pt);
		while (!status.contains("3a b2 2 f1 1:0成功"))
			Thread.sleep(100);

		Directive14 a7 = new Directive14();
		a7.setAddrH((byte) (ADDR >> 8));
		a7.setAddrL((byte) ADDR);
		a7.setNo((byte) 1);
		a7.setDirectiveCode((byte) 0xA7);
		a7.setData(new byte[] { 24, 0, 0, 0, 0, 0, 0, 0 });
		a7.setUser(USER);
		List<TemConLog> set = new ArrayList<TemConLog>();
		set.add(new TemConLog(a7));
		ModelDBImplTemConLog.getInstance().setConfig(set, null);
		while (set.get(0).getDirectiveResult() < 0)
			Thread.sleep(100);
		assertEquals(TemConLog.SUCCESS, set.get(0).getDirectiveResult());
		List<TemConLog> log;
		while ((log = ModelDBImplTemConLog.getInstance().get("userName='" + USER + "'", true)).isEmpty())
			Thread.sleep(100);
		assertEquals("非程温度", log.get(0).getDirectiveName());
		assertEquals(TemConLog.SUCCESS, log.get(0).getDirectiveResult());
	}
}
