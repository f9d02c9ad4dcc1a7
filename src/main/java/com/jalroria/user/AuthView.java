/*
 * Drives the login window. The constructor registers the login and exit listeners on LoginSR4000
 * and shows it. The login listener builds a User from the form, validates it through check
 * according to the mode, and on success starts the progress bar and calls launch on a separate
 * thread.
 */
package com.jalroria.user;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.center.MainCenter;
import com.jalroria.client.Main;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.remoteManagement.Client;
import com.jalroria.remoteManagement.CommandRMLogin;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.server.MainServer;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.LoginSR4000;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 登录：mode 0网络工作站、1单机工作站、2远程管理(或服务器)、3监控中心。
 * 验证通过后先设置会话用户，再显示启动画面并在线程中启动相应的Main。
 */
public class AuthView {
	static Logger logger = Logger.getLogger(AuthView.class);
	private AuthModel model;
	private int mode;
	private LoginSR4000 login;
	private JSplashScreen splash;

	public AuthView(AuthModel model, int mode) {
		this.model = model;
		this.mode = mode;
		// Storing the mode in the model lets getDll report it later.
		model.setDll(mode);
		login = new LoginSR4000();
		login.register(alLogin, alExit);
		login.setVisible(true);
	}

	/** 网卡地址，12位十六进制 */
	private static String hostId() {
		byte[] mac = UserGenerate.getMac();
		return mac == null ? null : ToolKit.getHexString(mac);
	}

	/** 按登录方式验证用户，通过返回null，否则返回提示 */
	private String check(User user) throws Exception {
		// Modes 0 and 1, and the server in mode 2, check against the local database. Mode 0 still
		// tries the server login later in launch.
		if (mode <= 1 || model.isServer())
			return ModelUserDBImpl.getInstance().check(user) ? null : "用户名或密码错误！";
		if (mode == 2) {
			Client client = Client.getInstance();
			// The remote management connection is opened only when it is not already alive.
			if (!client.isAlive())
				client.connect();
			client.write(new CommandRMLogin(user));
			Object obj = client.read();
			if (!(obj instanceof CommandRMLogin))
				return "登录失败：" + obj;
			CommandRMLogin com = (CommandRMLogin) obj;
			if (!com.get())
				return "用户名或密码错误！";
			// Groups, t1 and t2 are copied from the server's reply, because privilege and
			// organisation lookups depend on them.
			user.setGroups(com.getUser().getGroups());
			user.setT1(com.getUser().getT1());
			user.setT2(com.getUser().getT2());
			model.setList(com.getList());
			model.setListMon(com.getListMon());
			TempretureController.mapWKS.putAll(com.getMapWKS()); // 温度数据分析: each workstation's controllers
			return null;
		}
		// Reached for mode 3 and any other mode above 2, using the client package's Client.
		com.jalroria.client.Client client = com.jalroria.client.Client.getInstance();
		if (!client.isAlive())
			client.connect();
		if (model.isCenterUserValid(user))
			return null;
		// Falls back to the generic message when the server gave no result text.
		return user.getResult() != null ? user.getResult() : "用户名或密码错误！";
	}

	/** 在线程中启动；网络工作站先登录服务器，失败时照常启动，再提示结果 */
	private void launch(final User user) {
		String msg = null;
		// A failed server login in mode 0 does not stop startup; the message is shown only after
		// initApplication returns.
		if (mode == 0 && !model.isUserValid(user)) {
			msg = "未能登录服务器" + MvcProperties.hostName + (user.getResult() == null ? "" : "：" + user.getResult());
		}
		switch (mode) {
		case 0:
		case 1:
			Main.initApplication();
			break;
		case 2:
			if (model.isServer())
				MainServer.initApplication();
			else
				MainRemote.initApplication();
			break;
		case 3:
			MainCenter.initApplication();
			break;
		}
		if (msg != null)
			new ShowMessageDialog("注意", msg);
	}

	private ActionListener alLogin = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			final User user = new User();
			user.setName(login.getUserName());
			user.setPassword(login.getPassword());
			user.setType((short) mode);
			// An empty name is rejected before any check is attempted.
			if (user.getName().equals("")) {
				JOptionPane.showMessageDialog(login, "用户名不能为空！");
				return;
			}
			// Remote management sends no host id.
			if (mode != 2)
				user.setHostId(hostId());
			String msg;
			try {
				msg = check(user);
			} catch (Exception ex) {
				logger.error("登录" + user.getName(), ex);
				// An exception is turned into a message, and the login window stays open for
				// another try.
				msg = "登录失败：" + ex;
			}
			if (msg != null) {
				JOptionPane.showMessageDialog(login, msg);
				return;
			}
			// The session user must be set before launch, because the initApplication code runs on
			// the new thread.
			AuthSession.getInstance().setUser(user);
			splash = new JSplashScreen();
			splash.setVisible(true);
			login.startProgress(new Runnable() {
				public void run() {
					splash.dispose();
					login.dispose();
				}
			});
			// Startup runs off the event thread, so the login progress can keep painting while
			// modules load.
			new Thread("initApplication") {
				public void run() {
					launch(user);
				}
			}.start();
		}
	};

	private ActionListener alExit = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			System.exit(0);
		}
	};
}
