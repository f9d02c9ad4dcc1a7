/*
 * Sends a day schedule through ModelDBImplTemConLog and reads it back. The test logs in, registers
 * the address with ModelPlanTaskDBImplTest.controllers, opens a port for it, and sets up a frame
 * whose panel map holds one PanelTemConfigDay under Directive54.titles[0]. It calls setConfig with
 * a 0xC0 directive and polls the log until the user's row appears. It then calls inqueryConfig
 * with a 0xD0 directive and polls until the panel holds the sent bytes. Both loops end only when
 * the data arrives or the 30-second timeout fails the test.
 */
package com.jalroria.TempretureControllerLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTask.ModelPlanTaskDBImplTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** 日程设置与查询 over the port with the device stand-in: the schedule set is logged and inquired back */
public class ModelDBImplTemConLogTest {
	static final int ADDR = 0x2F5;
	static final String USER = "daytest";

	@After
	public void cleanUp() throws Exception {
		// Log rows are found and removed by user name, which is why dir() stamps USER on every
		// directive.
		ViewTemConImplTest.sql("delete from TemConLog where userName=?", USER);
		ModelPlanTaskDBImplTest.close(ADDR);
	}

	/**
	 * Builds a Directive54 for ADDR: the shift gives the high byte and the byte cast keeps the low
	 * eight bits, so 0x2F5 becomes 0x02 and 0xF5.
	 */
	private Directive54 dir(int code, byte[] data) {
		Directive54 d = new Directive54();
		d.setAddrH((byte) (ADDR >> 8));
		d.setAddrL((byte) ADDR);
		d.setNo((byte) 1);
		d.setDirectiveCode((byte) code);
		d.setData(data);
		d.setUser(USER);
		return d;
	}

	@Test(timeout = 30000)
	public void scheduleSetLoggedAndInquired() throws Exception {
		ViewTemConImplTest.login();
		ModelPlanTaskDBImplTest.controllers(ADDR, 1);
		ModelPlanTaskDBImplTest.open("2f5:1", ADDR);
		final PanelTemConfigDay panel = new PanelTemConfigDay();
		// The anonymous subclass's initializer puts the panel in mapPanel under the same title
		// that currName is set to below.
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put(Directive54.titles[0], panel);
			}
		};
		JFrameGuiSuper.currName = Directive54.titles[0];
		// Each of the 48 slots gets 16 plus i modulo 6, so the values cycle 16 to 21; for example,
		// slot 7 holds 17.
		byte[] day = new byte[48];
		for (int i = 0; i < 48; i++)
			day[i] = (byte) (16 + i % 6);

		ModelDBImplTemConLog model = ModelDBImplTemConLog.getInstance();
		List<TemConLog> set = new ArrayList<TemConLog>();
		set.add(new TemConLog(dir(0xC0, day)));
		model.setConfig(set, panel);
		List<TemConLog> log;
		// The log row may not exist yet when setConfig returns, so the query is repeated every 100
		// ms.
		while ((log = model.get("userName='" + USER + "'", true)).isEmpty())
			Thread.sleep(100);
		assertEquals("日程设置与查询", log.get(0).getDirectiveName());
		assertEquals(TemConLog.SUCCESS, log.get(0).getDirectiveResult());

		// The 0xD0 directive carries 48 zero bytes, so the panel matches the day only after the
		// inquiry reply has been written into it.
		Directive d0 = dir(0xD0, new byte[48]);
		model.inqueryConfig(ADDR, d0);
		while (!Arrays.equals(day, panel.getByte()))
			Thread.sleep(100);
		assertArrayEquals(day, panel.getByte());
	}
}
