/*
 * Runs a workstation Server over BrokerServer and ModelServer in the same JVM, with the database
 * models it serves registered in Main.models. Each test connects through ClientCenter to localhost
 * and checks the effect on the workstation's database models directly. The tests share static
 * state: the AuthSession user, MvcProperties.port, TempretureController.map and
 * JFrameGuiSuper.gui. After the class, rows for the test user and address are removed from
 * plantask, MoneyStatistics and payment.
 */
package com.jalroria.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.client.BrokerServer;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.client.Main;
import com.jalroria.client.ModelServer;
import com.jalroria.client.Server;
import com.jalroria.fee.ModelFeeDBImpl;
import com.jalroria.fee.ModelFeeNetImpl;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.planTask.ModelPlanTaskDBImpl;
import com.jalroria.planTask.data.PlanTask;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinitionImpl;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.serialPort.data.SerialPortSetting;
import com.jalroria.serialPort.gui.SerialPortDialog;
import com.jalroria.server.MainServerTest;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jy.db.ConnectionPool;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 监控中心的菜单经ClientCenter连到本机工作站的Server/BrokerServer，命令在工作站的数据库模型上执行
 */
public class CentreOverLinkTest {
	static final int ADDR = 0x2E5;
	static final String USER = "centest";

	@BeforeClass
	public static void connect() throws Exception {
		User u = new User();
		u.setName(USER);
		u.setType((short) 3);
		AuthSession.getInstance().setUser(u);
		// Binding port 0 yields a free port; MvcProperties.port is set one below it, so
		// MvcProperties.port + 1, used by brokerReadsNoForeignClass, is that free port.
		ServerSocket s = new ServerSocket(0);
		MvcProperties.port = s.getLocalPort() - 1;
		s.close();
		ModelPlanTaskDBImpl.getInstance().get();
		Main.models.put("PlanTask", ModelPlanTaskDBImpl.getInstance());
		Main.models.put("Fee", ModelFeeDBImpl.getInstance());
		Main.models.put("PriceDefinition", ModelDBImplPriceDefinition.getInstance());
		Main.models.put("Payment", ModelDBImplPayment.getInstance());
		Main.models.put("ElectricityMeasure", ModelElectricityMeasureDBImpl.getInstance());
		// The server is created last, after every model it serves is in Main.models.
		new Server(new BrokerServer(new ModelServer()));
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		sql("delete from plantask where ptUserName=?", USER);
		sql("delete from MoneyStatistics where TemConAddr=?", ADDR);
		sql("delete from payment where TemConAddr=?", ADDR);
	}

