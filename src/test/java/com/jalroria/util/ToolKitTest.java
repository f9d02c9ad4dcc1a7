package com.jalroria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.directive.Directive70;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.serialPort.Queue;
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

	/** builds a frame with the directive's own encoder (which sets the sum) */
	private static byte[] frame(Directive d, int code, int no) {
		d.setDirectiveCode((byte) code);
		d.setAddrH((byte) 0x01);
		d.setAddrL((byte) 0x02);
		d.setNo((byte) no);
		return d.toDirective();
	}

	@Test
	public void framesFromTheLineGiveTheirDirectives() throws Exception {
		byte[] b2 = frame(new Directive14(), 0xB2, 1);
		b2[6] = 1; // data[1]: 成功
		b2[13] = ToolKit.getParitySum(b2, 13);
		byte[] d1 = frame(new Directive54(), 0xD1, 1);

		// garbage before the frame is skipped by the queue
		Queue q = new Queue();
		byte[] in = new byte[3 + b2.length];
		in[0] = 0x11;
		in[1] = (byte) 0xB2;
		in[2] = 0x7F;
		System.arraycopy(b2, 0, in, 3, b2.length);
		assertTrue(q.put(new ByteArrayInputStream(in)));
		byte[] got = q.get();
		assertEquals(14, ToolKit.getDueLen(got));
		assertTrue(ToolKit.getDirectiveFromBuffer(got, "COM1") instanceof Directive14);

		assertTrue(q.put(new ByteArrayInputStream(d1)));
		got = q.get();
		assertEquals(54, ToolKit.getDueLen(got));
		assertTrue(ToolKit.getDirectiveFromBuffer(got, "COM1") instanceof Directive54);

		// a wrong sum is refused
		b2[13]++;
		assertNull(ToolKit.getDirectiveFromBuffer(b2, "COM1"));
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
}
