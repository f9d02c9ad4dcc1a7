package com.jalroria.serialPort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.util.ToolKit;

import devicesim.DeviceSim;

/** 串口帧经 socat 伪终端与设备替身往返：轮询 B4、设置 A7 并以 B2 查询结果 */
public class RXTXPortTest {
	private static final int ADDR = 0x1A1;
	private Process socat;
	private RXTXPort port;
	private String name;

	@Before
	public void setUp() throws Exception {
		Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
		if (JFrameGuiSuper.gui == null)
			JFrameGuiSuper.gui = new JFrameGuiSuper() {
			};
		// 实时温度视图启动时先取故障列表（ViewHistoryTempImpl.startLiveTask）
		ModelDBImplHistoryTem.getInstance().getNewErrData();
		String base = "/tmp/ttyT" + System.nanoTime();
		name = base + "H";
		socat = new ProcessBuilder("socat", "PTY,link=" + name + ",raw,echo=0",
				"PTY,link=" + base + "D,raw,echo=0").start();
		for (int i = 0; i < 50 && !(new File(name).exists() && new File(base + "D").exists()); i++)
			Thread.sleep(100);
		final String[] args = { base + "D", "1a1:10" };
		Thread sim = new Thread() {
			public void run() {
				try {
					DeviceSim.main(args);
				} catch (Exception e) {
				}
			}
		};
		sim.setDaemon(true);
		sim.start();
		Thread.sleep(300);

		List<TempretureController> l = new ArrayList<TempretureController>();
		for (int i = 1; i <= 10; i++) {
			TempretureController tc = new TempretureController();
			tc.setTemConAddrCode(ADDR);
			tc.setTemConName((short) i);
			tc.setSetAddr("客厅");
			l.add(tc);
		}
		TempretureController.map.put(ADDR, l);
		port = SerialPortPoolManager.getInstance().createNewThreadPort(name, null);
		port.inputStream = new FileInputStream(name);
		port.outputStream = new FileOutputStream(name);
		port.addToTemConList(l.get(0).copy());
	}

	@After
	public void tearDown() throws Exception {
		if (socat == null)
			return;
		port.inputStream.close();
		port.outputStream.close();
		SerialPortPoolManager.getInstance().remove(port);
		SerialPortPoolManager.getInstance().map.remove(name);
		TempretureController.map.remove(ADDR);
		socat.destroy();
	}

	private byte[] exchange(Directive... dirs) throws Exception {
		for (Directive d : dirs)
			port.write(d.toDirective());
		while (!port.queue.put(port.inputStream))
			;
		return port.queue.get();
	}

	private Directive14 dir(int code, int no, int d0) {
		Directive14 d = new Directive14(name);
		d.setDirectiveCode((byte) code);
		d.setAddrH((byte) (ADDR >> 8));
		d.setAddrL((byte) ADDR);
		d.setNo((byte) no);
		d.setData(new byte[] { (byte) d0, 0, 0, 0, 0, 0, 0, 0 });
		return d;
	}

	private HistoryTem live(int no) {
		for (HistoryTem ht : ModelDBImplHistoryTem.getInstance().getNewData())
			if (ht.getTemConAddrCode() == ADDR && ht.getTemConName() == no)
				return ht;
		return null;
	}

	@Test(timeout = 20000)
	public void pollSetAndAcknowledge() throws Exception {
		// 两组轮询：8 个温控器 70 字节，第二组 2 个 22 字节；回复进入实时温度并使温控器在线
		byte[] buf = exchange(dir(0xB4, 0, 0));
		assertEquals(70, ToolKit.getDueLen(buf));
		port.process(buf);
		buf = exchange(dir(0xB4, 0, 1));
		assertEquals(22, ToolKit.getDueLen(buf));
		port.process(buf);
		for (int i = 1; i <= 10; i++)
			assertTrue("温控器" + i, live(i) != null && live(i).getTemRoom() > 0);
		assertTrue(TempretureController.getTemCon(ADDR, 1).isState());

		// 非程温度设置后查询 B2：成功，且与设置指令按地址和序号对应
		Directive14 a7 = dir(0xA7, 2, 27);
		Directive b2 = ToolKit.getDirectiveFromBuffer(exchange(a7, a7.getB2()), name);
		assertEquals(1, b2.getData()[1]);
		assertTrue(a7.equals(b2));
		port.process(exchange(dir(0xB4, 0, 0)));
		assertEquals(27f, live(2).getTemSet(), 0f);
	}
}
