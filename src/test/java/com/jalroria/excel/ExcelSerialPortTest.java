package com.jalroria.excel;

import static org.junit.Assert.assertEquals;

import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.data.SerialPortSetting;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.io.File;

import org.junit.Test;

/**
 * 系统设置后系统重置：工作站启动时还没有xinyuan.xls，找到的端口按原名记下设置；
 * 重置时端口按端口表里读回的大写名字打开，须仍找到这些设置
 */
public class ExcelSerialPortTest {
	@Test
	public void portListedInCapitalsKeepsItsSettings() throws Exception {
		User u = new User();
		u.setName("admin");
		u.setType((short) 1);
		AuthSession.getInstance().setUser(u);
		ExcelSerialPort.excelPath = new File(System.getProperty("java.io.tmpdir"), "xinyuan" + System.nanoTime() + ".xls").getPath();
		RXTXPort.checkPort();
		SerialPortSetting sps = new SerialPortSetting("/dev/ttyT95");
		sps.setSpeed(4800);
		SerialPortSetting.mapPortSetting.put("/dev/ttyT95", sps);
		assertEquals(4800, SerialPortSetting.mapPortSetting.get("/DEV/TTYT95").getSpeed());
	}
}