	/**
	 * Runs an update with one parameter; the connection goes back to the pool in finally even if
	 * prepare or execute throws.
	 */
	static void sql(String sql, Object value) throws Exception {
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setObject(1, value);
			stmt.executeUpdate();
		} finally {
			ConnectionPool.getInstance().releaseConnection(conn);
		}
	}

	static PlanTask task(int temConName) {
		PlanTask pt = new PlanTask();
		pt.setPtTemConAddrCode(ADDR);
		pt.setPtTemConName(temConName);
		pt.setPtType(1);
		pt.setPtUserName(USER);
		// The task time is set one day ahead (86400000 ms), formatted with the seconds fixed at
		// 00.
		pt.setPtTime(new SimpleDateFormat("yyyy年MM月dd日HH时mm分00秒").format(new Date(System.currentTimeMillis() + 86400000L)));
		pt.setPtState("");
		return pt;
	}

	/**
	 * Searches the list for a ptNo and returns null if none matches; callers use the result
	 * directly, so a missing row fails with a NullPointerException.
	 */
	static PlanTask row(List<PlanTask> list, int ptNo) {
		for (PlanTask p : list)
			if (p.getPtNo() == ptNo)
				return p;
		return null;
	}

	/** 计划任务设置: 新增时序号栏仍是上一条，新任务应按自己的序号执行，上一条不变 */
	@Test
	public void addedPlanTaskRunsAsItself() throws Exception {
		ClientCenter.getInstance("localhost");
		ModelNetImplPlanTask model = new ModelNetImplPlanTask();
		PlanTask first = task(1);
		model.insert(first);
		// shown ends up as the highest task number of this user after the first insert, which is
		// the first task's number unless older rows remain.
		int shown = 0;
		for (PlanTask p : model.get())
			if (USER.equals(p.getPtUserName()))
				shown = Math.max(shown, p.getPtNo());
		PlanTask second = task(2);
		// The second task is given the first one's number, as a form would show it before the new
		// task has its own.
		second.setPtNo(shown);
		model.insert(second);
		model.run(second);
		List<PlanTask> list = ModelPlanTaskDBImpl.getInstance().get();
		// The row numbered shown must still be the first task, controller 1, with an empty state;
		// a null state counts as empty on the next line.
		assertEquals(1, row(list, shown).getPtTemConName());
		assertEquals("", row(list, shown).getPtState() == null ? "" : row(list, shown).getPtState());
		// second.getPtNo() is read after the insert, so this row is the one the insert numbered.
		assertEquals("执行中...", row(list, second.getPtNo()).getPtState());
		// The running task is stopped so that it does not stay active after the test.
		ModelPlanTaskDBImpl.getInstance().stop(row(list, second.getPtNo()));
	}

	/** 计费统计: 电费计算后再显示，应是算出的各温控器，而非计算前的结果 */
	@Test
	public void feesShownAfterComputing() throws Exception {
		ClientCenter.getInstance("localhost");
		List<TempretureController> l = new ArrayList<TempretureController>();
		for (short i = 1; i <= 2; i++) {
			TempretureController tc = new TempretureController();
			tc.setTemConAddrCode(ADDR);
			tc.setTemConName(i);
			l.add(tc);
		}
		// Two controllers, 1 and 2, are put in the static map under ADDR; computing with -1 must
		// then give one fee row for each, so the count goes from 0 to 2.
		TempretureController.map.put(ADDR, l);
		String cond = "temConAddr=" + ADDR;
		ModelFeeNetImpl model = ModelFeeNetImpl.getInstance();
		assertEquals(0, model.get(cond).size());
		model.computeFee(new Date(), new Date(), ADDR, -1);
		assertEquals(2, model.get(cond).size());
	}

	/** 峰谷平时间段设置: 监控前建的界面在刷新后，起始时间应是工作站上剩余时间段的开始 */
	@Test
	public void priceFormFollowsWorkstationAfterRefresh() throws Exception {
		final PanelPriceDefinition panel = new PanelPriceDefinition();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put(PanelPriceDefinition.name, panel);
			}
		};
		// Any existing second client instance is cleared before the model and view are built, so
		// the view is created unconnected and is refreshed only after the connection below.
		if (ClientCenter.getInstance_2() != null)
			ClientCenter.getInstance_2().toNull();
		ModelNetImplPriceDefinition model = ModelNetImplPriceDefinition.getInstance();
		ViewPriceDefinitionImpl view = new ViewPriceDefinitionImpl(model);
		ClientCenter.getInstance("localhost");
		view.processModelChange(null);
		// The times are compared as hour * 100 + minute; for example, 8:30 gives 830.
		assertEquals(model.getFromHour() * 100 + model.getFromMinute(),
				panel.get().getFromHour() * 100 + panel.get().getFromMinute());
	}

	/** 设置 → 系统设置 → 网络保存: the workstation stores the 页宽/页长 shown, not the dialog's size */
	@Test
	public void networkSaveKeepsPageSize() throws Exception {
		ClientCenter.getInstance("localhost");
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
		};
		// The properties file is redirected to a temp file, and xinyuan.xls in the working
		// directory is saved first so the finally block can restore its bytes or remove it.
		File file = File.createTempFile("mvc", ".properties");
		MvcProperties.fileName = file.getPath();
		File xls = new File("xinyuan.xls");
		byte[] savedXls = xls.exists() ? Files.readAllBytes(xls.toPath()) : null;
		int width = MvcProperties.width, height = MvcProperties.height;
		User u = AuthSession.getInstance().getUser();
		u.setType((short) 1);
		SerialPortPoolManager.getInstance(); // the workstation's ports and their settings, as in its own program
		SerialPortSetting.getSerialPorts();
		// Type 3, as set in connect(), is restored before netOk, so the dialog runs as that user.
		u.setType((short) 3);
		try {
			new SerialPortDialog().netOk();
			assertEquals(width, MvcProperties.width);
			assertEquals(height, MvcProperties.height);
		} finally {
			file.delete();
			if (savedXls != null)
				Files.write(xls.toPath(), savedXls);
			else
				xls.delete();
		}
	}

	/** 温控器设置与查询, the whole box (温控器 0) with 温配值 温度上限 99: refused with the message the panel shows */
	@Test
	public void invalidWholeBoxSettingRefused() throws Exception {
		ClientCenter.getInstance("localhost");
		Directive dir = new Directive14();
		dir.setAddrH(MvcProperties.getHiBYTE(ADDR));
		dir.setAddrL(MvcProperties.getLowBYTE(ADDR));
		dir.setNo((byte) 1);
		dir.setDirectiveCode((byte) 0xa5);
		// Per the method's comment, the 99 in byte 1 is the upper temperature limit that makes the
		// setting invalid.
		dir.setData(new byte[] { 0, 99, 5, 2, 5, 60, 5, 0 });
		List<TemConLog> l = new ArrayList<TemConLog>();
		l.add(new TemConLog(dir));
		try {
			ModelNetImplTemConLog.getInstance().setConfig(l, null);
			// fail() throws an AssertionError, which is not an Exception, so the catch below
			// cannot hide it when setConfig returns normally.
			fail();
		} catch (Exception e) {
			assertEquals("存在数据无效！", e.getMessage());
		}
	}

	/** 工作站只接受命令类的对象: 别的类不被读入，连接断开，而不是答“Illegal Command” */
	@Test
	public void brokerReadsNoForeignClass() throws Exception {
		MainServerTest.foreignClassEndsConnection("localhost", MvcProperties.port + 1);
	}

	/** 缴费状态: 删去的缴费记录不再留在中心的缴费表里 */
	@Test
	public void deletedPaymentLeavesCentre() throws Exception {
		ClientCenter.getInstance("localhost");
		Payment p = new Payment();
		p.setTemConAddr(ADDR);
		p.setDate(new Date());
		ModelNetImplPayment model = ModelNetImplPayment.getInstance();
		model.insert(p);
		// get(true) returns a map keyed by address; after the delete, that key must be absent.
		assertEquals(ADDR, model.get(true).get(ADDR).getTemConAddr());
		model.delete(p);
		assertEquals(null, model.get(true).get(ADDR));
	}

	/** 电能表实时数据上传命令在工作站上执行 */
	@Test
	public void electricityMeasureUploadRuns() throws Exception {
		ClientCenter client = ClientCenter.getInstance("localhost");
		client.write(new CommandUploadElectricityMeasure());
		// The reply read back must be an object of the same command class that was written.
		assertTrue(client.read() instanceof CommandUploadElectricityMeasure);
	}
}
