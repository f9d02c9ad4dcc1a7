/*
 * Builds the main window's menu bar on a single shared frame. initGUI runs the superclass setup,
 * fills one menu after another, and finally calls register(); some menus are built only when a bit
 * of MvcProperties.customFunction is set. Each menu is described by two parallel arrays, titles
 * and panels. A null title becomes a separator, a title with a JPanel goes into mapPanel and into
 * that menu's YPanelDef, and a title without a panel is kept in mapMenu. Clicking a panel item
 * stores its text in activeCommand and asks the matching YPanelDef from mapTabbedPanel to show
 * that title.
 */
package com.jalroria.gui;

import com.jalroria.ElectricityMeasure.gui.PanelEMHistory;
import com.jalroria.ElectricityMeasure.gui.PanelElectricityMeasure;
import com.jalroria.MvcProperties;
import com.jalroria.TemConSetGroup.gui.PanelTemConSetGroup;
import com.jalroria.TempretureController.gui.PanelTemCon;
import com.jalroria.TempretureController.gui.PanelTemConTree;
import com.jalroria.TempretureControllerLog.gui.PanelTemConLog;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive14;
import com.jalroria.fee.gui.PanelFee;
import com.jalroria.fee.gui.PanelTime;
import com.jalroria.historyTem.gui.PanelD8D9;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.planTask.gui.PanelPlanTask;
import com.jalroria.priceDefinition.gui.PanelPriceDefinition;
import com.jalroria.user.gui.PanelGroupPrivilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.gui.PanelUser;
import com.jalroria.userOperateLog.gui.PanelUserOperateLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * mapPanel, mapTabbedPanel, mapMenu, yPanelDef and activeCommand are not declared in this class,
 * so they come from JFrameGuiSuper; initGUI is what fills them.
 */
public class JFrameGui extends JFrameGuiSuper
{
	private JMenuBar jMenuBar1;
	
	/**
	 * The instance is created when the class is initialized. The constructor builds nothing, so
	 * the menu bar exists only after a caller invokes initGUI on this instance.
	 */
	private static JFrameGui gui = new JFrameGui();

    /**
     * Every call returns the same frame, because gui is assigned once and the constructor is
     * private.
     */
    public static JFrameGui getGui() {
        return gui;
    }

	/**
	 * Running this class directly initializes it and so creates the instance, but it shows nothing
	 * and builds no menus.
	 */
	public static void main(String[] args) {
	}

	private JFrameGui() {
	}

