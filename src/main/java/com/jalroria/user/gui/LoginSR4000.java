/*
 * Login frame. The caller attaches the two button listeners through register, then reads
 * getUserName and getPassword. Calling startProgress disables login and moves the bar forward on a
 * Swing timer. When the static progressValue reaches 100, the timer runs the given callback on the
 * event thread. The window's close button has no default effect.
 */
package com.jalroria.user.gui;

import com.jalroria.MvcProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * 登录窗口：登录图片、用户名、密码、登录/退出按钮和启动进度条。
 * 各Main类在启动完成时把progressValue置为100；此前进度条自行前进(不到100)。
 */
public class LoginSR4000 extends JFrame {
	/**
	 * Set by startup code elsewhere; a value of 100 or more ends the wait in startProgress.
	 */
	public static int progressValue;
	private JTextField jTextFieldName = new JTextField(15);
	private JPasswordField jPasswordField = new JPasswordField(15);
	private JButton jButtonLogin = new JButton("登录");
	private JButton jButtonExit = new JButton("退出");
	private JProgressBar progressBar = new JProgressBar(0, 100);

	public LoginSR4000() {
		super(MvcProperties.host);
		setIconImage(new ImageIcon(MvcProperties.iconPath).getImage());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().add(new JLabel(new ImageIcon(MvcProperties.imagePath)), BorderLayout.CENTER);
		JPanel p = new JPanel(new GridBagLayout());
		Insets in = new Insets(3, 3, 3, 3);
		p.add(new JLabel("用户名"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in, 0, 0));
		p.add(jTextFieldName, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, in, 0, 0));
		p.add(new JLabel("密码"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in, 0, 0));
		p.add(jPasswordField, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, in, 0, 0));
		p.add(jButtonLogin, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, in, 0, 0));
		p.add(jButtonExit, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, in, 0, 0));
		p.add(progressBar, new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, in, 0, 0));
		getContentPane().add(p, BorderLayout.SOUTH);
		// Pressing Enter in either field fires the login button.
		getRootPane().setDefaultButton(jButtonLogin);
		pack();
		setLocationRelativeTo(null);
	}

	public String getUserName() {
		// Trimmed, so surrounding spaces are dropped; the password is returned untrimmed.
		return jTextFieldName.getText().trim();
	}

	public String getPassword() {
		return new String(jPasswordField.getPassword());
	}

	public void register(ActionListener alLogin, ActionListener alExit) {
		jButtonLogin.addActionListener(alLogin);
		jButtonExit.addActionListener(alExit);
	}

	/**
	 * 禁用登录按钮，进度条每200毫秒前进一格，progressValue达到100时执行done
	 */
	public void startProgress(final Runnable done) {
		jButtonLogin.setEnabled(false);
		// Reset before the timer starts, so a 100 left from an earlier run does not end the wait
		// at once.
		progressValue = 0;
		// Created without a listener first so the listener below can refer to the timer and stop
		// it.
		final Timer timer = new Timer(200, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Completion is checked before advancing: the bar jumps to 100 and the timer stops
				// before done runs, so done runs once.
				if (progressValue >= 100) {
					timer.stop();
					progressBar.setValue(100);
					done.run();
				} else if (progressBar.getValue() < 99) {
					progressBar.setValue(progressBar.getValue() + 1);
				}
			}
		});
		timer.start();
	}
}
