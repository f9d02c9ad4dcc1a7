/*
 * Runs the center's workstation monitoring panel. The constructor registers the view with ModelWk,
 * connects the toolbar and row-selection listeners, fills the table and starts a repeating
 * liveness timer. The run action takes the selected workstation and connects to its IP through
 * ClientCenter. It then loads temperature-controller data into the other panels through init and
 * logs in to the workstation as the center's user. The timer refreshes the list on every fourth
 * run and reconnects when the second client reports a non-zero work state or is not alive. The
 * static workstation, timer and finished fields are shared with stopMonitoring, which cancels the
 * timer and clears the workstation.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.center.gui.PanelWorkstationManaged;
import com.jalroria.client.Client;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.TableModelWorkstation;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * 属于中心端
 * 
 * 工作站列表视图
 */
public class ViewWk {
	static Logger logger = Logger.getLogger(ViewWk.class);

	private ModelWk model;
	private PanelWorkstationManaged panel;
	private String name = "工作站监控";
	private TableModelWorkstation tableModel;
	private static Workstation workstation;
	private List<Workstation> list;

	public ViewWk(ModelWk model) {
		this.model = model;
		model.addView(this);

		panel = (PanelWorkstationManaged) JFrameGuiSuper.gui.getPanel(name);
		// als and lsl are field initializers, so they are set before this body runs. als must stay
		// declared after alRun and alRefresh, or its array would hold nulls.
		panel.register(als, lsl);

		// 加入表格工作站数据
		tableModel = new TableModelWorkstation(panel.getTable());
		panel.setTableModel(tableModel);
		// 启动显示所有的工作站位置连接状态
		processModelChange(model.getList());

		// 开启连接检测任务
		startLiveTask();

	}