	@Override
	public void initGUI() {
		// The superclass setup runs before any menu or map entry in this method is created.
		super.initGUI();
		
		// A single try covers every menu. If a panel constructor throws, the menus after it are
		// not built and the stack trace is printed, but register() below still runs.
		try {
			jMenuBar1 = new JMenuBar();
			setJMenuBar(jMenuBar1);
			{
				String name = "实时监控";
				JMenu jMenu1 = new JMenu(name);
				jMenuBar1.add(jMenu1);
				// Each top-level menu gets a preferred height of 19 and a width chosen per menu:
				// 70, 60, 50 or 100.
				jMenu1.setPreferredSize(new java.awt.Dimension(70, 19));

				String[] titles = null;
				JComponent[] panels = null;
				// customFunction is a bit set, and a nonzero AND with customElectricitryMeasure
				// selects the 11-slot layout. In that layout indices 2, 4, 6 and 9 stay null and
				// become separators. Slots 7, 8 and 10 have titles but no panel, so they land in
				// mapMenu.
				if ((MvcProperties.customFunction & MvcProperties.customElectricitryMeasure) != 0) {
					titles = new String[11];
					titles[0] = "实时温度";
					titles[1] = "温控器布署";
					titles[3] = PanelElectricityMeasure.name;
					titles[5] = "故障报警";
                    titles[7] = "系统重置";
					titles[8] = "网络重置";
					titles[10] = "退出";
					panels = new JComponent[11];
					panels[0] = new PanelHistoryTem(true);
					panels[1] = new PanelTemConTree();
					panels[3] = new PanelElectricityMeasure();
					panels[5] = new PanelHistoryTem("故障报警", true);
				} else {
					// Without the electricity bit the same items shift down into 9 slots.
					// Separators fall at 2, 4 and 7, and slots 5, 6 and 8 are title-only entries
					// for mapMenu.
					titles = new String[9];
					titles[0] = "实时温度";
					titles[1] = "温控器布署";
					titles[3] = "故障报警";
					titles[5] = "系统重置";
					titles[6] = "网络重置";
					titles[8] = "退出";
					panels = new JComponent[9];
					panels[0] = new PanelHistoryTem(true);
					panels[1] = new PanelTemConTree();
					panels[3] = new PanelHistoryTem("故障报警", true);
				}
				// Each menu gets a new YPanelDef that groups its panels. The yPanelDef field is
				// overwritten by every later block.
				yPanelDef = new YPanelDef(name, this);
				// null titles become separators; items without a panel are kept in mapMenu
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						jMenu1.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenu1.add(jMenuItem);
						// instanceof is false for null, so empty panel slots take the else branch
						// instead of failing on the cast.
						if (panels[i] instanceof JPanel) {
							mapPanel.put(titles[i], (JPanel) panels[i]);
							// The listener looks up mapTabbedPanel by the clicked text instead of
							// reading yPanelDef, because by click time that field holds the last
							// menu's YPanelDef. A JMenuItem with no explicit action command
							// reports its text, so the key equals titles[i].
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(titles[i], (JPanel) panels[i]);
							
							// Both maps are keyed by title, so any later menu reusing a title
							// would replace this entry and the mapPanel entry.
							mapTabbedPanel.put(titles[i], yPanelDef);
						} else {
							// Title-only items get no listener in this code; mapMenu keeps the
							// JMenuItem keyed by its title.
							mapMenu.put(titles[i], jMenuItem);
						}
					}
				}
			}
			{
				String name = "温控器操作";
				JMenu jMenu2 = new JMenu(name);
				jMenuBar1.add(jMenu2);
				jMenu2.setPreferredSize(new java.awt.Dimension(70, 19));

				{
					name = "温控器设置与查询";
					JMenu subMenu = new JMenu(name);
					jMenu2.add(subMenu);

					// The loop adds one submenu item per row of Directive14.setTitles, using the
					// row's first element as the title. The row index i is passed into the panel.
					String[] titles = new String[Directive14.setTitles.length];
					JPanel[] panels = new JPanel[Directive14.setTitles.length];
					for (int i = 0; i < Directive14.setTitles.length; i++) {
						titles[i] = (String) Directive14.setTitles[i][0];
						// The panel's other three arguments come from mapSetTitles under the bare
						// title and under the title with "Val" and "Inq" appended. Renaming a
						// title therefore changes all three lookups.
						panels[i] = new PanelTemConfig(i, 
													Directive14.mapSetTitles.get(titles[i]), 
													Directive14.mapSetTitles.get(titles[i] + "Val"),
													Directive14.mapSetTitles.get(titles[i] + "Inq"));
					}

					// This loop and those after it have no null or separator checks. titles and
					// panels must be the same length, with every slot filled.
					yPanelDef = new YPanelDef(name, this);
					for (int i = 0; i < titles.length; i++) {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						subMenu.add(jMenuItem);
						
						mapPanel.put(titles[i], panels[i]);
						yPanelDef.add(titles[i], panels[i]);
						
						mapTabbedPanel.put(titles[i], yPanelDef);
					}
				}
				// The separator divides the operation menu into groups. The blocks below append
				// either directly to jMenu2 or through a submenu.
				jMenu2.addSeparator();
				{
					// This single item sits directly on jMenu2, and its title equals the name
					// given to its YPanelDef.
					name = "日程设置与查询";
					String[] titles = new String[] { "日程设置与查询" };
					JPanel[] panels = new JPanel[] { new PanelTemConfigDay() };
					yPanelDef = new YPanelDef(name, this);
					for (int i = 0; i < titles.length; i++) {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						jMenu2.add(jMenuItem);
						
						mapPanel.put(titles[i], panels[i]);
						yPanelDef.add(titles[i], panels[i]);
						
						mapTabbedPanel.put(titles[i], yPanelDef);
					}
				}
				{
					name = "周程设置与查询";
					JMenu subMenu = new JMenu(name);
					jMenu2.add(subMenu);
					
					// There are seven titles, one per weekday. Each day has its own
					// PanelTemConfigDay instance, so the days keep separate panels.
					String[] titles = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
					JPanel[] panels = new JPanel[] { new PanelTemConfigDay(), new PanelTemConfigDay(), new PanelTemConfigDay(),
													 new PanelTemConfigDay(), new PanelTemConfigDay(), new PanelTemConfigDay(),
													 new PanelTemConfigDay() };

					yPanelDef = new YPanelDef(name, this);
					for (int i = 0; i < titles.length; i++) {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						subMenu.add(jMenuItem);
						
						mapPanel.put(titles[i], panels[i]);
						yPanelDef.add(titles[i], panels[i]);
						
						mapTabbedPanel.put(titles[i], yPanelDef);
					}
				}
				jMenu2.addSeparator();
				{
					// This is a one-item group built with the same loop shape as the other groups:
					// the item is added to jMenu2 and registered under its title.
					String[] titles = new String[] { "温度和启动数据查询" };
					JPanel[] panels = new JPanel[] { new PanelD8D9() };
					
					yPanelDef = new YPanelDef(name, this);
					for (int i = 0; i < titles.length; i++) {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						jMenu2.add(jMenuItem);
						
						mapPanel.put(titles[i], panels[i]);
						yPanelDef.add(titles[i], panels[i]);
						
						mapTabbedPanel.put(titles[i], yPanelDef);
					}
				}
				jMenu2.addSeparator();
				{
					// The plan task item follows the same one-item pattern and is placed after a
					// separator on jMenu2.
					String[] titles = new String[] { "计划任务设置" };
					JPanel[] panels = new JPanel[] { new PanelPlanTask() };
					
					yPanelDef = new YPanelDef(name, this);
					for (int i = 0; i < titles.length; i++) {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						jMenu2.add(jMenuItem);
						
						mapPanel.put(titles[i], panels[i]);
						yPanelDef.add(titles[i], panels[i]);
						
						mapTabbedPanel.put(titles[i], yPanelDef);
					}
				}
			}
			// The log menu is built only when the customUserOperateLog bit is set. Otherwise its
			// titles never enter mapPanel or mapTabbedPanel, and clicks on them cannot occur.
			if ((MvcProperties.customFunction & MvcProperties.customUserOperateLog) != 0) {
				String name = "日志查询";
				JMenu jMenu3 = new JMenu(name);
				jMenuBar1.add(jMenu3);
				jMenu3.setPreferredSize(new java.awt.Dimension(60, 19));

				String[] titles = new String[] { "温控器操作日志", "用户操作日志" };
				JPanel[] panels = new JPanel[] { 	new PanelTemConLog(),
													new PanelUserOperateLog() 
				};
				
				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					JMenuItem jMenuItem = new JMenuItem(titles[i]);
					jMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							activeCommand = e.getActionCommand();
							mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
						}
					});
					jMenu3.add(jMenuItem);
					
					mapPanel.put(titles[i], panels[i]);
					yPanelDef.add(titles[i], panels[i]);
					
					mapTabbedPanel.put(titles[i], yPanelDef);
				}
			}
			// The fee menu is gated by customFee and has 5 slots, with separators at indices 1 and
			// 3. The nulls in the panel literal line up with those null titles, and all three
			// titled slots have panels.
			if ((MvcProperties.customFunction & MvcProperties.customFee) != 0) {
				String name = "计费管理";
				JMenu jMenu4 = new JMenu(name);
				jMenuBar1.add(jMenu4);
				jMenu4.setPreferredSize(new java.awt.Dimension(60, 19));

				String[] titles = new String[5];
				titles[0] = "累计工作时间查询";
				titles[2] = "计费统计";
				titles[4] = PanelPriceDefinition.name;
				JComponent[] panels = new JComponent[] { new PanelTime(), null, new PanelFee(), null, new PanelPriceDefinition() };
				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						jMenu4.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenu4.add(jMenuItem);
						if (panels[i] instanceof JPanel) {
							mapPanel.put(titles[i], (JPanel) panels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(titles[i], (JPanel) panels[i]);
							mapTabbedPanel.put(titles[i], yPanelDef);
						} else {
							mapMenu.put(titles[i], jMenuItem);
						}
					}
				}
			}
			// The chart menu is gated by customChart. Unlike the other sparse menus it has no
			// instanceof check, so every non-null title here needs a panel at the same index.
			if ((MvcProperties.customFunction & MvcProperties.customChart) != 0) {
				String name = "报表分析";
				// jMenu4 is a new local in this block, separate from the fee menu's variable of
				// the same name.
				JMenu jMenu4 = new JMenu(name);
				jMenuBar1.add(jMenu4);
				jMenu4.setPreferredSize(new java.awt.Dimension(60, 19));

				String[] titles = new String[5];
				titles[0] = PanelHistoryChart.name;
				titles[2] = "历史温度";
				titles[4] = PanelEMHistory.name;
				JPanel[] panels = new JPanel[] { new PanelHistoryChart(), null, new PanelHistoryTem(), null, new PanelEMHistory() };
				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						// addSeparator is used here instead of adding a new JSeparator; either way
						// a divider fills the null slot.
						jMenu4.addSeparator();
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								activeCommand = e.getActionCommand();
								mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
							}
						});
						jMenu4.add(jMenuItem);
						
						mapPanel.put(titles[i], panels[i]);
						yPanelDef.add(titles[i], panels[i]);
						
						mapTabbedPanel.put(titles[i], yPanelDef);
					}
				}
			}
			{
				// In the data operations menu, panels stays all null. The three titled items all
				// go to mapMenu, and index 2 becomes the separator.
				String name = "数据操作";
				JMenu jMenu5 = new JMenu(name);
				jMenu5.setPreferredSize(new java.awt.Dimension(60, 19));
				jMenuBar1.add(jMenu5);

				String[] titles = new String[4];
				titles[0] = "备份数据库";
				titles[1] = "恢复数据库";
				titles[3] = "上传数据";
				JComponent[] panels = new JComponent[4];

				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						jMenu5.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenu5.add(jMenuItem);
						if (panels[i] instanceof JPanel) {
							mapPanel.put(titles[i], (JPanel) panels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(titles[i], (JPanel) panels[i]);
							mapTabbedPanel.put(titles[i], yPanelDef);
						} else {
							mapMenu.put(titles[i], jMenuItem);
						}
					}
				}
			}
			{
				String name = "设置";
				JMenu jMenu6 = new JMenu(name);
				jMenu6.setPreferredSize(new java.awt.Dimension(50, 19));
				jMenuBar1.add(jMenu6);

				// In the settings menu, slot 0 has no panel and goes to mapMenu, slot 1 is a
				// separator, and slots 2 and 3 get panels.
				String[] titles = new String[4];
				titles[0] = "系统设置";
				titles[2] = "温控器安装设置";
				titles[3] = PanelTemConSetGroup.name;
				JComponent[] panels = new JComponent[4];
				panels[2] = new PanelTemCon();
				panels[3] = new PanelTemConSetGroup();

				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						jMenu6.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenu6.add(jMenuItem);
						if (panels[i] instanceof JPanel) {
							mapPanel.put(titles[i], (JPanel) panels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(titles[i], (JPanel) panels[i]);
							mapTabbedPanel.put(titles[i], yPanelDef);
						} else {
							mapMenu.put(titles[i], jMenuItem);
						}
					}
				}
			}
			{
				String name = "用户权限管理";
				JMenu jMenu7 = new JMenu(name);
				jMenuBar1.add(jMenu7);
				jMenu7.setPreferredSize(new java.awt.Dimension(100, 19));

				// In the user menu, slots 0 to 2 get panels, slot 3 is a separator, and slot 4 is
				// title-only, so it goes to mapMenu.
				String[] titles = new String[5];
				titles[0] = PanelUser.name;
				titles[1] = PanelGroupPrivilege.name;
				titles[2] = "权限管理";
				titles[4] = "更改密码";
				JComponent[] panels = new JComponent[5];
				panels[0] = new PanelUser();
				panels[1] = new PanelGroupPrivilege();
				panels[2] = new PanelPrivilege();

				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						jMenu7.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenu7.add(jMenuItem);
						if (panels[i] instanceof JPanel) {
							mapPanel.put(titles[i], (JPanel) panels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(titles[i], (JPanel) panels[i]);
							mapTabbedPanel.put(titles[i], yPanelDef);
						} else {
							mapMenu.put(titles[i], jMenuItem);
						}
					}
				}
			}
			{
				String name = "帮助";
				JMenu jMenu8 = new JMenu(name);
				jMenuBar1.add(jMenu8);
				jMenu8.setPreferredSize(new java.awt.Dimension(100, 19));

				// The help menu has one title and an all-null panel array, so its only item is
				// stored in mapMenu.
				String[] titles = new String[1];
				titles[0] = "关于";
				JPanel[] panels = new JPanel[titles.length];

				yPanelDef = new YPanelDef(name, this);
				for (int i = 0; i < titles.length; i++) {
					if (titles[i] == null) {
						jMenu8.add(new JSeparator());
					} else {
						JMenuItem jMenuItem = new JMenuItem(titles[i]);
						jMenu8.add(jMenuItem);
						if (panels[i] instanceof JPanel) {
							mapPanel.put(titles[i], panels[i]);
							jMenuItem.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									activeCommand = e.getActionCommand();
									mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
								}
							});
							yPanelDef.add(titles[i], panels[i]);
							mapTabbedPanel.put(titles[i], yPanelDef);
						} else {
							mapMenu.put(titles[i], jMenuItem);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This is called after the try, once every menu that was built and its map entries exist,
		// even when building stopped partway.
		register();
	}

}
