/*
 * Base window for the main frames: a toolbar area at the top, the current panel group in the
 * center, and a status bar with message, period, outdoor and progress fields at the bottom.
 * register attaches a listener to every entry of mapMenu, and each one dispatches by its title to
 * a built-in action. Status and progress setters post their changes to the Swing event thread, so
 * they may be called from any thread. Reset, upload, logging and password change branch on the
 * logged-in user's type and on whether this process is the server.
 */
package com.jalroria.gui;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.gui.PanelTemConTree;
import com.jalroria.center.ModelNetImplHistoryTem;
import com.jalroria.center.ModelNetImplUserOperateLog;
import com.jalroria.client.Client;
import com.jalroria.gui.panel.ToolBarable;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.remoteManagement.gui.RegisterDialog;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.serialPort.gui.SerialPortDialog;
import com.jalroria.server.ModelServer;
import com.jalroria.server.ModelServerImpl;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.db.ModelUserDBImpl;
import com.jalroria.user.domObject.User;
import com.jalroria.user.intf.ModelUser;
import com.jalroria.user.ModelUserNetImpl;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.data.UserOperateLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 三个程序主框架的父类：工具栏(北)、面板组(中)、状态栏(南)，以及无面板菜单项的命令
 */
public abstract class JFrameGuiSuper extends JFrame {

	static Logger logger = Logger.getLogger(JFrameGuiSuper.class);

	/**
	 * Shared frame reference through which other classes, such as the fee model, post status
	 * messages.
	 */
	public static JFrameGuiSuper gui;
	/** 当前显示的面板标题 */
	public static String currName;

	protected Map<String, JPanel> mapPanel = new HashMap<String, JPanel>();
	protected Map<String, YPanelDef> mapTabbedPanel = new HashMap<String, YPanelDef>();
	protected Map<String, JMenuItem> mapMenu = new HashMap<String, JMenuItem>();
	protected YPanelDef yPanelDef;
	/**
	 * Title of the last menu command chosen through register.
	 */
	protected String activeCommand;

	private JPanel jPanelToolBar;
	private JPanel jPanelCenter;
	private JLabel jLabelStatus;
	private JLabel jLabelPeriod;
	private JLabel jLabelOutDoor;
	private JProgressBar jProgressBar;
	/**
	 * Written by setProgress and read later on the event thread, so the last value written is the
	 * one shown.
	 */
	private boolean progress;

	public JFrameGuiSuper() {
		super();
		initGUI();
		initPanel();
	}

