/*
 * Checks that the history-temperature model still builds its live list when no main window exists
 * yet: with a type-0 user logged in and JFrameGuiSuper.gui cleared, getNewData from a fresh
 * getInstance must not be null.
 */
package com.jalroria.historyTem;

import static org.junit.Assert.assertNotNull;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import org.junit.Test;

/**
 * 网络工作站先登录服务器（串口随温控器表一起打开）再建主界面：单元控制箱的第一个应答早于主界面到达时，
 * 实时温度模型须照样建立（此后监控中心才能看到该工作站的实时温度）
 */
public class ModelDBImplHistoryTemLoginTest {
	@Test
	public void liveListBuiltBeforeTheMainWindow() throws Exception {
		User u = new User();
		u.setName("admin");
		u.setType((short) 0);
		AuthSession.getInstance().setUser(u);
		JFrameGuiSuper.gui = null;
		ModelDBImplHistoryTem model = ModelDBImplHistoryTem.getInstance();
		// Stops the model's timer so that no periodic work keeps running after the test.
		model.timer.cancel();
		assertNotNull(model.getNewData());
	}
}
