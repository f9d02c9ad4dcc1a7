/*
 * Builds the monitoring-center main window as a single shared instance: initGUI fills the menu bar
 * with groups of menu items, each group backed by a YPanelDef that holds that group's panels and
 * switches between them. Every menu title is a key into the inherited maps: mapPanel gives its
 * panel, mapTabbedPanel gives the YPanelDef that owns it, and mapMenu keeps items that have no
 * panel, which register() then wires. A menu click stores the title in activeCommand and asks the
 * owning YPanelDef to show it. The backup, restore and reset methods send command objects through
 * a ClientCenter connection and judge success by the type of the reply.
 */
package com.jalroria.center.gui;

import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.gui.PanelTemConSetGroup;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ClientCenter;
import com.jalroria.center.CommandBackup;
import com.jalroria.center.CommandNetworkReset;
import com.jalroria.center.CommandRestore;
import com.jalroria.center.CommandSystemReset;
import com.jalroria.center.ModelWk;
import com.jalroria.client.Client;
import com.jalroria.directive.Directive14;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.YPanelDef;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.user.AuthSession;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * 监控指挥中心框架
 * 
 * 将各功能Panel按菜单分组交给YPanelDef管理，以实现切换
 *
 */
public class JFrameGuiCenter extends JFrameGuiSuper {
	private JMenuBar jMenuBar1;
	public static String title = "-监控指挥中心";
	
	
	/**
	 * Created eagerly when the class loads, so getGui() always returns this same window and the
	 * private constructor runs only once.
	 */
	private static JFrameGuiCenter gui = new JFrameGuiCenter();
	public static JFrameGuiCenter getGui() {
		return gui;
	}
    	
	public static void main(String[] args) {
		// main only makes the shared window visible; all building happens when the instance is
		// created.
		JFrameGuiCenter inst = getGui();
		inst.setVisible(true);
	}
	
	private JFrameGuiCenter() {
		super();
		// Set after super() so the host name from MvcProperties prefixes the fixed title suffix.
		setTitle(MvcProperties.host + JFrameGuiCenter.title);
	}

