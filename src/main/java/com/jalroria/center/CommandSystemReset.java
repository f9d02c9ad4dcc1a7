/*
 * Tears down and rebuilds runtime resources in a fixed order. Serial ports, the history database
 * and the deployment tree panel are closed first. Then the port check runs and both databases are
 * initialised again.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.gui.PanelTemConTree;
import com.jalroria.gui.JFrameGui;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;

/**
 * 关闭串口、数据库与温控器布署面板后重新初始化
 */
public class  CommandSystemReset extends Command {
	transient ModelHistoryTem modelHistoryTem;
	@Override
	public void execute() throws Exception {		
		modelHistoryTem = model.getModelHistoryTem();
		SerialPortPoolManager.getInstance().close();
		ModelDBImplHistoryTem.getInstance().close();
		// The cast assumes the panel registered under this name is a PanelTemConTree. Any other
		// type throws ClassCastException, and a missing panel makes close throw
		// NullPointerException.
		PanelTemConTree pm = (PanelTemConTree) 
				JFrameGui.getGui().getPanel("温控器布署");
		pm.close();		
		// The port check runs only after the pool is closed and before the databases start again.
		RXTXPort.checkPort();	
		ModelDBImplHistoryTem.getInstance().init();		
		ModelDBImplTemCon.getInstance().init();
	}
}
