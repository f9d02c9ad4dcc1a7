/*
 * Background thread that sends a directive for one controller address, with the session user, to
 * the server through ClientCenter, trying up to four times. Each attempt starts the progress
 * indicator. For directive codes other than 0xB2 and 0xB4, it shows the directive text on the
 * history dialog's panel if that dialog is visible, or else on the current main panel. A reply of
 * the same command type ends with a success status; an exception stops retrying at once and ends
 * with the failure status.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SetDirThread extends Thread {
	private int temConAddrCode;
	private Directive dir;
	private ClientCenter client;
	User user = AuthSession.getInstance().getUser();

	public SetDirThread(int temConAddrCode, Directive dir) {
		this.temConAddrCode = temConAddrCode;
		this.dir = dir;
	}

	public void run() {
		client = ClientCenter.getInstance_2();
		if (client == null) {
			JOptionPane.showMessageDialog(null, "...连接中断，无效操作...");
			return;
		}
		CommandDirectiveSet comDir = new CommandDirectiveSet(temConAddrCode, dir, user);
		for (int i = 0; i < 4; i++) {
			try {
				JFrameGuiSuper.gui.progressStart();
				client.write(comDir);
				Object obj = client.read();
				System.out.println("ModelNetImplTemConLog:configs:dir" + dir.toString());

				// Masking keeps the low eight bits, so a code held as the signed byte -76 compares
				// as 180, that is 0xB4.
				int re = (int) dir.getDirectiveCode() & 0xff;// 设置单个返回结果

				if (re != 0xB2 && re != 0X00B4) {
					JPanel panel;
					if (ViewHistoryTempImpl.dialog != null && ViewHistoryTempImpl.dialog.isVisible() == true) {
						panel = ViewHistoryTempImpl.dialog.getPanel();

					} else {
						String namePanel = JFrameGuiSuper.currName;
						panel = JFrameGuiSuper.gui.getPanel(namePanel);
					}
					if (panel instanceof PanelTemConfig) {
						((PanelTemConfig) panel).setDirective(dir.toString());// 单指令定时定点
					} else if (panel instanceof PanelTemConfigDay) {
						((PanelTemConfigDay) panel).setDirective(dir.toString());// 单指令常用组温
					}
				}
				if (obj instanceof CommandDirectiveSet) {
					comDir = (CommandDirectiveSet) obj;
					// This local dir shadows the field and holds the directive returned by the
					// server, on which toDirective is called.
					Directive dir = comDir.getDir();
					dir.toDirective();
					JFrameGuiSuper.gui.showStatus("指令设置成功！");
					JFrameGuiSuper.gui.progressEnd();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		JFrameGuiSuper.gui.progressEnd();
		JFrameGuiSuper.gui.showStatus("远程设置请求失败");

	}
}
