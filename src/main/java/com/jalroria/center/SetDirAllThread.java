/*
 * Background thread that sends one set-all directive command, carrying a list of controller log
 * entries and the session user, to the server through ClientCenter. It starts the progress
 * indicator and reads the reply. For directive codes other than 0xB2 and 0xB4, it shows the first
 * entry's directive text on the active configuration panel. A reply of the same command type is
 * passed to ModelNetImplTemConLog.setSetAllResult; any other reply or an exception sets ended and
 * finishes with the failure status.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SetDirAllThread extends Thread {
	private ClientCenter client;
	private Directive dir;
	private byte result;
	User user = AuthSession.getInstance().getUser();
	private List<TemConLog> list;

	public SetDirAllThread(List<TemConLog> list) {
		this.list = list;// 设置温度控制器全部设置信息
	}

	public void run() {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDirectiveSetAll comDir = new CommandDirectiveSetAll(list, user);
		boolean ended = false;
		while (!ended) {
			try {
				JFrameGuiSuper.gui.progressStart(); 
				System.out.println("setDirAllThread:run():writing " + comDir);
				client.write(comDir);
				System.out.println("setDirAllThread:run():reading " + comDir);
				Object obj = client.read(); 
				System.out.println("setDirAllThread:run():obj=" + obj);

				// The first entry's code stands for the whole batch, so list must be non-empty;
				// masking keeps the low eight bits, so a code held as the signed byte -78 compares
				// as 178, that is 0xB2.
				int re = (int) list.get(0).getDir().getDirectiveCode() & 0xff;// 设置运行总指令响应结果
				if (re != 0xB2 && re != 0X00B4) {
					JPanel panel;
					 
					// A visible history dialog takes precedence over the panel currently selected
					// in the main window.
					if (ViewHistoryTempImpl.dialog != null
							&& ViewHistoryTempImpl.dialog.isVisible() == true) {
						panel = ViewHistoryTempImpl.dialog.getPanel();

					} else {
						String namePanel = JFrameGuiSuper.currName;
						panel = JFrameGuiSuper.gui.getPanel(namePanel);
					}
					if (panel instanceof PanelTemConfig) {
						((PanelTemConfig) panel).setDirective(list.get(0)
								.getDir().toString());// 总指令定时定点
					} else if (panel instanceof PanelTemConfigDay) {
						((PanelTemConfigDay) panel).setDirective(list.get(0)
								.getDir().toString());// 总指令常用组温
					}
				}
				if (obj instanceof CommandDirectiveSetAll) {
					comDir = (CommandDirectiveSetAll) obj;
					list = comDir.getList();
					System.out.println("SetDirAllThread:list" + list);
					ended = true;
					for (TemConLog tcl : list) {
						// Entries with controller name 0 are skipped, and the scan stops at the
						// first negative directive result.
						if (tcl.getTemConName() == 0) {// 记录上位机的，跳过
							continue;
						}
						if (tcl.getDirectiveResult() < 0) {
							ended = false;
							break;// 跳出此次for循环
						}
					}
					ModelNetImplTemConLog.getInstance().setSetAllResult(list);
					JFrameGuiSuper.gui.progressEnd();
					return;

				}
				ended = true;
			} catch (Exception e) {
				e.printStackTrace();
				ended = true;
			}

		}
		JFrameGuiSuper.gui.progressEnd();
		JFrameGuiSuper.gui.showStatus("远程设置请求失败");

	}

}