	@Override
	protected void initGUI() {
		// Runs first so the inherited panel framework and maps exist before the menus below put
		// entries into them.
		super.initGUI(); // 初始化panel框架
		
		try {
			// 主Frame菜单
			jMenuBar1 = new JMenuBar();
			this.setJMenuBar(jMenuBar1);
			{
				// 实时监控Menu
				String name = "实时监控";
				JMenu jMenu = new JMenu(name);
				jMenuBar1.add(jMenu);
				// Each top-level menu gets a fixed preferred width and 19-pixel height so the menu
				// bar keeps a stable layout.
				jMenu.setPreferredSize(new java.awt.Dimension(70, 19));
				
				String[] menuTitles = null;
				JComponent[] menuPanels = null;
				// customFunction is a bit mask; the electricity-measure menu is used only when its
				// bit is set, for example a mask that has that bit gives the longer title list.
				if ( (MvcProperties.customFunction & MvcProperties.customElectricitryMeasure) != 0 ) {
					// 电能设备
					menuTitles = new String[] { 
								"工作站监控", 
								null, 
								"实时温度", "故障报警",
								null, 
								PanelElectricityMeasure.name, null,
								"系统重置", "网络重置","中心网络重置", 
								null, 
								"退出" 
					};	
					// Must line up index by index with menuTitles: a null title makes a separator,
					// and a title whose entry is null (the reset and exit items) has no panel and
					// goes into mapMenu instead.
					menuPanels = new JComponent[] { 
								new PanelWorkstationManaged(), 
								null,
								new PanelHistoryTem(), new PanelHistoryTem(),
								null,
								new PanelElectricityMeasure(),  null,
								null, null, null, 
								null, 
								null
					};
				} 
				else {
					// 普通设备
					menuTitles = new String[] { 
							"工作站监控", 
							null, 
							"实时温度", "故障报警",
							null, 
							"系统重置", 
							"网络重置", 
							"中心网络重置", 
							null, 
							"退出" 
					};	
					menuPanels = new JComponent[] { 
							new PanelWorkstationManaged(), 
							null,
							new PanelHistoryTem(), new PanelHistoryTem(),
							null,
							null, 
							null, 
							null, 
							null, 
							null 
					};
				}

				// The inherited yPanelDef field is replaced for every group; listeners never read
				// the field, they find their YPanelDef through mapTabbedPanel, so earlier groups
				// keep working after it is reassigned.
				yPanelDef = new YPanelDef(name, this);
				
				for (int i = 0; i < menuTitles.length; i++) {
					if (menuTitles[i] == null) {
						jMenu.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(menuTitles[i]);
						jMenu.add(jMenuItem);
						// 配以选择监听，将相应的Panel对应到相应的主选项框
						if (menuPanels[i] instanceof JPanel) {
							mapPanel.put(menuTitles[i], (JPanel)menuPanels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									// The action command of a JMenuItem defaults to its text, so
									// the clicked title is the key used here; a title with no
									// mapTabbedPanel entry would throw a NullPointerException at
									// this line.
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(menuTitles[i], (JPanel)menuPanels[i]);// 逐一添加
							// Titles act as global keys across all menus; a title repeated in
							// another group would replace this group's entries in both maps.
							mapTabbedPanel.put(menuTitles[i], yPanelDef);// 与mapPanel形成对应
						} else {
							mapMenu.put(menuTitles[i], jMenuItem);
						}
					}
				}
			}
			
			{
				// 温控器操作Menu
				String name = "温控器操作";
				JMenu jMenu = new JMenu(name);
				jMenuBar1.add(jMenu);
				jMenu.setPreferredSize(new java.awt.Dimension(70, 19));
		{
				// 设置与查询子菜单
				name = "温控器设置与查询";
				JMenu jMenuSub = new JMenu(name);
				jMenu.add(jMenuSub);			
				
				// One settings panel per row of Directive14.setTitles, where column 0 of each row
				// is the display name.
				String[] setNames = new String[Directive14.setTitles.length];
				JPanel[] setPanels = new JPanel[Directive14.setTitles.length];
				
				for (int i = 0; i < Directive14.setTitles.length; i++) {
					setNames[i] = (String) Directive14.setTitles[i][0];
					
					// Each PanelTemConfig gets its index plus three lookups in mapSetTitles, keyed
					// by the name alone and by the name with the suffixes "Val" and "Inq".
					setPanels[i] = new PanelTemConfig(i, 
							Directive14.mapSetTitles.get(setNames[i]), 
							Directive14.mapSetTitles.get(setNames[i] + "Val"),
							Directive14.mapSetTitles.get(setNames[i] + "Inq") 
					);
				}

				yPanelDef = new YPanelDef(name, this);
			
				for (int i = 0; i < setNames.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(setNames[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand)
							.setCurrent(activeCommand);
						}
					});
					
					jMenuSub.add(jMenuItem);
					
					mapPanel.put(setNames[i], setPanels[i]);
					yPanelDef.add(setNames[i], setPanels[i]);// 逐一添加
					mapTabbedPanel.put(setNames[i], yPanelDef);// 与mapPanel形成对应
				}
			}
				
				jMenu.addSeparator();
		{		
				// 日程设置与查询
				String[] dayNames = new String[] { "日程设置与查询" };
				JPanel[] dayPanels = new JPanel[] { new PanelTemConfigDay() };
			
				// Constructed with name as it stands at this point, which was last set to the
				// settings submenu title above.
				yPanelDef = new YPanelDef(name, this);
				
				for (int i = 0; i < dayNames.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(dayNames[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					
					jMenu.add(jMenuItem);
					
					mapPanel.put(dayNames[i], dayPanels[i]);
					yPanelDef.add(dayNames[i], dayPanels[i]);// 逐一添加
					mapTabbedPanel.put(dayNames[i], yPanelDef);// 与mapPanel形成对应
				}
			}
		{
				// 周程设置与查询子菜单
				name = "周程设置与查询";
				JMenu jMenuSub = new JMenu(name);
				jMenu.add(jMenuSub);			
				
				// Seven day names, each paired by index with its own PanelTemConfigDay, so
				// weekNames and weekPanels must stay the same length.
				String[] weekNames = new String[] { "周日", "周一", "周二", "周三", "周四","周五", "周六"};				
				JPanel[] weekPanels = new JPanel[] { 
						new PanelTemConfigDay(),
						new PanelTemConfigDay(),
						new PanelTemConfigDay(),
						new PanelTemConfigDay(),
						new PanelTemConfigDay(),
						new PanelTemConfigDay(),
						new PanelTemConfigDay(),
				};
				
				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < weekNames.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(weekNames[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					
					jMenuSub.add(jMenuItem);
					mapPanel.put(weekNames[i], weekPanels[i]);
					yPanelDef.add(weekNames[i], weekPanels[i]);// 逐一添加
					mapTabbedPanel.put(weekNames[i], yPanelDef);// 与mapPanel形成对应
				}
				}
				
				jMenu.addSeparator();	
		{		
				// 温度和启动数据查询
				String[] dataNames = new String[] { "温度和启动数据查询" };
				JPanel[] dataPanels = new JPanel[] { new PanelD8D9() };
				// Single-item groups still get their own YPanelDef, named after their only title.
				yPanelDef = new YPanelDef(dataNames[0], this);
				
				for (int i = 0; i < dataNames.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(dataNames[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					
					jMenu.add(jMenuItem);
					
					mapPanel.put(dataNames[i], dataPanels[i]);
					yPanelDef.add(dataNames[i], dataPanels[i]);// 逐一添加
					mapTabbedPanel.put(dataNames[i], yPanelDef);// 与mapPanel形成对应
				}
			}
				
				jMenu.addSeparator();
		{	
			
				// 计划任务
				String[] planNames = new String[] { "计划任务设置" };
				JPanel[] planPanels = new JPanel[] { new PanelPlanTask() };
				yPanelDef = new YPanelDef(planNames[0], this);
			
				for (int i = 0; i < planNames.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(planNames[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					
					jMenu.add(jMenuItem);
					
					mapPanel.put(planNames[i], planPanels[i]);
					yPanelDef.add(planNames[i], planPanels[i]);// 逐一添加
					mapTabbedPanel.put(planNames[i], yPanelDef);// 与mapPanel形成对应
				}
			}
			}	
			
			
			// The log menu exists only when the user-operation-log bit is set in customFunction.
			if ( ( MvcProperties.customFunction & MvcProperties.customUserOperateLog) != 0 ) { 
				String name = "日志查询";
				JMenu jMenu = new JMenu(name);
				jMenuBar1.add(jMenu);
				jMenu.setPreferredSize(new java.awt.Dimension(60, 19));
			{		
				String[] fileNames = new String[] { "温控器操作日志", "用户操作日志" };
				JPanel[] filePanels = new JPanel[] { 
						new PanelTemConLog(),
						new PanelUserOperateLog()
				};

				yPanelDef = new YPanelDef(name, this);
		
				for (int i = 0; i < fileNames.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(fileNames[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					jMenu.add(jMenuItem);
					mapPanel.put(fileNames[i], filePanels[i]);
					yPanelDef.add(fileNames[i], filePanels[i]);// 逐一添加
					mapTabbedPanel.put(fileNames[i], yPanelDef);// 与mapPanel形成对应
				}
			}
			}
			
			// Fee menu shown only with the fee bit; the null titles become separators and each of
			// the three non-null titles has a panel.
			if ( ( MvcProperties.customFunction & MvcProperties.customFee ) != 0 ) {
				// 计费管理
				String name = "计费管理";
				JMenu jMenu = new JMenu(name);
				jMenuBar1.add(jMenu);
				jMenu.setPreferredSize(new java.awt.Dimension(60, 19));
				
			{
				String[] menuTitles = new String[] { "累计工作时间查询", null,
						"计费统计", null, PanelPriceDefinition.name };
				JPanel[] menuPanels = new JPanel[] { new PanelTime(),
						null, new PanelFee(), null,
						new PanelPriceDefinition(), };

				yPanelDef = new YPanelDef(name, this);
				
				for (int i = 0; i < menuTitles.length; i++) {
					if (menuTitles[i] == null) {
						jMenu.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(menuTitles[i]);
						jMenu.add(jMenuItem);
						if (menuPanels[i] instanceof JPanel) {
							mapPanel.put(menuTitles[i], menuPanels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand)
									.setCurrent(activeCommand);
								}
							});
							yPanelDef.add(menuTitles[i], menuPanels[i]);// 逐一添加
							mapTabbedPanel
									.put(menuTitles[i], yPanelDef);// 与mapPanel形成对应
						} else {
							mapMenu.put(menuTitles[i], jMenuItem);
						}
					}
				}
			}
			}		
			
			// Chart menu shown only with the chart bit; null titles become separators through
			// addSeparator rather than an added JSeparator.
			if ( ( MvcProperties.customFunction & MvcProperties.customChart ) != 0) { 
				// 报表分析
				String name = "报表分析";
				JMenu jMenu = new JMenu(name);
				jMenuBar1.add(jMenu);
				jMenu.setPreferredSize(new java.awt.Dimension(60, 19));
				
			{
				String[] chartTitles = new String[] { "温度数据分析",
						null, "历史温度" };
				JPanel[] chartPanels = new JPanel[] { new PanelHistoryChart(),
						null, new PanelHistoryTem(), };

				yPanelDef = new YPanelDef(name, this);
				
				for (int i = 0; i < chartTitles.length; i++) {
					if (chartTitles[i] == null) {
						jMenu.addSeparator();
					} else {
						JMenuItem jMenuItem = new JMenuItem(chartTitles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel
										.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						jMenu.add(jMenuItem);
						mapPanel.put(chartTitles[i], chartPanels[i]);
						yPanelDef.add(chartTitles[i], chartPanels[i]);// 逐一添加
						mapTabbedPanel
								.put(chartTitles[i], yPanelDef);// 与mapPanel形成对应
					}
				}
			}
			}	

			
				// 数据操作
				String name = "数据操作";
				// The data menu is always added, unlike the flag-gated menus above it.
				JMenu jMenu = new JMenu(name);
				jMenu.setPreferredSize(new java.awt.Dimension(60, 19));
				jMenuBar1.add(jMenu);
			{			
				String[] uploadTitles = new String[] { "上传数据" };
				// A new array of length 1 holds only null, so "上传数据" fails the instanceof test and
				// ends up in mapMenu as a command item.
				JPanel[] uploadPanels = new JPanel[1];

				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < uploadTitles.length; i++) {
					if (uploadTitles[i] == null) {
						jMenu.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(uploadTitles[i]);
						jMenu.add(jMenuItem);
						
						if (uploadPanels[i] instanceof JPanel) {
							mapPanel.put(uploadTitles[i], uploadPanels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(uploadTitles[i], uploadPanels[i]);// 逐一添加
							mapTabbedPanel
							.put(uploadTitles[i], yPanelDef);// 与mapPanel形成对应
						} else {
							mapMenu.put(uploadTitles[i], jMenuItem);
						}
					}
				}
			} 
			
				
			
			// Reuses the name and jMenu variables declared for the data menu.
			name = "设置";
			jMenu = new JMenu(name);
			jMenu.setPreferredSize(new java.awt.Dimension(50, 19));
			jMenuBar1.add(jMenu);// 添加在主Menu

		{		
			String[] menuTitles = new String[] { 
						"系统设置", 
						null, 
						"温控器安装设置", 
						PanelTemConSetGroup.name 
			};
			// "系统设置" has no panel and becomes a mapMenu command; the two settings panels share one
			// YPanelDef.
			JPanel[] menuPanels = new JPanel[] { 
						null, 
						null, 
						new PanelTemCon(), 
						new PanelTemConSetGroup(), 
					};

			yPanelDef = new YPanelDef(name, this);

			for (int i = 0; i < menuTitles.length; i++) {
				if (menuTitles[i] == null) {
					jMenu.add(new JSeparator());
				} else {
					JMenuItem jMenuItem = new JMenuItem(menuTitles[i]);
					jMenu.add(jMenuItem);
					// 配以选择监听，将相应的Panel对应到相应的主选项框
					if (menuPanels[i] instanceof JPanel) {
						mapPanel.put(menuTitles[i], menuPanels[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel
										.get(activeCommand)
										.setCurrent(activeCommand);
							}
						});
						yPanelDef.add(menuTitles[i], menuPanels[i]);// 逐一添加
						mapTabbedPanel
								.put(menuTitles[i], yPanelDef);// 与mapPanel形成对应
					} else {
						mapMenu.put(menuTitles[i], jMenuItem);
					}
				}
			}
		}
						
				name = "帮助";
				jMenu = new JMenu(name);
				jMenuBar1 
				.add(jMenu);
				jMenu.setPreferredSize(new Dimension(100, 19));

			{
				String[] menuTitles = new String[] { "关于" };
				// Like the upload item, "关于" has a null panel and is placed in mapMenu.
				JPanel[] menuPanels =  new JPanel[1];
				yPanelDef = new YPanelDef(name, this);
				
				for (int i = 0; i < menuTitles.length; i++) {
					if (menuTitles[i] == null) {
						jMenu.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(menuTitles[i]);
						jMenu.add(jMenuItem);
						if (menuPanels[i] instanceof JPanel) {
							mapPanel.put(menuTitles[i], menuPanels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel
											.get(activeCommand)
											.setCurrent(activeCommand);
								}
							});
							yPanelDef.add(menuTitles[i], menuPanels[i]);// 逐一添加
							mapTabbedPanel
									.put(menuTitles[i], yPanelDef);// 与mapPanel形成对应
						} 
						else 								
							mapMenu.put(menuTitles[i], jMenuItem);
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building menus is only printed; menus built before the failure
			// stay and register() still runs below.
			e.printStackTrace();
		}
		
		// Called after every menu is built so registration sees the full mapMenu contents.
		register();// 注册命令
		}
	
	// 空函数用于GUIBuilder
	public static Object getGUIBuilderInstance(){
		// Uses the Boolean constructor, whose body adds nothing, so the title is not set as it is
		// in the private constructor.
		return new JFrameGuiCenter(Boolean.FALSE);	
	}
	public JFrameGuiCenter(Boolean initGUI){
		
	}
	
	/**
	 * Shared by backup, restore, systemReset and networkReset; each of them reassigns it from
	 * ClientCenter.getInstance_2() before use.
	 */
	ClientCenter client;

	@Override
	public void backup() {		
		// The backup needs the DBBackupPrivilege of the logged-in user; without it a dialog is
		// shown and nothing is sent.
		if (!AuthSession.getInstance().getUser()
				.hasPrivilege("DBBackupPrivilege")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}

		client = ClientCenter.getInstance_2();
		final JFrameGuiSuper gui = this;
		// Asked on the calling thread before any progress starts; a null result means the dialog
		// was cancelled, so the method returns with no status change.
		final String path = JOptionPane.showInputDialog("确认数据库路径", MvcProperties.pathMySQL);
		if (path == null) {
			return;
		}
		gui.showStatus("数据库备份开始，请等待...");
		gui.progressStart();
		// The write and the blocking read run on a new thread so the window stays responsive; each
		// branch ends the progress started above.
		new Thread(){
			@Override
			public void run(){
				
				CommandBackup comBack = new CommandBackup(path);
				
				try {
					client.write(comBack);					
					Object obj = client.read();
					// Success means the reply is again a CommandBackup; any other object, or an
					// exception, reports failure.
					if ( obj instanceof CommandBackup ){
						gui.showStatus("数据库备份完成");						
						gui.progressEnd();
					} else {
						gui.showStatus("数据库备份失败");
						gui.progressEnd();
					}
				} catch (Exception e) {
					e.printStackTrace();
					gui.showStatus("数据库备份失败");
					gui.progressEnd();
				}
			}
		}.start();		
	}

	@Override
	public void restore() {
		// Restore has its own privilege, DBRestorePrivilege, checked the same way as backup.
		if (!AuthSession.getInstance().getUser()
				.hasPrivilege("DBRestorePrivilege")) {
			JOptionPane.showMessageDialog(JFrameGui.getGui(), "无设置权限！");
			return;
		}

		client = ClientCenter.getInstance_2();
		final JFrameGuiSuper gui = this;
		// Unlike backup, the status and progress start before the path is asked for, so the cancel
		// branch below must end the progress itself.
		gui.showStatus("数据库恢复开始，请等待...");
		gui.progressStart();
		new Thread(){
			@Override
			public void run(){
				// This dialog runs on the background thread, not the calling one.
				String path = JOptionPane.showInputDialog("确认数据库路径", MvcProperties.pathMySQL);
				if (path == null) {
					gui.showStatus("数据库恢复已取消");
					gui.progressEnd();
					return;
				}
				CommandRestore comRestore = new CommandRestore(path);
				try {				
					client.write(comRestore);										
					Object obj = client.read();
					if ( obj instanceof CommandRestore ){
						gui.showStatus("数据库恢复完成");						
						gui.progressEnd();
					} else {
						gui.showStatus("数据库恢复失败");
						gui.progressEnd();
					}
				} catch (Exception e) {
					e.printStackTrace();
					gui.showStatus("数据库恢复失败");
					gui.progressEnd();
				}
			}
		}.start();
	}
	
	@Override
	public void systemReset() {
		// Runs on the calling thread, so the call blocks until client.read() returns.
		client = ClientCenter.getInstance_2();
		CommandSystemReset comReset = new CommandSystemReset();
		try {
			client.write(comReset);
			Object obj = client.read();
			// Only a CommandSystemReset reply changes the status; any other reply leaves the
			// status as it was, and exceptions are only printed.
			if ( obj instanceof CommandSystemReset ){
				this.showStatus("工作站系统重置操作成功");						
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		
	}

	@Override
	public void networkReset() {
		// Same request and reply pattern as systemReset, sending a CommandNetworkReset instead.
		client = ClientCenter.getInstance_2();
		CommandNetworkReset comNetwork = new CommandNetworkReset();
		try {
			client.write(comNetwork);
			Object obj = client.read();
			if ( obj instanceof CommandNetworkReset ){
				this.showStatus("工作站网络重置操作成功");						
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}

	@Override
	public void centerReset() {
		// Uses the Client singleton in a local variable that shadows the client field, so this
		// method leaves the field unchanged.
		Client client = Client.getInstance();
		try {
			client.connect();
			// Runs only after connect() returns without an exception.
			ModelWk.getInstance().get();
		} catch (Exception e) {
			e.printStackTrace();
			// Shown with no parent component; returning here ends the method, just as finishing
			// the try block would.
			JOptionPane.showMessageDialog(null, "服务器连接失败，请再次尝试！", "注意",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		} 
	}
}
