/*
 * Sends one directive inquiry for a temperature controller on a background thread and waits for
 * the reply. It tries up to four times, driving the main window's progress indicator and status
 * text throughout. On each attempt, for directive codes other than 0xB2 and 0xB4, it refreshes the
 * directive shown on the current configuration panel. A CommandDirectiveInquery reply is parsed
 * back from its bytes and ends the thread.
 */
package com.jalroria.center;

import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InqueryDirThread extends Thread{
	private int temConAddrCode;
	private Directive dir;
	private ClientCenter client;
	/**
	 * The user is captured when the thread object is built, so the session user at construction
	 * time is sent even if the session changes before run.
	 */
	User user=AuthSession.getInstance().getUser();
	public InqueryDirThread(int temConAddrCode,Directive dir){
		this.temConAddrCode=temConAddrCode;
		this.dir=dir;
	}
	@Override
	public void run(){
		// When getInstance_2 returns null, an error dialog is shown and the thread ends without
		// sending anything.
		client = ClientCenter.getInstance_2();
		if (client == null){
			JOptionPane.showMessageDialog(null,"...连接中断，无效操作...");
			return;
		}
		Command comDir =new CommandDirectiveInquery(temConAddrCode, dir,user);
		Object obj;
		// The loop makes up to four attempts. A CommandDirectiveInquery reply ends the thread, any
		// other reply moves on to the next attempt, and an exception ends the thread after one
		// failure.
		for (int i = 0; i < 4; i++) {
			try {
				JFrameGuiSuper.gui.progressStart();
				client.write(comDir);
				obj=client.read();
				//处理对象...
				System.out.println("ModelNetImplTemConLog:configs:dir"+dir.toString());
				byte [] buf;
				int re =dir.getDirectiveCode();
				// Masking keeps only the low 8 bits, so a negative byte-sized code still matches.
				// For example, -78 & 0x0FF gives 178, which is 0xB2.
				re &= 0x0FF;
				
				// 0xB2、0xB4 以外的指令刷新当前配置面板
				if (re == 0xB2 || re == 0xB4) {
				} else {
					JPanel panel = null;
			    	// A visible history dialog takes precedence over the main window's current
			    	// panel.
			    	if(ViewHistoryTempImpl.dialog != null && 
			    			ViewHistoryTempImpl.dialog.isVisible()) {
			    		panel = ViewHistoryTempImpl.dialog.getPanel();
			    	} else {
				    	String namePanel=JFrameGuiSuper.currName;
				    	panel = JFrameGuiSuper.gui.getPanel(namePanel);
			    	}
			    	// Only PanelTemConfig and PanelTemConfigDay are refreshed, and any other panel
			    	// type or null is left alone.
			    	if(panel instanceof PanelTemConfig) {
			    		((PanelTemConfig) panel).setDirective(dir.toString());
			    		((PanelTemConfig) panel).updateUI();
			    	} else if(panel instanceof PanelTemConfigDay) {
			    		((PanelTemConfigDay) panel).setDirective(dir.toString());
			    		((PanelTemConfigDay) panel).updateUI();
			    	}
				}				
				
				// The panel refresh above runs before the reply is checked, so it repeats on every
				// attempt.
				if(obj instanceof CommandDirectiveInquery){
					comDir=(CommandDirectiveInquery)obj;
					Directive dir1=((CommandDirectiveInquery)comDir).getDir();
					buf =dir1.toDirective();
					String name=dir1.getName();
					// Parses the echoed directive's bytes again under its name. A null result is
					// reported as a failure in the status bar and the thread stops.
					Directive d = ToolKit.getDirectiveFromBuffer(buf,name);
		            if (d == null) {
		            	JFrameGuiSuper.gui.showStatus("处理失败，请看系统日志！");
		            	JFrameGuiSuper.gui.progressEnd();
		                return;
		            }		            
		            System.out.println("ModelNetImplTemConLog:configs:"+dir1.toString());
		            JFrameGuiSuper.gui.progressEnd();
		            return;
				}
				// The reply was not the expected type, so progress ends here before the next
				// attempt starts it again.
				JFrameGuiSuper.gui.progressEnd();
			}catch(Exception e){
				e.printStackTrace();
				JFrameGuiSuper.gui.progressEnd();
				JFrameGuiSuper.gui.showStatus("远程设置请求失败");
				return;
			}
		}
		// This is reached only after all four attempts received a reply of another type.
		JFrameGuiSuper.gui.showStatus("远程设置请求失败");
	}
}
