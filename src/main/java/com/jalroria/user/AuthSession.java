/*
 * Holds the user who logged in on this machine and an optional remote user. getUser prefers the
 * remote user, so setting or clearing it switches which user privilege checks see. Created eagerly
 * when the class loads.
 */
package com.jalroria.user;

import com.jalroria.user.domObject.User;

/**
 * 当前登录用户；工作站执行监控中心发来的命令时为中心的用户(remote)
 */
public class AuthSession {
	private static AuthSession session = new AuthSession();
	private User user;
	private User userRemote;

	public static AuthSession getInstance() {
		return session;
	}

	private AuthSession() {
	}

	public User getUser() {
		return userRemote != null ? userRemote : user;
	}

	/** 本机登录的用户，不受remote影响 */
	User getUserLocal() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Passing null ends remote mode, and getUser falls back to the local user.
	 */
	public void setUserRemote(User userRemote) {
		this.userRemote = userRemote;
	}

	public boolean isRemote() {
		return userRemote != null;
	}
}
