/*
 * Creates a linked pair of pseudo terminals with socat, points RXTX at one end through the
 * gnu.io.rxtx.SerialPorts property, and lets RXTXPort find the port and build its settings with no
 * settings file present. The setting stored under the found name is changed to 4800 baud, a
 * controller on that port is registered, and the port the pool manager opens must run at 4800. The
 * test is skipped where socat is missing; the port and socat are stopped in finally blocks.
 */
package com.jalroria.serialPort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.Test;

/**
 * 系统重置 before any 系统设置 (no xinyuan.xls yet): the settings of a port found at the start are kept
 * under the name it was found by, and the port opens with them though RXTXPort looks them up in capitals
 */
public class RXTXPortTest {

	@Test
	public void portOpensWithTheSettingsKeptUnderItsName() throws Exception {
		// assumeTrue marks the test as skipped, not failed, on machines without socat.
		Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
		};
		ViewTemConImplTest.login();
		// A nanoTime-named path in the temp directory guarantees no settings file exists yet.
		ExcelSerialPort.excelPath = new File(System.getProperty("java.io.tmpdir"), "xinyuan" + System.nanoTime() + ".xls").getPath();
		String base = "/tmp/ttyR" + System.nanoTime();
		// The two ends are linked as ...H and ...D; the loop waits up to 50 × 100 ms for the H
		// link to appear.
		String name = base + "H";
		Process socat = new ProcessBuilder("socat", "PTY,link=" + name + ",raw,echo=0", "PTY,link=" + base + "D,raw,echo=0").start();
		try {
			for (int i = 0; i < 50 && !new File(name).exists(); i++)
				Thread.sleep(100);
			System.setProperty("gnu.io.rxtx.SerialPorts", name);
			RXTXPort.checkPort();
			RXTXPort.checkSerialPortSetting();
			// The speed is changed in the map entry kept under the exact found name; the opened
			// port must carry it.
			SerialPortSetting.mapPortSetting.get(name).setSpeed(4800);

			TempretureController box = new TempretureController();
			box.setTemConAddrCode(0x1A1);
			box.setTemConName((short) 1);
			box.setSerialPort(name);
			// The box is put in TempretureController.map under its address 0x1A1 before checkPort
			// receives a copy of it.
			TempretureController.map.put(0x1A1, new ArrayList<TempretureController>(Arrays.asList(box)));
			assertTrue(SerialPortPoolManager.getInstance().checkPort(box.copy()));
			RXTXPort port = SerialPortPoolManager.getInstance().get(name);
			try {
				assertEquals(4800, port.serialPort.getBaudRate());
			} finally {
				// The state is set to STOP before close, and both run even when the baud check
				// fails.
				port.setState(RXTXPort.STOP);
				port.close();
			}
		} finally {
			socat.destroy();
		}
	}
}
