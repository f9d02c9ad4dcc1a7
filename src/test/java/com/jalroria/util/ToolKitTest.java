package com.jalroria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive70;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

public class ToolKitTest {

	@BeforeClass
	public static void setUp() {
		// the parsers report on the frame's status line; a single-machine user is logged in
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
		};
		User u = new User();
		u.setType((short) 1);
		AuthSession.getInstance().setUser(u);
	}

	@Test
	public void pollRepliesAndGarbage() throws Exception {
		// B4 reply: 8 bytes per thermostat, blocks of temConNum (8)
		byte[] head = { ':', (byte) 0xB4, 1, 2, 2 };
		assertEquals(2 * 8 + 6, ToolKit.getDueLen(head));
		head[4] = 8;
		assertEquals(70, ToolKit.getDueLen(head));
		head[4] = 10; // second block, 2 thermostats
		assertEquals(22, ToolKit.getDueLen(head));
		// the echoed poll request (no=0) and garbage resynchronise
		head[4] = 0;
		assertEquals(0, ToolKit.getDueLen(head));
		assertEquals(0, ToolKit.getDueLen(new byte[] { 0x11, (byte) 0xB2, 1, 2, 1 }));
		assertEquals(0, ToolKit.getDueLen(new byte[] { ':', 0x55, 1, 2, 1 }));

		// a poll reply with a bad sum is still a Directive70, but nothing of it is stored
		byte[] reply = new byte[22];
		System.arraycopy(new byte[] { ':', (byte) 0xB4, 1, 2, 2 }, 0, reply, 0, 5);
		reply[21] = (byte) (ToolKit.getParitySum(reply, 21) + 1);
		assertTrue(ToolKit.getDirectiveFromBuffer(reply, "COM1") instanceof Directive70);
	}

	@Test
	public void priorityQueryReply() throws Exception {
		// the reply to querying 优先级 (B3), which has no panel of its own, is still taken
		byte[] reply = new byte[14];
		System.arraycopy(new byte[] { ':', (byte) 0xB3, 1, 2, 1, 3 }, 0, reply, 0, 6);
		reply[13] = ToolKit.getParitySum(reply, 13);
		assertTrue(ToolKit.getDirectiveFromBuffer(reply, "COM1") instanceof Directive14);
	}
}
