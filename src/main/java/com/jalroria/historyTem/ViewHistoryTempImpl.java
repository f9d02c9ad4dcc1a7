/*
 * Drives a table view of temperature-controller records, either as live data from the model or as
 * history read with a query condition, and also runs a chart panel and device-configuration
 * dialogs. The constructor binds a model to the panel registered under the given name, registers
 * listener arrays with the panel, and does the first load through processModelChange. Every
 * search, refresh and workstation switch also ends in processModelChange. In history mode, search
 * listeners build SQL-like text in the shared cond field; in live mode they filter the model's
 * newest rows in memory, using one reused HistoryTem as the probe. Popup actions copy a table row
 * into ht and open the static dialog, whose buttons send Directive14 or Directive54 commands, and
 * a static timer redraws both static views and checks the server connection at intervals.
 */
package com.jalroria.historyTem;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.TableModelSetAll;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelNetImplPayment;
import com.jalroria.center.ModelNetImplPriceDefinition;
import com.jalroria.center.ModelNetImplTemCon;
import com.jalroria.center.ModelNetImplTemConLog;
import com.jalroria.client.Client;
import com.jalroria.directive.Directive;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.ColumnSelectionDialog;
import com.jalroria.gui.JDialogHistoryTem;
import com.jalroria.gui.JDialogRefTemp;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.historyTem.data.Payment;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.remoteManagement.MainRemote;
import com.jalroria.server.Command;
import com.jalroria.server.CommandPayment;
import com.jalroria.server.ModelServer;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;
import com.jalroria.util.ToolKit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class ViewHistoryTempImpl implements ViewHistoryTemp
{
	static Logger logger = Logger.getLogger(ViewHistoryTempImpl.class);
	/**
	 * Static handles that startLiveTask and its timer read: view is the normal live table and
	 * viewError is the fault table. Both must be assigned before startLiveTask runs, because it
	 * dereferences them at once.
	 */
	public static ViewHistoryTempImpl view;
	public static ViewHistoryTempImpl viewError;
	private ModelHistoryTem model;
	private ControllerHistoryTem con;
	/**
	 * Condition text used by history-mode queries, where null means no filter. The search
	 * listeners replace it or extend it with " and ", and the chart search overwrites it with its
	 * own date range, so a later table refresh reuses that range.
	 */
	private String cond;
	private PanelHistoryTem panel;
	private PanelHistoryTem panelHistory;
	private PanelHistoryChart panelChart;
	private PanelHistoryTem PanelHistoryTemError;
	/**
	 * Panel key. The value "故障报警" switches the table type, the data source (getNewErrData) and the
	 * extra listeners everywhere in this class.
	 */
	private String name = "实时温度";
	private static long timeLapse = 0;
	/**
	 * Chosen once in the constructor: true filters the model's in-memory newest rows, false
	 * queries stored history with cond.
	 */
	private boolean live = false;
	private TableModelHistoryTem tableModel;

	/**
	 * Looks up the panel by name in the main GUI, which must already exist, and registers this
	 * view with the model before the first load, so that model updates reach processModelChange.
	 */
	public ViewHistoryTempImpl(String name, ModelHistoryTem model, boolean live)
	{
		this.name = name;
		this.model = model;
		this.model.addViewListener(this, live);
		this.live = live;
		if (JFrameGuiSuper.gui != null)
		{
			panel = (PanelHistoryTem) JFrameGuiSuper.gui.getPanel(name);
		}
		// The panel receives als in the order refresh, export, table setting, then the four search
		// listeners.
		panel.register(als);
		tableModel = new TableModelHistoryTem(model, panel.getTable());
		// The fault panel turns off the table colouring, uses table type TYPE1 and gets the
		// reference-temperature settings button.
		if (name.equals("故障报警"))
		{
			tableModel.setSetColor(false);
			panel.registerErr(alRefTempSeting);
			tableModel.setType(TableModelHistoryTem.TYPE1);
		}
		panel.registerTable(tableModel, null);

		/**
		 * <li>初始化数据展现
		 */
		processModelChange(null);
		// Live tables get the row popup menu and the payment item listeners, and are coloured from
		// the model's newest data. History tables instead bind the chart panel.
		if (live)
		{
			panel.registerPopupMenu(alsPopupMenu);
			tableModel.setLive(live);
			panel.register(ils);
			tableModel.setColor(model.getNewData());
		}
		else
		{
			panelChart = (PanelHistoryChart) JFrameGuiSuper.gui.getPanel(PanelHistoryChart.name);
			panelChart.register(alsChart);
			// User types 3 and 2 take the controller address list from the network model; every
			// other type reads it from the local database model.
			if (AuthSession.getInstance().getUser().getType() == 3 || AuthSession.getInstance().getUser().getType() == 2)
			{
				panelChart.setTemConAddrCodes(ModelNetImplTemCon.getInstance().toTemConString().toArray());
			}
			else
			{
				panelChart.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
			}
		}
		/*-------++集中模式时++--------*/
		if (MainRemote.models.get("Server") != null)
		{
			// Runs only when a "Server" model is present. If loading the workstation list fails,
			// the error is only logged, and the item listener is still registered.
			try
			{
				List<Workstation> ll = ((ModelServer) MainRemote.models.get("Server")).get(AuthModel.getInstance()
				        .getUser());
				System.out.println("ViewHistoryTempImpl.<create>:" + ll);
				panel.setJComboBoxWk(ll);
			}
			catch (Exception e)
			{
				logger.error(e);
			}
			panel.register(il);
		}
		/*-----------+++++集中模式时++++++++---------*/
	}

	/**
	 * Stores the controller; alExportLive calls it, so this must be done before that export is
	 * used.
	 */
	public void addControllerListener(ControllerHistoryTem con)
	{
		this.con = con;
	}

	/** If set true, it should get data form Server */
	private boolean force = false;
	/**
	 * Disconnect notice. The timer creates it once per outage and hides and clears it only after a
	 * successful re-login check.
	 */
	private ShowMessageDialog smd;
	private static Timer timer;
	/**
	 * Milliseconds counted by the timer since the last connection check; only the static view's
	 * counter is used.
	 */
	int cc;

	/**
	 * <li>更新Model后，调用本方法更新界面
	 * <li>实时模式下，参数obj可为数据列表或单条记录
	 */
	public void processModelChange(final Object obj)
	{
		// Live mode never queries. A List replaces the table rows, a single HistoryTem updates
		// only the panel, and anything else, including null, reloads the newest data for this
		// panel's kind.
		if (live)// 直接更新
		{
			if (obj instanceof List)
			{
				tableModel.setList((List<HistoryTem>) obj);
				panel.setContent();
			}
			else if (obj instanceof HistoryTem)
			{
				panel.setContent((HistoryTem) obj);
			}
			else
			{
				if (name.equals("故障报警"))
				{
					tableModel.setList(model.getNewErrData());
				}
				else
				{
					tableModel.setList(model.getNewData());
				}
				tableModel.setSetColor(true);
				panel.setContent();
			}
			return;
		}

		// History mode: any argument that is not a List, including null, triggers a query with
		// cond. A List is taken as already loaded, as getByTableName supplies.
		List<HistoryTem> list = null;
		if (!(obj instanceof List))
		{
			try
			{
				JFrameGuiSuper.gui.progressStart();
				list = model.get(cond, force); // exception occur
				long mem = Runtime.getRuntime().freeMemory();
				// Free memory is shown in bytes, next to the row count.
				JFrameGuiSuper.gui.showStatus(list.size() + "条数据,可用内存：" + mem);
			}
			catch (Exception e)
			{
				// On failure the method returns before force is reset, so a forced reload stays
				// pending for the next call, and the table keeps its old rows.
				logger.error(e);
				return;
			}
			finally
			{
				// The finally block ends the progress indicator on both success and failure.
				JFrameGuiSuper.gui.progressEnd();
			}
		}
		else
		{
			// The unchecked cast assumes the list holds HistoryTem rows.
			list = (List<HistoryTem>) obj;
		}
		// force is cleared only after a list has been obtained, so one refresh click forces only a
		// single fetch.
		force = false;
		tableModel.setSetColor(true);
		tableModel.setList(list);
		panel.setContent();
	}

	/**
	 * Standalone entry point that builds the temperature-controller model, view and controller; it
	 * does not use this class.
	 */
	public static void main(String[] args) throws Exception
	{
		ModelTemCon model = ModelDBImplTemCon.getInstance();
		ViewTemCon view = new ViewTemConImpl(model);
		new ControllerTemConImpl(model, view);
	}

	/**
	 * Applies the panel's search value to live data only; in history mode the method does nothing.
	 * An empty value restores the full newest list.
	 */
	public void filter()
	{
		String value = panel.getValue();
		if (live)
		{
			if (value == null || value.equals(""))
			{
				if (name.equals("故障报警"))
				{
					tableModel.setList(model.getNewErrData());
				}
				else
				{
					tableModel.setList(model.getNewData(true));
				}
				return;
			}
			if (panel.doesCondition())
			{
				// In accumulate mode, rows must match every criterion index collected in listNum
				// (see getFoldList).
				tableModel.setList(getFoldList());
			}
			else
			{
				// Single-criterion search: the value is parsed into the shared probe, matching
				// rows are listed, and then the probe is reset so the next search starts blank.
				int num = panel.getIndex();
				HistoryTem cust = getFieldValue(num, value);
				tableModel.setList(getSearchList(num, cust));
				historyTem.reset();
			}
			return;
		}

	}

	private static boolean startLiveTask = false;

	/**
	 * Cancels the current timer if one exists. A cancelled Timer cannot be rescheduled, so
	 * startLiveTask creates a new one.
	 */
	public static void endLiveTask()
	{
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Fills both static live tables once, then schedules a repeating task that runs first at once
	 * and then every MvcProperties.refreshLapse milliseconds on the Timer's background thread.
	 */
	public static void startLiveTask()
	{
		startLiveTask = true;
		timer = new Timer();
		viewError.tableModel.setList(viewError.model.getNewErrData());
		view.tableModel.setList(view.model.getNewData());
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					view.panel.setContent();
					viewError.panel.setContent();

					// User type 1 only gets the table redraw; the period, outdoor status and
					// connection checks are skipped.
					if (AuthModel.getInstance().getUser().getType() == 1)
						return;

					String title = "当前时段:";
					// The current price period comes from the network price model for type 3 users
					// and from the local one otherwise, and its index selects the label in
					// HistoryTem.timeDef.
					if (AuthModel.getInstance().getUser().getType() == 3)
					{
						JFrameGuiSuper.gui.showStatusPeriod(title
						        + HistoryTem.timeDef[ModelNetImplPriceDefinition.getInstance().getType(new Date())]);
					}
					else
					{
						JFrameGuiSuper.gui.showStatusPeriod(title
						        + HistoryTem.timeDef[ModelDBImplPriceDefinition.getInstance().getType(new Date())]);
					}
					JFrameGuiSuper.gui.showStatusOutDoor(MvcProperties.getOutDoor());

					// Connection checks run once per checkLapse. For example, with refreshLapse
					// 5000 and checkLapse 60000, cc reaches 60000 on every twelfth tick, runs the
					// check, and goes back to zero.
					view.cc += MvcProperties.refreshLapse;
					if (view.cc >= MvcProperties.checkLapse)
					// 定期检查与服务器的连接是否断开
					{
						view.cc = 0;
						Client client = Client.getInstance();
						// The client counts as disconnected when its state is not 0 or its thread
						// is not alive.
						if (client.getState() != 0 || client.isAlive() == false)
						{
							if (view.smd == null)
							{
								view.smd = new ShowMessageDialog("注意", "与" + MvcProperties.hostName + "断开"
								        + new Date());
							}
							try
							{
								// Reconnects, then validates the session user again: center
								// validation for type 3 and normal validation for type 0. The
								// notice closes only when that check passes; other user types keep
								// it open.
								client.connect();
								AuthModel model = AuthModel.getInstance();
								User user = AuthSession.getInstance().getUser();
								if (AuthSession.getInstance().getUser().getType() == 3)
								{
									if (model.isCenterUserValid(user))
									{
										view.smd.setVisible(false);
										view.smd = null;
									}
								}
								else if (AuthSession.getInstance().getUser().getType() == 0)
								{
									if (model.isUserValid(user))
									{
										view.smd.setVisible(false);
										view.smd = null;
									}
								}
								// The state returns to 0 after any reconnect that does not throw,
								// even when the validation failed; a thrown exception sets it to 4
								// instead.
								client.setState((byte) 0);
							}
							catch (Exception e)
							{
								logger.error("连接" + MvcProperties.hostName, e);
								client.setState((byte) 4);
							}
						}
					}
				}
				catch (Exception ex)
				{
					logger.error(ex);
				}
			}
		}, new Date(), MvcProperties.refreshLapse);
	}

	HistoryTem historyTem;

	/**
	 * Lazily creates the one probe record shared by all searches. Its fields persist between
	 * calls, so criteria set earlier remain until reset.
	 */
	public HistoryTem getHT()
	{
		if (historyTem == null)
			historyTem = new HistoryTem();
		return historyTem;
	}

	/**
	 * Writes one search value into the shared probe by column index 0 to 16 and returns that
	 * probe. Numeric parses throw NumberFormatException on bad text, and a label that is not
	 * listed leaves the field unchanged.
	 */
	public HistoryTem getFieldValue(int num, String value)
	{
		HistoryTem ht = getHT();
		switch (num)
		{
			case 0:
				// The address code is typed in hexadecimal, so "1A" is stored as 26.
				ht.setTemConAddrCode(Integer.parseInt(value, 16));
				break;
			case 1:
				ht.setTemConName(Integer.parseInt(value));
				break;
			case 2:
				ht.setTemConAddr1(value);
				break;
			case 3:
				ht.setTemConAddr2(value);
				break;
			case 4:
				ht.setTemConAddr3(value);
				break;
			case 5:
				ht.setSetAddr(value);
				break;
			case 6:
				ht.setTemSet(Float.parseFloat(value));
				break;
			case 7:
				ht.setTemRoom(Float.parseFloat(value));
				break;
			case 8:
				ht.setTemfloor(Float.parseFloat(value));
				break;
			// Index 9 stores 16, 32, 48, 64 or 80 in data4, and index 10 stores 0, 1 or 2 in the
			// same field. Because the probe is shared, whichever of the two is set last replaces
			// the other.
			case 9:
				if (value.equals("定程"))
					ht.setData4(16);
				else if (value.equals("非程"))
					ht.setData4(32);
				else if (value.equals("日程"))
					ht.setData4(48);
				else if (value.equals("周程"))
					ht.setData4(64);
				else if (value.equals("防冻"))
					ht.setData4(80);
				break;
			case 10:
				if (value.equals("关机"))
					ht.setData4(0);
				else if (value.equals("开机"))
					ht.setData4(1);
				else if (value.equals("关屏"))
					ht.setData4(2);
				break;
			// Indexes 11 and 13 both write data5, indexes 12 and 14 both write data6, and indexes
			// 15 and 16 both write data7, so within each pair the last value set wins.
			case 11:
				if (value.equals("启动"))
					ht.setData5(0);
				else if (value.equals("未启"))
					ht.setData5(16);
				else if (value.equals("过热"))
					ht.setData5(32);
				break;
			case 12:
				if (value.equals("键开放"))
					ht.setData6(0);
				else if (value.equals("键锁定"))
					ht.setData6(16);
				else if (value.equals("调试"))
					ht.setData6(32);
				else if (value.equals("复位"))
					ht.setData6(48);
				break;
			case 13:
				if (value.equals("内探头短"))
					ht.setData5(1);
				else if (value.equals("内探头开"))
					ht.setData5(2);
				else if (value.equals("外探头短"))
					ht.setData5(3);
				else if (value.equals("外探头开"))
					ht.setData5(4);
				else if (value.equals("正常"))
					ht.setData5(0);
				break;
			case 14:
				if (value.equals("键无操作"))
					ht.setData6(0);
				else if (value.equals("一般操作"))
					ht.setData6(1);
				else if (value.equals("后台设定"))
					ht.setData6(2);
				break;
			case 15:
				if (value.equals("允许启动"))
					ht.setData7(0);
				else if (value.equals("不允许启动"))
					ht.setData7(16);
				break;
			case 16:
				if (value.equals("单机"))
					ht.setData7(0);
				else if (value.equals("联网"))
					ht.setData7(1);
				break;
			// Unknown indexes leave the probe untouched.
			default:
				break;
		}
		System.out.println("viewHistoryTemp:ht:" + ht);
		return ht;
	}

	/**
	 * Column indexes collected in accumulate mode for getFoldList. The list only grows here and
	 * may hold duplicates, which repeat the same check.
	 */
	private List<Integer> listNum = new ArrayList<Integer>();
	/**
	 * Main search button. Live mode filters in memory; history mode turns the selected column and
	 * value into cond, then reloads.
	 */
	transient ActionListener alSearch = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Type 2 users must have a workstation selected first, because setTableName aborts the
			// search when none is chosen.
			if (AuthModel.getInstance().getUser().getType() == 2)
			{
				if (!setTableName())
					return;
			}
			String value = panel.getValue();
			if (live)
			{
				if (value == null || value.equals(""))
				{
					if (name.equals("故障报警"))
					{
						tableModel.setList(model.getNewErrData());
						panel.setContent();
					}
					else
					{
						tableModel.setList(model.getNewData(true));
						panel.setContent();
					}
					return;
				}
				// In accumulate mode the criterion is only recorded, with its value stored in the
				// probe; nothing is redrawn until filter runs.
				int num = panel.getIndex();
				if (panel.doesCondition())
				{
					listNum.add(num);
					getFieldValue(num, value);
				}
				else
				{
					HistoryTem ht = getFieldValue(num, value);
					tableModel.setList(getSearchList(num, ht));
					panel.setContent();
				}
				return;
			}
			// History mode: an empty value means no condition, after the user confirms a possibly
			// large load.
			String cond = "";
			if (value == null || value.equals(""))
			{
				if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "数据量可能过大，继续吗？") != JOptionPane.OK_OPTION)
				{
					return;
				}
				cond = null;
			}
			else
			{
				String item = panel.getItem();
				// Maps the displayed column title to its database field through the parallel title
				// and field arrays; no match means no filter.
				item = ToolKit.getCorresponding(item, HistoryTem.titlesSearch, HistoryTem.fieldsSearch);
				if (item == null)
				{
					cond = null;
				}
				else
				{
					// A date column becomes a half-open range over that whole day, from day begin
					// up to next day begin, both formatted with the default date-time format.
					if (item.equals("B4Time"))
					{
						try
						{
							Date d = DateFormat.getDateInstance().parse(value);
							Date start = MvcProperties.getCurrentDayBegin(d);
							Date end = MvcProperties.getNextDayBegin(d);
							DateFormat df = DateFormat.getDateTimeInstance();
							cond = "B4Time >='" + df.format(start) + "' and B4Time<'" + df.format(end) + "'";
						}
						catch (Exception ex)
						{
							JOptionPane.showMessageDialog(panel, ex.getMessage());
							return;
						}
					}
					else
					{
						if (item.equals("TemConAddr"))
						{
							// A hex address is converted to decimal text before quoting, so "1A"
							// becomes TemConAddr='26'.
							value = Integer.toString(Integer.parseInt(value, 16));
						}
						// Single quotes are doubled so that the value stays inside the quoted
						// literal; O'Neil becomes O''Neil.
						value = value.replace("'", "''");
						// Mode 0 means exact match, and any other mode means a substring match
						// with LIKE '%value%'.
						if (panel.getMode() == 0)
						{
							cond = item + "='" + value + "'";
						}
						else
						{
							cond = item + " like '%" + value + "%'";
						}
					}
				}
			}
			// Accumulate mode appends with " and " when both the old and the new conditions exist.
			// A null new condition replaces the stored one, which clears the accumulated filter.
			if (panel.doesCondition())
			{
				ViewHistoryTempImpl.this.cond = cond != null && !cond.equals("") && ViewHistoryTempImpl.this.cond != null
				        ? ViewHistoryTempImpl.this.cond + " and " + cond : cond;
			}
			else
			{
				ViewHistoryTempImpl.this.cond = cond;
			}
			processModelChange(null);
		}
	};

	/**
	 * Keeps the newest rows whose fields equal the probe for every index in listNum, which is a
	 * logical AND. With an empty listNum every row is kept.
	 */
	public List<HistoryTem> getFoldList()
	{
		List<HistoryTem> listNew = null;
		List<HistoryTem> listRe = new ArrayList<HistoryTem>();
		boolean re = true;
		if (name.equals("故障报警"))
		{
			listNew = model.getNewErrData();
		}
		else
		{
			listNew = model.getNewData();
		}
		// re is reset to true for each row, and a row stops being checked at its first failing
		// criterion.
		for (int i = 0; i < listNew.size(); ++i)
		{
			for (int j = 0; j < listNum.size(); ++j)
			{
				re = re && isPart(listNum.get(j), listNew.get(i));
				if (re == false)
					break;
			}
			if (re)
			{
				listRe.add(listNew.get(i));
			}
			re = true;
		}
		return listRe;
	}

	/**
	 * Compares one field of the shared probe with the row. The probe must already exist through
	 * getFieldValue, since historyTem is read directly.
	 */
	public boolean isPart(int num, HistoryTem cust)
	{
		if (num == 0)
		{
			if (historyTem.getTemConAddrCode() == cust.getTemConAddrCode())
				return true;
		}
		else if (num == 1)
		{
			if (historyTem.getTemConName() == cust.getTemConName())
				return true;
		}
		else if (num == 2)
		{
			if (historyTem.getTemConAddr1().equals(cust.getTemConAddr1()))
				return true;
		}
		else if (num == 3)
		{
			if (historyTem.getTemConAddr2().equals(cust.getTemConAddr2()))
				return true;
		}
		else if (num == 4)
		{
			if (historyTem.getTemConAddr3().equals(cust.getTemConAddr3()))
				return true;
		}
		else if (num == 5)
		{
			if (historyTem.getSetAddr().equals(cust.getSetAddr()))
				return true;
		}
		else if (num == 6)
		{
			if (historyTem.getTemSet() == cust.getTemSet())
				return true;
		}
		else if (num == 7)
		{
			if (historyTem.getTemRoom() == cust.getTemRoom())
				return true;
		}
		else if (num == 8)
		{
			if (historyTem.getTemfloor() == cust.getTemfloor())
				return true;
		}
		else if (num == 9)
		{
			System.out.println("cust.getData4H4():" + cust.getData4H4());
			if (historyTem.getData4H4() == cust.getData4H4())
				return true;
		}
		else if (num == 10)
		{
			System.out.println("cust.getData4L4():" + cust.getData4L4());
			if (historyTem.getData4L4() == cust.getData4L4())
				return true;
		}
		else if (num == 11)
		{
			System.out.println("cust.getData5H4():" + cust.getData5H4());
			if (historyTem.getData5H4() == cust.getData5H4())
				return true;
		}
		else if (num == 12)
		{
			System.out.println("cust.getData6H4():" + cust.getData6H4());
			if (historyTem.getData6H4() == cust.getData6H4())
				return true;
		}
		else if (num == 13)
		{
			System.out.println("cust.getData5L4():" + cust.getData5L4());
			if (historyTem.getData5L4() == cust.getData5L4())
				return true;
		}
		else if (num == 14)
		{
			System.out.println("cust.getData6L4():" + cust.getData6L4());
			if (historyTem.getData6L4() == cust.getData6L4())
				return true;
		}
		else if (num == 15)
		{
			System.out.println("cust.getData7H4():" + cust.getData7H4());
			if (historyTem.getData7H4() == cust.getData7H4())
				return true;
		}
		else if (num == 16)
		{
			System.out.println("cust.getData7L4():" + cust.getData7L4());
			if (historyTem.getData7L4() == cust.getData7L4())
				return true;
		}
		// Indexes outside 0 to 16 never match.
		return false;
	}

	/**
	 * Returns the newest rows, fault or normal by panel name, whose field at index num equals the
	 * probe's. Floats are compared with ==, strings with equals, and an unknown index gives an
	 * empty list.
	 */
	public List<HistoryTem> getSearchList(int num, HistoryTem cust)
	{
		List<HistoryTem> listRe = new ArrayList<HistoryTem>();
		List<HistoryTem> listNew = null;

		if (name.equals("故障报警"))
		{
			listNew = model.getNewErrData();
		}
		else
		{
			listNew = model.getNewData();
		}
		for (int i = 0; i < listNew.size(); ++i)
		{
			HistoryTem ht = listNew.get(i);
			if (num == 0)
			{
				if (ht.getTemConAddrCode() == cust.getTemConAddrCode())
					listRe.add(ht);
			}
			else if (num == 1)
			{
				if (ht.getTemConName() == cust.getTemConName())
					listRe.add(ht);
			}
			else if (num == 2)
			{
				if (ht.getTemConAddr1().equals(cust.getTemConAddr1()))
					listRe.add(ht);
			}
			else if (num == 3)
			{
				if (ht.getTemConAddr2().equals(cust.getTemConAddr2()))
					listRe.add(ht);
			}
			else if (num == 4)
			{
				if (ht.getTemConAddr3().equals(cust.getTemConAddr3()))
					listRe.add(ht);
			}
			else if (num == 5)
			{
				if (ht.getSetAddr().equals(cust.getSetAddr()))
					listRe.add(ht);
			}
			else if (num == 6)
			{
				if (ht.getTemSet() == cust.getTemSet())
					listRe.add(ht);
			}
			else if (num == 7)
			{
				if (ht.getTemRoom() == cust.getTemRoom())
					listRe.add(ht);
			}
			else if (num == 8)
			{
				if (ht.getTemfloor() == cust.getTemfloor())
					listRe.add(ht);
			}
			else if (num == 9)
			{
				System.out.println("cust.getData4H4():" + cust.getData4H4());
				if (ht.getData4H4() == cust.getData4H4())
					listRe.add(ht);
			}
			else if (num == 10)
			{
				System.out.println("cust.getData4L4():" + cust.getData4L4());
				if (ht.getData4L4() == cust.getData4L4())
					listRe.add(ht);
			}
			else if (num == 11)
			{
				System.out.println("cust.getData5H4():" + cust.getData5H4());
				if (ht.getData5H4() == cust.getData5H4())
					listRe.add(ht);
			}
			else if (num == 12)
			{
				System.out.println("cust.getData6H4():" + cust.getData6H4());
				if (ht.getData6H4() == cust.getData6H4())
					listRe.add(ht);
			}
			else if (num == 13)
			{
				System.out.println("cust.getData5L4():" + cust.getData5L4());
				if (ht.getData5L4() == cust.getData5L4())
					listRe.add(ht);
			}
			else if (num == 14)
			{
				System.out.println("cust.getData6L4():" + cust.getData6L4());
				if (ht.getData6L4() == cust.getData6L4())
					listRe.add(ht);
			}
			else if (num == 15)
			{
				System.out.println("cust.getData7H4():" + cust.getData7H4());
				if (ht.getData7H4() == cust.getData7H4())
					listRe.add(ht);
			}
			else if (num == 16)
			{
				System.out.println("cust.getData7L4():" + cust.getData7L4());
				if (ht.getData7L4() == cust.getData7L4())
					listRe.add(ht);
			}
		}
		return listRe;
	}

	/**
	 * Temperature search, history mode only. It builds temperature1 with the chosen operator and
	 * value, for example ">" and 20.5 giving temperature1>20.5.
	 */
	transient ActionListener alSearch2 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (ViewHistoryTempImpl.this.live)
				return;

			if (AuthModel.getInstance().getUser().getType() == 2)
			{
				if (!setTableName())
					return;
			}
			float value = panel.getJTextFieldValue2();
			String cond = "";
			// A value of zero or less means no condition, after confirmation.
			if (value <= 0)
			{
				if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "数据量可能过大，继续吗？") != JOptionPane.OK_OPTION)
				{
					return;
				}
				cond = null;
			}
			else
			{
				String item = "temperature1";
				String op = panel.getJComboBoxMode2();
				cond = item + op + value;
			}

			if (panel.doesCondition())
			{
				ViewHistoryTempImpl.this.cond = cond != null && !cond.equals("") && ViewHistoryTempImpl.this.cond != null
				        ? ViewHistoryTempImpl.this.cond + " and " + cond : cond;
			}
			else
			{
				ViewHistoryTempImpl.this.cond = cond;
			}
			processModelChange(null);
		}
	};
	/**
	 * Date-range search, history mode only. Both ends are inclusive and use the exact start and
	 * end times from the panel's pickers.
	 */
	transient ActionListener alSearch3 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (ViewHistoryTempImpl.this.live)
				return;

			if (AuthModel.getInstance().getUser().getType() == 2)
			{
				if (!setTableName())
					return;
			}
			Date startDate = panel.getDateStart();
			Date endDate = panel.getDateEnd();
			DateFormat dateFormat = DateFormat.getDateInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String cond = "B4Time >='" + sdf.format(startDate) + "' and B4Time<='" + sdf.format(endDate) + "'";
			if (panel.doesCondition())
			{
				ViewHistoryTempImpl.this.cond = cond != null && !cond.equals("") && ViewHistoryTempImpl.this.cond != null
				        ? ViewHistoryTempImpl.this.cond + " and " + cond : cond;
			}
			else
			{
				ViewHistoryTempImpl.this.cond = cond;
			}
			processModelChange(null);
		}
	};
	/**
	 * Loads the selected workstation's table with the current cond and skips the model's own table
	 * query.
	 */
	transient ActionListener alSearch4 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (!setTableName())
				return;
			getByTableName();
		}
	};
	/**
	 * Live mode redraws from the model's newest data. History mode sets force so that the next
	 * fetch goes past the model's cached data.
	 */
	transient ActionListener alRefresh = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (ViewHistoryTempImpl.this.live)
			{
				processModelChange(null);
			}
			else
			{
				force = true;
				processModelChange(null);
				System.gc();
			}
			System.gc();
		}
	};
	/**
	 * After the column dialog returns, the table is reloaded so that the column choices take
	 * effect.
	 */
	transient ActionListener alTableSetting = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			new ColumnSelectionDialog("温度表列项设置", tableModel.getICS(), tableModel);
			processModelChange(null);
		}
	};
	/**
	 * Asks for confirmation, then for a file, and exports the model's data. The .xls extension is
	 * added when missing and compared case-insensitively, so "report" becomes "report.xls" and
	 * "Data.XLS" is kept as it is.
	 */
	transient ActionListener alExport = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				try
				{
					JFileChooser jfc = new JFileChooser();
					FileFilter ff = new FileNameExtensionFilter(".xls", "xls");

					jfc.setFileFilter(ff);

					int result = jfc.showSaveDialog(null);

					if (result == JFileChooser.APPROVE_OPTION)
					{
						File file = jfc.getSelectedFile();
						String path = file.getAbsolutePath();
						// The live flag is passed so that the model can choose which data set to
						// write.
						model.exportExcel(path.toLowerCase().endsWith(".xls") ? path : path + ".xls", live);
					}
					else
					{
						return;
					}
				}
				catch (Exception ex)
				{
					logger.error(ex);
					JOptionPane.showMessageDialog(null, "Export failed", "Export failed", JOptionPane.ERROR_MESSAGE);
					return;
				}
				JOptionPane.showMessageDialog(null, "导出成功");
				JFrameGuiSuper.gui.showStatus("导出成功");
				return;
			}

			return;
		}
	};

	/**
	 * Opens the reference-temperature dialog, which only users with SystemSetPrivilege may open.
	 */
	transient ActionListener alRefTempSeting = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (!AuthSession.getInstance().getUser().hasPrivilege("SystemSetPrivilege"))
			{
				JOptionPane.showMessageDialog(null, "无设置权限！");
				return;
			}
			JDialogRefTemp dialog = new JDialogRefTemp();
			dialog.setVisible(true);
			dialog.setAlwaysOnTop(true);
		}
	};

	/**
	 * The order matches the registration order the panel receives in the constructor.
	 */
	transient ActionListener[] als = { alRefresh, alExport, alTableSetting, alSearch, alSearch2, alSearch3, alSearch4 };
	/**
	 * Popup entries pass their menu text as the dialog title.
	 */
	transient ActionListener alDirective14 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String title = e.getActionCommand();
			heat14(title);
		}
	};
	transient ActionListener alDirective54 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String title = e.getActionCommand();
			heat54(title);
		}
	};
	transient ActionListener alDirective54Week = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			String title = e.getActionCommand();
			heat54(title);
		}
	};
	/**
	 * Both the day and the week entries route to heat54, so the title is the only thing that tells
	 * them apart.
	 */
	transient ActionListener[] alsPopupMenu = { alDirective14, alDirective54, alDirective54Week };

	/**
	 * Opens the day-schedule dialog for the row chosen in the popup. The row is kept in ht for the
	 * dialog's buttons, and its controller must exist and report an active state.
	 */
	public void heat54(String title)
	{
		int index = panel.getPopupMenuIndex();
		System.out.println("ViewHistoryTemImpl:heat54:" + title);
		List<HistoryTem> list = tableModel.getList();
		// The popup index refers to the table's current list, so a filtered view picks from the
		// filtered rows.
		if (index < 0 || index >= list.size())
		{
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "无选择记录");
			return;
		}
		ht = list.get(index);
		TempretureController tc = TempretureController.getTemCon(Integer.valueOf(ht.getTemConAddrCode()), ht
		        .getTemConName());
		// When the controller is missing or inactive, the message shows the controller itself, or
		// null.
		if (tc == null || tc.isState() == false)
		{
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui, tc);
			return;
		}

		// One dialog is shared by every instance and created with the first title; later calls
		// only re-initialise it with initData.
		if (dialog == null)
		{
			dialog = new JDialogHistoryTem(title);
		}
		dialog.initData(title, tc);
		dialog.register(alConfigDay);
		dialog.setVisible(true);
	}

	/**
	 * Sends a Directive14 setting to the controller stored in ht and records it as a TemConLog
	 * through the network model for type 3 users or the database model otherwise.
	 */
	transient ActionListener alHeating = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))
			{
				JOptionPane.showMessageDialog(dialog, "无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte) (ht.getTemConName());
			try
			{

				PanelTemConfig panel = (PanelTemConfig) dialog.getPanel();
				// The payload is always 8 bytes; only the first getByteNum bytes come from the
				// panel, and the rest stay zero.
				byte[] data = new byte[8];
				Object[] objs = Directive14.mapSetTitles.get(JDialogHistoryTem.title);
				int nn = Directive14.getByteNum(panel.getNo());
				for (int i = 0; i < nn; ++i)
				{
					data[i] = panel.getByte(i);
				}
				Directive dir = new Directive14();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				// The controller address is split into high and low bytes for the directive
				// header.
				dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
				dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
				dir.setNo(temConNo);
				// Entry 1 of the title's mapSetTitles row is the set code, masked to one byte.
				dir.setDirectiveCode((byte) (((Integer) objs[1]).intValue() & 0xff));
				dir.setData(data);

				List<TemConLog> listTCL = new ArrayList<TemConLog>();
				TemConLog tcl = new TemConLog(dir);
				listTCL.add(tcl);
				ModelTemConLog m = null;
				if (AuthModel.getInstance().getUser().getType() == 3)
				{
					m = ModelNetImplTemConLog.getInstance();
				}
				else
				{
					m = ModelDBImplTemConLog.getInstance();
				}
				m.setConfig(listTCL, panel);
				TableModelSetAll tableModelSetAll = new TableModelSetAll();
				PanelTemConfig.displayProgress(tableModelSetAll, panel);
				PanelTemConfig.setContent(listTCL);
				return;
			}
			catch (Exception excp)
			{
				logger.error(excp);
				JFrameGuiSuper.gui.showStatus(excp);
				JOptionPane.showMessageDialog(dialog, excp.toString());
				return;
			}
		}
	};
	/**
	 * Sends a Directive14 query for ht's controller through the model. The code is entry 0 of the
	 * title's "Inq" row, and 0 means the query is skipped without a message.
	 */
	transient ActionListener alHeatingInq = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (!AuthSession.getInstance().getUser().hasPrivilege("TCInquiryPrivilege"))
			{
				JOptionPane.showMessageDialog(dialog, "无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte) (ht.getTemConName());
			System.out.println("ViewHistoryTemImpl:alHeating14Inq:" + temConAddrCode + "-" + temConNo);
			int dirCode = ((Integer) Directive14.mapSetTitles.get(JDialogHistoryTem.title + "Inq")[0]).intValue();
			if (dirCode == 0)
			{
				return;
			}
			try
			{
				PanelTemConfig panel = (PanelTemConfig) dialog.getPanel();
				Directive dir = new Directive14();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
				dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
				dir.setNo(temConNo);
				dir.setDirectiveCode((byte) (dirCode & 0xff));

				model.inqueryConfig(temConAddrCode, dir);
			}
			catch (Exception excp)
			{
				logger.error(excp);
				JFrameGuiSuper.gui.showStatus(excp);
			}
		}
	};

	/**
	 * Same flow as heat54, but registers the Directive14 buttons from alConfig on the shared
	 * dialog.
	 */
	public void heat14(String title)
	{
		int index = panel.getPopupMenuIndex();
		List<HistoryTem> list = tableModel.getList();
		if (index < 0 || index >= list.size())
		{
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "无选择记录");
			return;
		}
		ht = list.get(index);
		TempretureController tc = TempretureController.getTemCon(Integer.valueOf(ht.getTemConAddrCode()), ht
		        .getTemConName());

		System.out.println("ViewHistoryTemImpl:heat14:" + title + "," + tc);
		if (tc == null || tc.isState() == false)
		{
			JOptionPane.showMessageDialog(JFrameGuiSuper.gui, tc);
			return;
		}
		if (dialog == null)
		{
			dialog = new JDialogHistoryTem(title);
		}
		dialog.initData(title, tc);
		dialog.register(alConfig);
		dialog.setVisible(true);
	}

	/**
	 * Disposes the shared static dialog so that the next popup action builds a fresh one.
	 */
	public void recycle()
	{
		if (dialog != null)
		{
			dialog.dispose();
			dialog = null;
		}
	}

	/**
	 * Sends the day-schedule bytes from the PanelTemConfigDay as a Directive54. The set code is
	 * looked up through the dialog title's index in Directive54.directives.
	 */
	transient ActionListener alHeating54 = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{

			if (!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))
			{
				JOptionPane.showMessageDialog(dialog, "无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte) (ht.getTemConName());
			System.out.println("ViewHistoryTemImpl:alHeating54:" + temConAddrCode + "-" + temConNo);

			try
			{
				PanelTemConfigDay panel = (PanelTemConfigDay) dialog.getPanel();
				byte[] data = panel.getByte();

				Directive dir = new Directive54();
				dir.setUser(AuthSession.getInstance().getUser().getName());
				dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
				dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
				dir.setNo(temConNo);
				dir.setDirectiveCode(Directive54.directives[Directive54.getDirectiveIndex(JDialogHistoryTem.title)]);
				dir.setData(data);

				List<TemConLog> listTCL = new ArrayList<TemConLog>();
				TemConLog tcl = new TemConLog(dir);
				listTCL.add(tcl);
				ModelTemConLog m = null;
				if (AuthModel.getInstance().getUser().getType() == 3)
				{
					m = ModelNetImplTemConLog.getInstance();
				}
				else
				{
					m = ModelDBImplTemConLog.getInstance();
				}
				m.setConfig(listTCL, panel);
				TableModelSetAll tableModelSetAll = new TableModelSetAll();
				PanelTemConfigDay.displayProgress(tableModelSetAll, panel);
				PanelTemConfigDay.setContent(listTCL);
				return;
			}
			catch (Exception excp)
			{
				logger.error(excp);
				JFrameGuiSuper.gui.showStatus(excp);
				JOptionPane.showMessageDialog(dialog, excp.toString());
				return;
			}
		}
	};
	/**
	 * Sends a Directive54 query with the code from directiveInqs at the title's index, skips when
	 * that code is 0, and shows the sent directive text on the panel.
	 */
	transient ActionListener alHeating54Inq = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (!AuthSession.getInstance().getUser().hasPrivilege("TCInquiryPrivilege"))
			{
				JOptionPane.showMessageDialog(dialog, "无设置权限！");
				return;
			}
			int temConAddrCode = ht.getTemConAddrCode();
			byte temConNo = (byte) (ht.getTemConName());
			System.out.println("ViewHistoryTemImpl:alHeating54Inq:" + temConAddrCode + "-" + temConNo);

			int dirCode = Directive54.directiveInqs[Directive54.getDirectiveIndex(JDialogHistoryTem.title)];
			if (dirCode == 0)
			{
				return;
			}
			try
			{
				PanelTemConfigDay panel = (PanelTemConfigDay) dialog.getPanel();
				Directive dir = new Directive54();

				dir.setUser(AuthSession.getInstance().getUser().getName());
				dir.setAddrH(MvcProperties.getHiBYTE(temConAddrCode));
				dir.setAddrL(MvcProperties.getLowBYTE(temConAddrCode));
				dir.setNo(temConNo);
				dir.setDirectiveCode((byte) (dirCode & 0xff));

				model.inqueryConfig(temConAddrCode, dir);
				panel.setDirective(dir.toString());
			}
			catch (Exception excp)
			{
				logger.error(excp);
				JFrameGuiSuper.gui.showStatus(excp);
			}
			return;
		}
	};
	/**
	 * Reads byte arrays from a chosen .xls file and loads each into the day panel in turn with
	 * setByte. A null result returns quietly; other errors are only logged, and the completion
	 * status is still shown.
	 */
	transient ActionListener alImport = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))
			{
				JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
				return;
			}
			if (JOptionPane.showConfirmDialog(dialog, "确定导入吗？", "导入对话框", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				JFileChooser jfc = new JFileChooser();
				FileFilter ff = new FileNameExtensionFilter(".xls", "xls");

				jfc.setFileFilter(ff);

				int result = jfc.showOpenDialog(dialog);

				if (result == JFileChooser.APPROVE_OPTION)
				{
					File file = jfc.getSelectedFile();
					try
					{
						List<byte[]> ll = ModelDBImplTemConLog.getInstance().importExcel(file.getAbsolutePath());
						if (ll == null)
						{
							return;
						}
						for (int i = 0; i < ll.size(); ++i)
						{
							PanelTemConfigDay p = (PanelTemConfigDay) dialog.getPanel();
							p.setByte(ll.get(i));
						}
					}
					catch (Exception e1)
					{
						logger.error(e1);
					}
					JFrameGuiSuper.gui.showStatus("数据导入完毕");
				}
				else
				{
					return;
				}
			}
			return;
		}
	};
	/**
	 * Only entries 0, 1 and 6 carry listeners (set, inquire and import); the other slots are null.
	 */
	transient ActionListener[] alConfigDay = { alHeating54, alHeating54Inq, null, null, null, null, alImport };
	/**
	 * Row picked by the last popup action; the dialog button listeners read its address and
	 * controller number.
	 */
	private HistoryTem ht;
	private byte typeHeating;
	/**
	 * Shared across instances; recycle disposes it.
	 */
	public static JDialogHistoryTem dialog;
	/**
	 * Charts shown on the chart panel. The list is static, so every view shares it.
	 */
	public static List<TemChart> listChart = new ArrayList<TemChart>();
	/**
	 * Removes all charts and repaints the empty chart panel.
	 */
	transient ActionListener alRefreshChart = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			listChart.clear();
			panelChart.repaint();
		}
	};
	/**
	 * Builds one chart per selected controller over a date range, loads the history rows once into
	 * TemChart's static list, and lays the charts out in a grid.
	 */
	transient ActionListener alSearch3Chart = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			int temConAddrCode = panelChart.getTemConAddr();
			int temConName = panelChart.getTemConName();
			TemChart.daysToShow = panelChart.getDays();
			// The address is looked up first in the global controller map, then in the map for the
			// model's workstation; finding neither stops with a message.
			List<TempretureController> list = TempretureController.map.get(temConAddrCode);
			if (list == null)
			{
				Map<Integer, List<TempretureController>> map = TempretureController.mapWKS.get(model.getWorkstation());
				if (map == null || (list = map.get(temConAddrCode)) == null)
				{
					JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "工作站无数据：" + model.getWorkstation());
					return;
				}
			}
			// Controller numbers start at 1, so a number above the list size is rejected.
			if (temConName > list.size())
			{
				JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "无温控器：" + temConName);
				return;
			}
			// Number 0 means all controllers of the address, capped at eight and numbered from 1.
			if (temConName == 0)
			{
				if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "温控器全部显示吗?") != JOptionPane.OK_OPTION)
				{
					return;
				}
				listChart.clear(); // clear chart
				int nn = list.size();
				if (nn > 8)
				{
					nn = 8; // 最多显示八个图表
				}
				for (int i = 0; i < nn; ++i)
				{
					TemChart tc = new TemChart();
					tc.set(temConAddrCode, i + 1); // 从 温控器号1开始
					listChart.add(tc);
				}
			}
			else
			{
				// update panelChart add or recreate chart list
				if (panelChart.getJCheckBox())
				{
					if (listChart.size() >= 8)
					{
						JOptionPane.showMessageDialog(JFrameGuiSuper.gui, "最多显示8图形");
						return;
					}
				}
				else
				{
					// Without the add checkbox, the existing charts are removed first, so the new
					// chart stands alone.
					listChart.removeAll(listChart);
				}
				TemChart t = new TemChart();
				t.set(temConAddrCode, temConName);
				listChart.add(t);
			}
			// The range starts at the start day's beginning and ends at the beginning of the day
			// after the end date, both inclusive. This assigns the shared cond, so a later table
			// refresh uses the same range.
			Date startDate = MvcProperties.getCurrentDayBegin(panelChart.getDateStart());
			Date endDate = MvcProperties.getNextDayBegin(panelChart.getDateEnd());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			cond = "B4Time >='" + sdf.format(startDate) + "' and B4Time<='" + sdf.format(endDate) + "'";
			try
			{
				TemChart.list = model.get(cond);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				return;
			}
			TemChart.beginDate = startDate;
			TemChart.endDate = endDate;

			int n = listChart.size(); // < 9
			int rowCount = (n - 1) / 2 + 1;// 0->1,1->1,2->2,3->2,4->3,5->3
			// For example, n = 8 gives 4 rows and (7 / 4) + 1 = 2 columns; on an 800 by 600 panel
			// each chart is 400 by 150.
			int colCount = (n - 1) / rowCount + 1;
			int w = (panelChart.getWidth() / colCount);
			int h = panelChart.getHeight() / rowCount;
			// 设置位置
			int r = 0;
			int c = 0;
			// Charts fill row by row: c wraps to 0 at colCount and r then advances, so the third
			// of eight charts lands at (0, 150).
			for (int i = 0; i < n; ++i)
			{
				listChart.get(i).set(c * w, r * h, w, h);
				c++;
				c %= colCount;
				if (c == 0)
					r++;
			}
			panelChart.setContent();
		}
	};
	/**
	 * Asks for confirmation and then delegates the export to the controller, so
	 * addControllerListener must have run before.
	 */
	transient ActionListener alExportLive = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (JOptionPane.showConfirmDialog(JFrameGuiSuper.gui, "确定导出吗？", "导出对话框", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				con.processExport(live);
			}
			return;
		}
	};
	transient ActionListener[] alsChart = { alRefreshChart, alSearch3Chart };
	/**
	 * Directive14 buttons: set first, then inquire.
	 */
	transient ActionListener[] alConfig = { alHeating, alHeatingInq };
	transient ItemListener il = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
		}
	};
	/**
	 * Each pay-state item, whatever its ItemEvent, records a payment state for the popup's
	 * selected row.
	 */
	transient ItemListener ilNotPayed = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			setPayState(Payment.NOTPAYED);
		}
	};
	transient ItemListener ilPayed = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			setPayState(Payment.PAYED);
		}
	};
	transient ItemListener ilPayedPartly = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			setPayState(Payment.PAYPARTLY);
		}
	};
	transient ItemListener[] ils = { ilNotPayed, ilPayed, ilPayedPartly };

	/**
	 * <li>注意如果远程模式，需要发命令
	 * @param state
	 */
	private void setPayState(int state)
	{
		if (!AuthSession.getInstance().getUser().hasPrivilege("TCSetPrivilege"))
		{
			JOptionPane.showMessageDialog(dialog, "无设置权限！");
			return;
		}
		// A negative popup index means no row is selected and nothing is recorded.
		int index = panel.getPopupMenuIndex();
		if (index < 0)
		{
			return;
		}
		List<HistoryTem> l = tableModel.getList();
		System.out.println("ViewHistoryTemImpl:setPayState:" + l.get(index));
		int temConAddr = l.get(index).getTemConAddrCode();
		Payment p = new Payment();
		p.setTemConAddr(temConAddr);
		p.setDate(new Date());
		p.setState(state);
		// Type 0 users write to the local payment model and type 3 users to the network one; any
		// insert failure is retried as an update of the same payment. Other types write nothing
		// locally.
		try
		{
			if (AuthModel.getInstance().getUser().getType() == 0)
			{
				ModelDBImplPayment.getInstance().insert(p);
			}
			else if (AuthModel.getInstance().getUser().getType() == 3)
			{
				ModelNetImplPayment.getInstance().insert(p);
			}
		}
		catch (Exception e1)
		{
			try
			{
				if (AuthSession.getInstance().getUser().getType() == 0)
				{
					ModelDBImplPayment.getInstance().update(p);
				}
				else if (AuthSession.getInstance().getUser().getType() == 3)
				{
					ModelNetImplPayment.getInstance().update(p);
				}
			}
			catch (Exception e2)
			{
				logger.error(e2);
			}
		}

		// Every user type except 1 also sends the payment to the server as a command and reads one
		// reply without using it.
		if (AuthSession.getInstance().getUser().getType() != 1)
		{
			CommandPayment com1 = new CommandPayment(p);
			Client client = Client.getInstance();
			try
			{
				client.write(com1);
				Object obj = client.read();
				if (obj instanceof Command)
					;
			}
			catch (Exception e)
			{
				logger.error(e);
			}
		}
	}

	/**
	 * Does nothing when no workstation is selected. Otherwise it queries table "tem" plus the post
	 * code with the current cond and hands the list to processModelChange, so no second query
	 * runs.
	 */
	public void getByTableName()
	{
		Object obj = panel.getSelectedIndexWk();
		if (obj == null)
		{
			return;
		}
		Workstation wk = (Workstation) obj;
		try
		{
			List<HistoryTem> list = model.getByTableName("tem" + wk.getPostCode(), cond);
			processModelChange(list);
			JFrameGui.getGui().showStatus("操作对象改变：" + wk.getPostCode());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e);
		}
	}

	public TableModelHistoryTem getTableModel()
	{
		return tableModel;
	}

	/**
	 * Returns false when no workstation is selected, and refills the combo box so that a later
	 * attempt can pick one. Otherwise it points the model at that workstation's table and returns
	 * true.
	 */
	public boolean setTableName()
	{
		Object obj = panel.getSelectedIndexWk();
		if (obj == null)
		{
			try
			{
				panel.setJComboBoxWk(
				        ((ModelServer) MainRemote.models.get("Server")).get(AuthModel.getInstance().getUser()));
			}
			catch (Exception e1)
			{
				logger.error(e1);
			}
			return false;
		}
		Workstation wk = (Workstation) obj;
		// The table name is "tem" followed by the workstation's post code.
		model.setTableName("tem" + wk.getPostCode());
		// 温度数据分析: the boxes of this workstation
		Map<Integer, List<TempretureController>> map = TempretureController.mapWKS.get(wk.getPostCode());
		if (panelChart != null && map != null)
		{
			List<String> codes = new ArrayList<String>();
			// The chart panel lists controller addresses in lowercase hexadecimal, so code 26
			// shows as "1a".
			for (Integer code : map.keySet())
			{
				codes.add(Integer.toHexString(code));
			}
			panelChart.setTemConAddrCodes(codes.toArray());
		}
		return true;
	}
}