	/**
	 * 初始化panel框架
	 */
	protected void initGUI() {
		setTitle(MvcProperties.host);
		setIconImage(new ImageIcon(MvcProperties.iconPath).getImage());
		getContentPane().setLayout(new BorderLayout());
		jPanelToolBar = new JPanel(new BorderLayout());
		getContentPane().add(jPanelToolBar, BorderLayout.NORTH);
		jPanelCenter = new JPanel(new BorderLayout());
		getContentPane().add(jPanelCenter, BorderLayout.CENTER);

		JPanel jPanelStatus = new JPanel(new BorderLayout());
		jLabelStatus = new JLabel(" ");
		jLabelStatus.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanelStatus.add(jLabelStatus, BorderLayout.CENTER);
		JPanel jPanelRight = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		jLabelPeriod = new JLabel(" ");
		jLabelPeriod.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabelPeriod.setPreferredSize(new Dimension(140, 20));
		jLabelOutDoor = new JLabel(" ");
		jLabelOutDoor.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabelOutDoor.setPreferredSize(new Dimension(140, 20));
		jProgressBar = new JProgressBar();
		jProgressBar.setPreferredSize(new Dimension(120, 20));
		jPanelRight.add(jLabelPeriod);
		jPanelRight.add(jLabelOutDoor);
		jPanelRight.add(jProgressBar);
		jPanelStatus.add(jPanelRight, BorderLayout.EAST);
		getContentPane().add(jPanelStatus, BorderLayout.SOUTH);

		// 1024 by 740 is the restored size; the frame opens maximized.
		setSize(1024, 740);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		// Closing only calls exit, which asks for confirmation, so answering No keeps the frame
		// open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}

	/**
	 * 为没有面板的菜单项配以命令
	 */
	protected void register() {
		for (Map.Entry<String, JMenuItem> en : mapMenu.entrySet()) {
			// Each listener captures its own title, records it in activeCommand and dispatches
			// through command.
			final String title = en.getKey();
			en.getValue().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					activeCommand = title;
					command(title);
				}
			});
		}
	}

	private void command(String title) {
		// Matching is by exact title; a title with no branch does nothing.
		if ("退出".equals(title)) {
			exit();
		} else if ("系统重置".equals(title)) {
			systemReset();
		} else if ("网络重置".equals(title)) {
			networkReset();
		} else if ("中心网络重置".equals(title)) {
			centerReset();
		} else if ("备份数据库".equals(title)) {
			backup();
		} else if ("恢复数据库".equals(title)) {
			restore();
		} else if ("上传数据".equals(title)) {
			upload();
		} else if ("系统设置".equals(title)) {
			settings();
		} else if ("更改密码".equals(title)) {
			changePassword();
		} else if ("关于".equals(title)) {
			about();
		} else if ("生成注册码".equals(title)) {
			registerCode();
		}
	}

	/**
	 * 将面板组放在中央，工具栏放在北边（YPanelDef.setCurrent调用）
	 */
	void showGroup(YPanelDef group, Component panel) {
		// The group is swapped only when it is not already the center component; the toolbar is
		// always replaced by the panel's own bar, or left empty.
		if (jPanelCenter.getComponentCount() == 0 || jPanelCenter.getComponent(0) != group) {
			jPanelCenter.removeAll();
			jPanelCenter.add(group, BorderLayout.CENTER);
		}
		jPanelToolBar.removeAll();
		if (panel instanceof ToolBarable) {
			JToolBar bar = ((ToolBarable) panel).getJToolBar();
			if (bar != null)
				jPanelToolBar.add(bar, BorderLayout.CENTER);
		}
		// validate lays out the swapped components before repaint draws them.
		getContentPane().validate();
		getContentPane().repaint();
	}

	public JPanel getPanel(String name) {
		return mapPanel.get(name);
	}

	public void initPanel() {
		// Opens the workstation monitoring panel when it is registered, otherwise real-time
		// temperature; a title with no group does nothing.
		if (mapTabbedPanel.containsKey("工作站监控"))
			initPanel("工作站监控");
		else
			initPanel("实时温度");
	}

	public void initPanel(String title) {
		YPanelDef p = mapTabbedPanel.get(title);
		if (p != null)
			p.setCurrent(title);
	}

	public void showStatus(final Object o) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A null object shows as the text null.
				jLabelStatus.setText(String.valueOf(o));
			}
		});
	}

	public void showStatusPeriod(final String s) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jLabelPeriod.setText(s);
			}
		});
	}

	public void showStatusOutDoor(final String s) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jLabelOutDoor.setText(s);
			}
		});
	}

	public void prompt(String msg) {
		JOptionPane.showMessageDialog(this, msg);
	}

	public void progressStart() {
		setProgress(true);
	}

	public void progressEnd() {
		setProgress(false);
	}

	private void setProgress(boolean b) {
		// The flag is set before posting, so each queued task reads the latest value: a start
		// quickly followed by an end leaves the bar stopped.
		progress = b;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jProgressBar.setIndeterminate(progress);
			}
		});
	}

	/** 记录用户操作日志 */
	private void log(byte type, int re) {
		User user = AuthSession.getInstance().getUser();
		// Without a logged-in user nothing is logged.
		if (user == null)
			return;
		try {
			// Types 0 and 1 log to the local database and type 3 through the network model; other
			// types log nothing. Errors only go to the logger, so a failed log never stops the
			// calling action.
			if (user.getType() == 0 || user.getType() == 1)
				ModelDBImplUserOperateLog.getInstance().insert(type, re);
			else if (user.getType() == 3)
				ModelNetImplUserOperateLog.getInstance().insert(type, re);
		} catch (Exception e) {
			logger.error("UserOperateLog", e);
		}
	}

	private boolean isWorkstation() {
		User user = AuthSession.getInstance().getUser();
		// A workstation here means a user of type 0 or 1 while this process is not the server.
		return user != null && (user.getType() == 0 || user.getType() == 1) && !AuthModel.getInstance().isServer();
	}

	public void exit() {
		int re = JOptionPane.showConfirmDialog(this, "确定退出系统吗？", "退出", JOptionPane.YES_NO_OPTION);
		if (re != JOptionPane.YES_OPTION)
			return;
		// The close is logged before the serial ports are closed; System.exit does not return.
		log(UserOperateLog.Close, 1);
		if (isWorkstation())
			SerialPortPoolManager.getInstance().close();
		System.exit(0);
	}

	public void backup() {
		dbTask(true);
	}

	public void restore() {
		dbTask(false);
	}

	private void dbTask(final boolean backup) {
		User user = AuthSession.getInstance().getUser();
		// Backup and restore each need their own privilege.
		if (user == null || !user.hasPrivilege(backup ? "DBBackupPrivilege" : "DBRestorePrivilege")) {
			JOptionPane.showMessageDialog(this, "无设置权限！");
			return;
		}
		final String path = JOptionPane.showInputDialog("确认数据库路径", MvcProperties.pathMySQL);
		// null means the input dialog was cancelled.
		if (path == null)
			return;
		final String name = backup ? "数据库备份" : "数据库恢复";
		showStatus(name + "开始，请等待...");
		progressStart();
		// The database work runs on a new thread; its status and progress updates are posted back
		// to the event thread by the setters.
		new Thread() {
			public void run() {
				int re = 1;
				try {
					if (backup)
						MvcProperties.backupDB(path);
					else
						MvcProperties.restoreDB(path);
					showStatus(name + "完成");
				} catch (Exception e) {
					// re records 1 for success or 0 for failure in the operation log.
					re = 0;
					logger.error(name, e);
					showStatus(name + "失败：" + e.getMessage());
				}
				// The progress bar is stopped and the operation logged after either outcome.
				progressEnd();
				log(backup ? UserOperateLog.DataBackup : UserOperateLog.DataRestore, re);
			}
		}.start();
	}

	/**
	 * 关闭串口、数据库与温控器布署面板后重新初始化
	 */
	public void systemReset() {
		if (!isWorkstation()) {
			// 服务器重读登记的工作站；远程管理重连服务器并重取列表
			try {
				if (AuthModel.getInstance().isServer()) {
					ModelServerImpl.getInstance().reload();
				} else {
					ModelServer model = (ModelServer) MainRemote.models.get("Server");
					// The remote client is closed and reconnected, the list is fetched again for
					// the current user, and both listener groups are told.
					com.jalroria.remoteManagement.Client client = com.jalroria.remoteManagement.Client.getInstance();
					client.close();
					client.connect();
					model.get(AuthSession.getInstance().getUser());
					model.fireModelChange();
					model.fireModelChangeCenter();
				}
				showStatus("系统重置完成");
			} catch (Exception e) {
				logger.error("SystemReset:", e);
				showStatus("系统重置失败：" + e.getMessage());
			}
			return;
		}
		// Serial ports, the history database and the deployment tree are closed first; then ports
		// are checked and the history and controller models initialized again.
		SerialPortPoolManager.getInstance().close();
		ModelDBImplHistoryTem.getInstance().close();
		JPanel p = getPanel("温控器布署");
		// Closed only when that panel exists and is a tree panel.
		if (p instanceof PanelTemConTree)
			((PanelTemConTree) p).close();
		RXTXPort.checkPort();
		ModelDBImplHistoryTem.getInstance().init();
		ModelDBImplTemCon.getInstance().init();
		showStatus("系统重置完成");
	}

	public void networkReset() {
		Client client = Client.getInstance();
		try {
			// close then connect reuses the same instance; the current user is then checked
			// through AuthModel, and the result picks the status text.
			client.close();
			client.connect();
			boolean valid = AuthModel.getInstance().isUserValid(AuthModel.getInstance().getUser());
			showStatus(valid ? "网络重置完成" : "网络重置失败：用户验证未通过");
		} catch (Exception e) {
			logger.error("NetworkReset:", e);
			showStatus("网络重置失败：" + e.getMessage());
		}
	}

	public void centerReset() {
	}

	public void upload() {
		User user = AuthSession.getInstance().getUser();
		if (user == null)
			return;
		int re = 1;
		try {
			// Type 0 uploads new history data and payments from the local database, and type 3
			// uploads history through the network model; other types are told no upload is needed.
			if (user.getType() == 0) {
				ModelDBImplHistoryTem m = ModelDBImplHistoryTem.getInstance();
				m.uploadHistoryTem(m.getNewData());
				ModelDBImplPayment.getInstance().upload();
				showStatus("上传数据完成");
			} else if (user.getType() == 3) {
				ModelNetImplHistoryTem m = ModelNetImplHistoryTem.getInstance();
				m.uploadHistoryTem(m.getNewData());
			} else {
				JOptionPane.showMessageDialog(this, "单机版无需上传数据");
			}
		} catch (Exception e) {
			re = 0;
			logger.error("upload", e);
			showStatus("上传数据失败：" + e.getMessage());
		}
		// re stays 1 on every branch that does not throw.
		log(UserOperateLog.DataUpload, re);
	}

	public void settings() {
		new SerialPortDialog().setVisible(true);
	}

	public void changePassword() {
		final User user = AuthSession.getInstance().getUser();
		if (user == null)
			return;
		// Modal, so changePassword returns only after this dialog closes.
		final JDialog dialog = new JDialog(this, "更改密码", true);
		final JPasswordField old = new JPasswordField(12);
		final JPasswordField pwd1 = new JPasswordField(12);
		final JPasswordField pwd2 = new JPasswordField(12);
		JPanel p = new JPanel(new GridLayout(3, 2, 4, 4));
		p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		p.add(new JLabel("原密码:"));
		p.add(old);
		p.add(new JLabel("新密码:"));
		p.add(pwd1);
		p.add(new JLabel("确认新密码:"));
		p.add(pwd2);
		JButton ok = new JButton("确定");
		JButton cancel = new JButton("取消");
		JPanel b = new JPanel();
		b.add(ok);
		b.add(cancel);
		dialog.getContentPane().add(p, BorderLayout.CENTER);
		dialog.getContentPane().add(b, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s1 = new String(pwd1.getPassword());
				// The old password is compared with the one held in the session's user object.
				if (!new String(old.getPassword()).equals(user.getPassword())) {
					JOptionPane.showMessageDialog(dialog, "原密码错误！");
				} else if (!s1.equals(new String(pwd2.getPassword()))) {
					JOptionPane.showMessageDialog(dialog, "两次输入的新密码不一致！");
				} else {
					try {
						// A type 2 user on a process that is not the server changes the password
						// over the network; everyone else changes it in the local database.
						ModelUser model = (user.getType() == 2 && !AuthModel.getInstance().isServer())
								? ModelUserNetImpl.getInstance() : ModelUserDBImpl.getInstance();
						model.changePassword(user, s1);
						// The session copy changes only after the model call succeeds, so a
						// failure leaves the old password in force for the next check.
						user.setPassword(s1);
						showStatus("密码已更改");
						dialog.dispose();
					} catch (Exception ex) {
						logger.error("changePassword", ex);
						JOptionPane.showMessageDialog(dialog, "更改密码失败：" + ex.getMessage());
					}
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		// Enter triggers the OK button.
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	public void about() {
		// The about box shows the frame title.
		JOptionPane.showMessageDialog(this, getTitle(), "关于", JOptionPane.INFORMATION_MESSAGE);
	}

	public void registerCode() {
		new RegisterDialog();
	}
}
