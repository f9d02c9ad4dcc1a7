/*
 * Calls getRCFromServer and expects a RegisterWks window to be open afterwards. Field 0 must show
 * the machine code of one of this machine's non-loopback interfaces, and field 2 must show
 * MvcProperties.hostName. The test then enters a registration code in field 1, runs
 * processRegister on the event thread and waits for an option pane with the refusal message.
 */
package com.jalroria.client.gui;

import static com.jalroria.TempretureController.ViewTemConImplTest.all;
import static com.jalroria.TempretureController.ViewTemConImplTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.client.MachineCode;
import com.jalroria.util.ToolKit;

import java.awt.Window;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * 工作站注册 on an unregistered workstation (as ProgramEntrance opens it): the machine code of one of this
 * machine's network addresses and the server from the settings; a wrong registration code is refused
 */
public class RegisterWksTest {

	@Test
	public void showsMachineCodeAndRefusesWrongCode() throws Exception {
		MachineCode mc = MachineCode.getInstance();
		mc.getRCFromServer();
		RegisterWks shownDialog = null;
		// The loop keeps the last RegisterWks among the open windows; if there is none, dialog
		// stays null and the field lookup fails.
		for (Window w : Window.getWindows())
			if (w instanceof RegisterWks)
				shownDialog = (RegisterWks) w;
		final RegisterWks dialog = shownDialog;
		List<JTextField> fields = all(dialog, JTextField.class);
		String shown = fields.get(0).getText();
		assertEquals(MvcProperties.hostName, fields.get(2).getText());

		List<String> codes = new ArrayList<String>();
		// Every interface that is not loopback and has a hardware address adds its machine code to
		// the list. The loop overwrites mc's MAC, so mc no longer holds the value the dialog used.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			if (!ni.isLoopback() && ni.getHardwareAddress() != null) {
				mc.setMac(ToolKit.getHexString(ni.getHardwareAddress()));
				mc.macToMachineCode();
				codes.add(mc.getMachineCode());
			}
		assertTrue(shown + " " + codes, codes.contains(shown));

		fields.get(1).setText("1234");
		// invokeLater lets the test thread go on to waitFor while processRegister runs on the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.processRegister();
			}
		});
		JOptionPane p = waitFor(JOptionPane.class);
		assertEquals("非法的注册码！", p.getMessage());
	}
}
