/*
 * Opens the server program's login through AuthView with setServer(true). It enters a wrong
 * password, answers the error dialog with OK and checks that no session user was set, then enters
 * the right password and waits about 30 seconds for the main GUI. The session user must then be
 * admin and hold SuperPrivilege.
 */
package com.jalroria.user;

import static com.jalroria.TempretureController.ViewTemConImplTest.all;
import static com.jalroria.TempretureController.ViewTemConImplTest.answer;
import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.gui.LoginSR4000;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

/** 服务器程序的登录：用户名和密码按本地数据库核对，错误时提示并可重试，成功后启动主程序 */
public class AuthViewTest {

	@Test
	public void serverLoginRefusesWrongPasswordThenStartsTheServer() throws Exception {
		AuthModel model = AuthModel.getInstance();
		model.setServer(true);
		new AuthView(model, 2);
		LoginSR4000 login = null;
		for (Window w : Window.getWindows())
			if (w instanceof LoginSR4000)
				login = (LoginSR4000) w;
		JTextField name = all(login, JTextField.class).get(0);
		JPasswordField pwd = all(login, JPasswordField.class).get(0);

		name.setText("admin");
		pwd.setText("wrong");
		click(login, "登录");
		// Dismisses the error dialog with OK so the same login window can be tried again.
		answer(JOptionPane.OK_OPTION);
		assertNull(AuthSession.getInstance().getUser());

		pwd.setText("admin");
		click(login, "登录");
		// Polls at most 300 × 100 ms while the GUI is still null or hidden.
		for (int i = 0; i < 300 && (JFrameGuiSuper.gui == null || !JFrameGuiSuper.gui.isVisible()); i++)
			Thread.sleep(100);
		assertEquals("admin", AuthSession.getInstance().getUser().getName());
		assertTrue(AuthSession.getInstance().getUser().hasPrivilege("SuperPrivilege"));
		assertTrue(JFrameGuiSuper.gui.isVisible());
	}
}