	/**
	 * 显示工作站列表
	 */
	public void processModelChange(Object obj) {
		List<Workstation> list;
		// A list argument is shown as given. Any other argument, such as the null sent by refresh,
		// fetches a fresh list from the model. If that fetch fails, the table keeps its old
		// contents.
		if (obj instanceof List)
			list = (List<Workstation>) obj;
		else
			try {
				list = model.get();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		tableModel.setList(list);
		panel.setContent();
	}

	/** 刷新工作站列表 */
	transient ActionListener alRefresh = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			processModelChange(null);
		}
	};

	/** 监控 */
	transient ActionListener alRun = new ActionListener() {

		public void actionPerformed(final ActionEvent e) {

			// 客户端
			workstation = select();
			// select returns null when no row is selected, so nothing is connected.
			if (workstation == null) {
				JOptionPane.showMessageDialog(null, "请选择监控工作站！");
				return;
			}

			try {
				String address = workstation.getIp();

				// 客户端侦听地址ServerSocket:"192.168.2.61",工作站没有公网ip,是通过路由转换;
				// 工作站断网后,ip地址还是原来,所以必须设置ip地址为null,否则启动监控时会显示连接正常
				if (address == null) {
					JOptionPane.showMessageDialog(panel,
							"该工作站不在线,无法连接...", "异常判定",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// 连接工作站收方地址
				ClientCenter client = ClientCenter.getInstance(address);

				System.out.println("ViewWk:alRun:connect over!");
				JFrameGuiSuper.gui.progressStart();

				// init runs before the login. If it throws, the catch below reports the
				// workstation as unreachable, and the title has not yet been changed.
				init();

				JFrameGuiCenter.getGui().setTitle(
						MvcProperties.host
								+ JFrameGuiCenter.getGui().title + " 正在监控 "
								+ workstation.getPostCode());

				{
					// 连接工作站发方地址;(连接双方地址验证身份)
					client = ClientCenter.getInstance_2();

					// 确认身份信息
					User user = AuthSession.getInstance().getUser();

					// 用中心登陆的用户登陆工作站;业务流程是
					// 工作站将也创建登陆窗口,这里取消了登陆
					client.setWksName(workstation.getPostCode());

					// The login is a blocking write and read on the Client singleton. Only a
					// CommandCenterLogin reply updates the status bar, and any other reply is
					// ignored without a message.
					Client c = Client.getInstance();
					CommandCenterLogin ask = new CommandCenterLogin(user, client
							.getWksName());
					c.write(ask);
					Object answer = c.read();
					if (answer instanceof CommandCenterLogin) {
						JFrameGuiSuper.gui.showStatus("与工作站通信成功");
					}

					
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				JOptionPane.showMessageDialog(panel, "该工作站无法连接:" + e2);
			} finally {
				// The progress indicator is ended on every exit from the try, including the early
				// return for a missing IP.
				JFrameGuiSuper.gui.progressEnd();
			}

		}
	};

	// 监视时的工具条
	transient ActionListener[] als = new ActionListener[] { alRun, alRefresh };

	/**
	 * 客户端初始化数据:温控器模块，对象：温控器
	 * 
	 * @throws Exception
	 */
	public void init() throws Exception {
		// 初始化温度列表
		ModelNetImplHistoryTem.getInstance().init();

		// 请求分组定义数据
		ModelNetImplTemConSetGroup.getInstance().init();

		// 配置和查询温控器参数：客户端界面
		List<String> listTemCon = ModelNetImplTemCon.getInstance()
				.toTemConStringInit();

		// The group list may be null, so it is added to the panels only when present, while the
		// controller codes are always set.
		List<TemConSetGroup> listGroup = ModelNetImplTemConSetGroup
				.getInstance().get();

		// 配置温控器：客户端界面
		for (int i = 0; i < Directive14.setTitles.length; i++) {
			// Each config panel is looked up by the first element of its title row. A title with
			// no registered panel is skipped.
			PanelTemConfig panelTemCon = (PanelTemConfig) JFrameGuiSuper.gui
					.getPanel(Directive14.setTitles[i][0].toString());
			if (panelTemCon != null) {
				panelTemCon.setTemConAddrCodes(listTemCon.toArray());
				if (listGroup != null)
					panelTemCon.setItems(listGroup.toArray());
			}
		}

		for (int i = 0; i < Directive54.titles.length; i++) {
			PanelTemConfigDay panelTemDay = (PanelTemConfigDay) JFrameGuiSuper.gui
					.getPanel(Directive54.titles[i]);
			if (panelTemDay != null) {
				panelTemDay.setTemConAddrCodes(listTemCon.toArray());
				if (listGroup != null)
					panelTemDay.setItems(listGroup.toArray());
			}
		}

		// 收费统计
		PanelFee panelFee = (PanelFee) JFrameGuiSuper.gui.getPanel("计费统计");
		if (panelFee != null)
			panelFee.setTemConAddrCodes(listTemCon.toArray());

		// 单个工作站运行时间查询核算
		PanelTime panelTime = (PanelTime) JFrameGuiSuper.gui
				.getPanel("累计工作时间查询");
		if (panelTime != null)
			panelTime.setTemConAddrCodes(listTemCon.toArray());

		// 预约
		PanelPlanTask panelTask = (PanelPlanTask) JFrameGuiSuper.gui
				.getPanel("计划任务设置");
		if (panelTask != null) {
			// 预约温控器定义
			panelTask.setTemConAddrCodes(listTemCon.toArray());
		}

		// 折线图
		PanelHistoryChart panelChart = (PanelHistoryChart) JFrameGuiSuper.gui
				.getPanel(PanelHistoryChart.name);
		if (panelChart != null) {
			panelChart.setTemConAddrCodes(listTemCon.toArray());
		}

		// 温控器数据和启动数据
		PanelD8D9 panelD8D9 = (PanelD8D9) JFrameGuiSuper.gui
				.getPanel("温度和启动数据查询");
		if (panelD8D9 != null)
			panelD8D9.setTemConAddrCodes(listTemCon.toArray());

		// 交费记录数据
		ModelNetImplPayment.getInstance().get();

		// 收费标准定义
		ModelNetImplPriceDefinition.getInstance().get();

	}

	/**
	 * 客户端停止监视工作站
	 * 
	 * 停止对远程服务器的发送和接收日志查询线程
	 */
	public void end() {
		ModelNetImplHistoryTem.getInstance().end();
	}

	/** 选择行 */
	transient ListSelectionListener lsl = new ListSelectionListener() {
		public void valueChanged(final ListSelectionEvent e) {
			// The selected workstation is discarded here. The run action calls select again when
			// it needs it.
			select();
		}
	};

	/** 选择工作站 */
	public Workstation select() {
		int index = panel.getSelectedIndex();
		if (index < 0)
			return null;
		// The panel's selected index is used directly as a position in the model's list.
		Workstation w = model.get(index);
		if (w == null)
			return null;
		return w;
	}

	int cc = 0;
	/**
	 * Counts timer runs between list refreshes.
	 */
	int count = 0;
	// 当前工作站IP地址
	String ip;

	/**
	 * 启动当前工作站有效连接检测服务
	 */
	public void startLiveTask() {
		// The first run happens at once, and later runs repeat every MvcProperties.lapseMonitor
		// milliseconds.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {

				// 已停止监控时结束定时任务
				if (finished) {
					// An exception thrown from a TimerTask ends that Timer's thread. finished is
					// cleared first so that it does not also stop a timer started later.
					finished = false;
					throw new RuntimeException("disconnect with "+workstation);
				}

				count++;

				// Because count resets to 0, the list refreshes on runs 4, 8, 12 and so on.
				if (count == 4) {// 每4次执行刷新一次工作站列表
					tableModel.setList(model.get());
					System.out.println("ViewWk:2分钟定时器获取服务器工作站信息:"+model.get());
					panel.setContent();
					count = 0;
				}

				ClientCenter client = ClientCenter.getInstance_2();
				// With no second client, no workstation is being monitored, so the check is
				// skipped. Otherwise ip is updated only when the model reports a current address,
				// and it keeps the last known value.
				if (client == null) {
					return;
				}
				//工作站跟随IP地址越变
				String ip2 = model.getCurrentIP(client.getWksName());
				
				//当前工作站IP地址
				if(ip2!=null)ip=ip2;
				
				System.out.println("ViewWk:client.isAlive:"+client.isAlive());
				// The warning dialog is created once per disconnect. A successful reconnect sets
				// the state to 0 and hides and drops the dialog, so a later drop shows a new one.
				// A failed reconnect sets the state to 4 so the next run tries again.
				if (client.getWorkState() != 0 || !client.isAlive()) {

					// 非正常状态才弹出框
					if (smd2 == null)
						smd2 = new ShowMessageDialog("注意", "与当前监控工作站断开，工作站IP:"
								+ ip + new Date());

					try {

						client = ClientCenter.getInstance(ip);
						client.setWorkState((byte) 0);

						smd2.setVisible(false);
						smd2 = null;
					} catch (Exception e) {
						logger.error("连接"+MvcProperties.hostName+"", e);
						client.setWorkState((byte) 4);
					}
				}

			}
		}, new Date(), MvcProperties.lapseMonitor);
	}

	private ShowMessageDialog smd;
	private ShowMessageDialog smd2;
	private static Timer timer;
	private static boolean finished = false;

	/**
	 * 停止连接检测定时器，清除当前监控的工作站
	 */
	public static void stopMonitoring() {
		// cancel stops any further runs of the task. finished is also set.
		if (timer != null) {
			timer.cancel();
			finished = true;
		}

		// Clearing the shared workstation means a later run must select a workstation again.
		workstation = null;
	}

}
