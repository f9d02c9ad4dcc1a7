/*
 * Singleton login state for the client programs. It holds the login mode, the server flag, and the
 * workstation and center lists a center login receives from the server. Each network check writes
 * one command through the client Client and reads one reply; on failure it stores a message in the
 * user's result and returns false. getUser gives the locally logged-in user, while
 * isValidOperation checks the effective user, which may be a remote one.
 */
package com.jalroria.user;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.client.Client;
import com.jalroria.detection.LockDetection;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.CommandLogin;
import com.jalroria.server.data.MonitorLog;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.domObject.User;

import java.util.List;

import org.apache.log4j.Logger;

public class AuthModel {
	static Logger logger = Logger.getLogger(AuthModel.class);
	private static AuthModel model;
	private int dll;
	private boolean server;
	private List<Workstation> list;
	private List<MonitorLog> listMon;

	/**
	 * Lazy creation without synchronization; MainServer.main makes the first call on the main
	 * thread.
	 */
	public static AuthModel getInstance() {
		if (model == null) {
			model = new AuthModel();
		}
		return model;
	}

	private AuthModel() {
	}

	/**
	 * 本机登录的用户(执行中心命令时也不变)
	 */
	public User getUser() {
		return AuthSession.getInstance().getUserLocal();
	}

	public static boolean isValidOperation(String privs) {
		// Uses the effective user, so while a center's command runs, that center user's privileges
		// decide.
		User user = AuthSession.getInstance().getUser();
		return user != null && user.hasPrivilege(privs);
	}

	/**
	 * 网络工作站登录服务器
	 */
	public boolean isUserValid(User user) {
		try {
			Client client = Client.getInstance();
			// Sends the user together with the local temperature controller data; the reply
			// carries the server's result text.
			client.write(new CommandLogin(user, ModelDBImplTemCon.getInstance().get()));
			Object obj = client.read();
			if (obj instanceof CommandLogin) {
				CommandLogin com = (CommandLogin) obj;
				user.setResult(com.getUser().getResult());
				return com.get();
			}
			// Any reply of another type is stored as text in the user's result, and the login
			// fails.
			user.setResult(String.valueOf(obj));
		} catch (Exception e) {
			logger.error("isUserValid:" + user, e);
			user.setResult("无法连接服务器");
		}
		return false;
	}

	/**
	 * 监控中心登录服务器
	 */
	public boolean isCenterUserValid(User user) {
		try {
			Client client = Client.getInstance();
			client.write(new CommandCenterLogin(user));
			Object obj = client.read();
			if (obj instanceof CommandCenterLogin) {
				CommandCenterLogin com = (CommandCenterLogin) obj;
				user.setResult(com.getUser().getResult());
				// Groups and lists are copied only when the server accepted the login.
				if (com.get()) {
					user.setGroups(com.getUser().getGroups());
					setList(com.getList());
					setListMon(com.getListMon());
				}
				return com.get();
			}
			user.setResult(String.valueOf(obj));
		} catch (Exception e) {
			logger.error("isCenterUserValid:" + user, e);
			user.setResult("无法连接服务器");
		}
		return false;
	}

	public List<Workstation> getList() {
		return list;
	}

	public void setList(List<Workstation> list) {
		this.list = list;
	}

	public List<MonitorLog> getListMon() {
		return listMon;
	}

	public void setListMon(List<MonitorLog> listMon) {
		this.listMon = listMon;
	}

	public int getDll() {
		return dll;
	}

	/**
	 * Package-private, so only AuthView in this package sets the mode.
	 */
	void setDll(int dll) {
		this.dll = dll;
	}

	public boolean isValidSoft() {
		return LockDetection.getInstance().isPassed();
	}

	public void setServer(boolean server) {
		this.server = server;
	}

	public boolean isServer() {
		return server;
	}
}
