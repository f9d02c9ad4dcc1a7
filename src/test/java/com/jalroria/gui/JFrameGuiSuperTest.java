/*
 * Drives the server program's main frame through its menus and the change-password dialog, and
 * holds static Swing helpers that other GUI tests reuse. setUp marks the auth model as server
 * side, logs in a type-2 admin and shows the frame on the event thread; tearDown resets both.
 * click runs doClick on the event thread and waits for it, while later only queues the click so
 * the test thread can go on, for example to waitDialog. flush waits until earlier queued events
 * have run. findMenuItem, findButton and all search the menu and component trees.
 */
package com.jalroria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.remoteManagement.gui.JFrameGuiServer;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server program's main frame: menu items show their panel with its tool bar,
 * the status line and progress bar, and 更改密码 through the user model.
 */
public class JFrameGuiSuperTest {
	/**
	 * Shared by both tests, so whichever panel the last menu click showed is still showing when
	 * the next test starts.
	 */
	static JFrameGuiSuper frame;

	@BeforeClass
	public static void setUp() throws Exception {
		AuthModel.getInstance().setServer(true);
		User u = new User();
		u.setName("admin");
		u.setType((short) 2);
		AuthSession.getInstance().setUser(u);
		frame = JFrameGuiServer.getGui();
		// The frame is shown with invokeAndWait so that isShowing is already true before any test
		// runs.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});
	}

	@Test
	public void menuItemShowsPanelInItsGroupWithToolBar() throws Exception {
		click(findMenuItem(frame, "历史温度"));
		// currName is a static field that records the name of the panel shown last.
		assertEquals("历史温度", JFrameGuiSuper.currName);
		JPanel panel = frame.getPanel("历史温度");
		assertTrue(panel.isShowing());
		assertTrue(((ToolBarable) panel).getJToolBar().isShowing());
		// another group takes the centre and the tool bar place
		click(findMenuItem(frame, "用户组管理"));
		assertEquals("用户组管理", JFrameGuiSuper.currName);
		assertTrue(frame.getPanel("用户组管理").isShowing());
		assertFalse(panel.isShowing());
		assertFalse(((ToolBarable) panel).getJToolBar().isShowing());
	}

	@Test
	public void changePasswordDialogChangesItThroughTheUserModel() throws Exception {
		User u = new User();
		u.setName("guitest_pwd");
		u.setPassword("old1");
		u.setType((short) 2);
		ModelUserDBImpl.getInstance().insert(u);
		AuthSession.getInstance().setUser(u);
		try {
			// The click is queued, not awaited, so that the test thread can find the dialog it
			// opens with waitDialog.
			later(findMenuItem(frame, "更改密码"));
			JDialog d = waitDialog("更改密码");
			List<JPasswordField> f = all(d, JPasswordField.class);
			// a wrong old password is refused and the dialog stays
			f.get(0).setText("bad");
			f.get(1).setText("new2");
			f.get(2).setText("new2");
			later(findButton(d, "确定"));
			// The refusal shows a 消息 dialog, which is dismissed the same way; flush then lets both
			// queued clicks finish before the password dialog is checked.
			later(findButton(waitDialog("消息"), "确定"));
			flush();
			assertTrue(d.isShowing());
			f.get(0).setText("old1");
			// click waits for the handler to finish, so the dialog is already closed if the change
			// was accepted.
			click(findButton(d, "确定"));
			assertFalse(d.isShowing());
			User check = new User();
			check.setName("guitest_pwd");
			check.setPassword("new2");
			check.setType((short) 2);
			// check with the new password confirms that the model stored the change.
			assertTrue(ModelUserDBImpl.getInstance().check(check));
		} finally {
			// Runs even when an assertion fails, so the test user does not stay in the user table.
			ModelUserDBImpl.getInstance().delete(u);
		}
	}

	@AfterClass
	public static void tearDown() {
		AuthModel.getInstance().setServer(false);
		AuthSession.getInstance().setUser(null);
	}

	static void later(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * The empty task returns only after every event queued before it has run, which settles
	 * earlier later() clicks.
	 */
	static void flush() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	public static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Breadth-first from the menu bar, so with duplicate texts the item nearest the bar wins; an
	 * AssertionError is thrown when none matches.
	 */
	public static JMenuItem findMenuItem(JFrame f, String text) {
		List<MenuElement> todo = new ArrayList<MenuElement>();
		todo.add(f.getJMenuBar());
		while (!todo.isEmpty()) {
			MenuElement e = todo.remove(0);
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			for (MenuElement s : e.getSubElements())
				todo.add(s);
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * The first button in the depth-first order of all that has exactly this text wins; an
	 * AssertionError is thrown when none matches.
	 */
	static AbstractButton findButton(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Polls up to 100 times, every 100 ms, which is about 10 seconds, for a showing JDialog with
	 * exactly this title.
	 */
	static JDialog waitDialog(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Depth-first in component order; a match that is itself a Container is searched as well, so
	 * nested matches come after their parent.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				list.add(type.cast(k));
			if (k instanceof Container)
				list.addAll(all((Container) k, type));
		}
		return list;
	}
}
