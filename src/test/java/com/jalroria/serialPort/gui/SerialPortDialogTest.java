/*
 * Points MvcProperties at a temporary properties file, opens SerialPortDialog after login,
 * replaces the field showing the current host with 一号站 and saves. The written file must hold the
 * new host plus the unchanged width and height. The host, width, height and the working
 * directory's xinyuan.xls are saved before and restored in finally, and the xls is deleted if it
 * did not exist.
 */
package com.jalroria.serialPort.gui;

import static org.junit.Assert.assertEquals;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JTextField;

import org.junit.Test;

/** 设置 → 系统设置: a changed 标题 is stored for the next start and the print page size stays as shown */
public class SerialPortDialogTest {

	@Test
	public void changedSettingStoredPageSizeKept() throws Exception {
		File file = File.createTempFile("mvc", ".properties");
		MvcProperties.fileName = file.getPath();
		File xls = new File("xinyuan.xls");
		byte[] savedXls = xls.exists() ? Files.readAllBytes(xls.toPath()) : null;
		String host = MvcProperties.host;
		int width = MvcProperties.width, height = MvcProperties.height;
		try {
			ViewTemConImplTest.login();
			SerialPortPoolManager.getInstance(); // the ports found, as Main does first
			SerialPortDialog d = new SerialPortDialog();
			// The host field is recognised only by its text equalling MvcProperties.host; any
			// other field with the same text changes too.
			for (JTextField f : ViewTemConImplTest.all(d, JTextField.class))
				if (f.getText().equals(host))
					f.setText("一号站");
			ViewTemConImplTest.click(d, "保存");
			ViewTemConImplTest.flush();

			Properties p = new Properties();
			// Read as UTF-8 so that 一号站 compares equal; Properties.load on a plain InputStream
			// would decode as ISO-8859-1.
			InputStreamReader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
			p.load(r);
			r.close();
			assertEquals("一号站", p.getProperty("host"));
			assertEquals(Integer.toString(width), p.getProperty("width"));
			assertEquals(Integer.toString(height), p.getProperty("height"));
		} finally {
			MvcProperties.host = host;
			MvcProperties.width = width;
			MvcProperties.height = height;
			file.delete();
			// Restores the prior xls bytes, or removes the file the save created.
			if (savedXls != null)
				Files.write(xls.toPath(), savedXls);
			else
				xls.delete();
		}
	}
}
