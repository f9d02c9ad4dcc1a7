package com.jalroria.historyTem;

import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static com.jalroria.TempretureController.ViewTemConImplTest.flush;
import static com.jalroria.TempretureController.ViewTemConImplTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.server.MainServerTest;
import com.jalroria.server.ModelServerImpl;
import com.jalroria.server.data.Workstation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 历史温度(远程管理、服务器):工作站列表为空时,搜索按当前用户从服务器重取工作站;条件累加时的第一次搜索
 */
public class ViewHistoryTempImplTest {
	@BeforeClass
	public static void startServer() throws Exception {
		MainServerTest.startServer();
		MainRemote.models.put("Server", ModelServerImpl.getInstance());
	}

	@After
	public void cleanUp() throws Exception {
		new MainServerTest().cleanUp();
	}

	@Test
	public void emptyWorkstationListIsRefilled() throws Exception {
		ViewHistoryTempImpl view = new ViewHistoryTempImpl("历史温度", ModelDBImplHistoryTem.getInstance(), false);
		Workstation w = new Workstation();
		w.setPostCode("T9001");
		w.setMac("0a1b2c3d4e5f");
		ModelServerImpl.getInstance().insert(w);
		PanelHistoryTem panel = (PanelHistoryTem) JFrameGuiSuper.gui.getPanel("历史温度");
		panel.setJComboBoxWk(new ArrayList<Workstation>());
		view.alSearch4.actionPerformed(null);
		assertNotNull(panel.getSelectedIndexWk());
	}

	@Test
	public void firstCombinedSearchFindsTodaysRows() throws Exception {
		ViewHistoryTempImpl view = new ViewHistoryTempImpl("历史温度", ModelDBImplHistoryTem.getInstance(), false);
		Workstation w = new Workstation();
		w.setPostCode("T9001");
		w.setMac("0a1b2c3d4e5f");
		ModelServerImpl.getInstance().insert(w);
		sql("insert into temT9001 (TemConAddr,TemConName,B4Time) values (?,?,?)", 0x7101, 1, new Timestamp(System.currentTimeMillis()));
		PanelHistoryTem panel = (PanelHistoryTem) JFrameGuiSuper.gui.getPanel("历史温度");
		panel.setJComboBoxWk(Arrays.asList(w));
		click(panel.getJToolBar(), "条件累加");
		flush();
		// 按日期搜索 (today), nothing searched before
		view.alSearch3.actionPerformed(null);
		assertEquals(1, view.getTableModel().getList().size());
	}
}
