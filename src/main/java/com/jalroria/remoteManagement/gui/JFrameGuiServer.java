/*
 * Builds the server main window as a single instance and fills its menu bar with seven menus, each
 * tying menu entries to panels. For each menu, two parallel arrays give entry names and panels at
 * the same index. A null name becomes a separator. A named entry with a panel is registered in the
 * inherited maps and wired so that choosing it shows that panel, while a named entry without a
 * panel is only stored in mapMenu. All panels of one menu share one YPanelDef, which
 * mapTabbedPanel reaches by entry name, and the inherited register step runs after the menus are
 * built.
 */
package com.jalroria.remoteManagement.gui;

import com.jalroria.customer.gui.JPanelCustomer;
import com.jalroria.engineering.gui.JPanelEng;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.gui.YPanelDef;
import com.jalroria.historyTem.gui.PanelHistoryChart;
import com.jalroria.historyTem.gui.PanelHistoryTem;
import com.jalroria.user.gui.PanelGroupPrivilege;
import com.jalroria.user.gui.PanelPrivilege;
import com.jalroria.user.gui.PanelUser;
import com.jalroria.wksRegister.gui.JPanelRegister;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * 程序入口，生成主界面<br>
 * 需要显示的面板在此注册
 */
public class JFrameGuiServer extends JFrameGuiSuper {
	
	/**
	 * Created in initGUI and set on the frame; menus appear on it left to right in the order they
	 * are built below.
	 */
	private JMenuBar jMenuBar1;
	
	static {
	    // Runs once when the class loads, so the single instance exists before main or getGui
	    // reads it.
	    gui=new JFrameGuiServer();
	}
	
    /**
     * Private, so only the static initializer creates the window; the title left by the superclass
     * constructor is kept and a server suffix is appended to it.
     */
    private JFrameGuiServer() {
    	super();
    	// 额外的标题
    	setTitle(getTitle()+"--服务器");
    }
    
    /**
     * 启动窗口
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Reads the instance made by the static initializer; showing it is all main does.
        JFrameGuiSuper inst = getGui();
        inst.setVisible(true);
    }
    
    /**
     * @return the gui
     */
    public static JFrameGuiSuper getGui() {
        return gui;
    }
    
    /**
     * Passes the workstation panel's name, which is the same key under which initGUI registers
     * that panel in mapPanel and mapTabbedPanel.
     */
    public void initPanel(){
    	initPanel(PanelWorkstation.name);
    }
	
    /**
     * 初始化界面
     */
    protected void initGUI() {
    	// The inherited setup runs before the menus are built; mapPanel, mapTabbedPanel, mapMenu,
    	// yPanelDef and activeCommand are not declared in this class and come from the superclass
    	// chain.
    	super.initGUI();
    	try {
    		/**
    		 * 菜单栏：
    		 */
    		jMenuBar1 = new JMenuBar();
    		setJMenuBar(jMenuBar1);
    		
    		/**
    		 * 实时监控
    		 */
    		String menuS = "实时监控";
    		// --------定义主菜单--------
    		JMenu menu  = new JMenu(menuS);
    		// --------主菜单加入菜单栏--------
    		jMenuBar1.add(menu);
    		
    		// --------主菜单适当改变宽度--------
    		menu.setPreferredSize(new Dimension(70, 19));
    		// --------主菜单赋值--------
    		JComponent[] commands = {new PanelWorkstation(), new PanelCenter(), null, null, null, null};
            // Parallel to commands by index: the nulls at 2 and 4 become separators, and "系统重置"
            // and "退出" have no panel, so they go to mapMenu with no listener attached here.
            String[] commandName = {PanelWorkstation.name, PanelCenter.name, null, "系统重置", null, "退出"};
            // --------主菜单注册--------
            yPanelDef=new YPanelDef(menuS, this);
            for (int i = 0; i < commandName.length; i++) {
            	if (commandName[i] == null) {
            		menu.add(new JSeparator());
            	} else {
            		// No action command is set, so the item's text serves as one, and
            		// e.getActionCommand() in the listener returns commandName[i] for use as the
            		// map key.
            		JMenuItem menuItem = new JMenuItem(commandName[i]);
            		menu.add(menuItem);
            		if(commands[i] instanceof javax.swing.JPanel){
                		mapPanel.put(commandName[i], (JPanel)commands[i]);
            			menuItem.addActionListener(new java.awt.event.ActionListener() {
            				public void actionPerformed(java.awt.event.ActionEvent e) {
            					activeCommand = e.getActionCommand();
            					// Example: choosing PanelCenter.name finds this menu's YPanelDef
            					// and asks it to make that panel current.
            					mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
            				}
            			});
            			yPanelDef.add(commandName[i], (JPanel)commands[i]);
            			// Every panel name of this menu maps to the same YPanelDef instance, so
            			// PanelWorkstation.name and PanelCenter.name resolve to one shared holder.
            			mapTabbedPanel.put(commandName[i], yPanelDef);
            		}
            		else mapMenu.put(commandName[i], menuItem);
            	}
            }
            
            
            /**
             * sr4000平台管理 
             */
            menuS = "SR4000平台管理";
            menu  = new JMenu(menuS);
            jMenuBar1.add(menu);
            menu.setPreferredSize(new Dimension(120, 19));
            // The customer panel and the engineering panel each get a menu item wired to this
            // menu's YPanelDef, with a separator between them.
            commands = new JPanel[]{new JPanelCustomer(), null, new JPanelEng()};
            commandName  = new String[]{JPanelCustomer.name,null, JPanelEng.name};
            yPanelDef=new YPanelDef(menuS, this);
            for (int i = 0; i < commandName.length; i++) {
            	if (commandName[i] == null) {
            		menu.add(new JSeparator());
            	} else {
            		JMenuItem menuItem = new JMenuItem(commandName[i]);
            		menu.add(menuItem);
            		if(commands[i] instanceof javax.swing.JPanel){
                		mapPanel.put(commandName[i], (JPanel)commands[i]);
            			menuItem.addActionListener(new java.awt.event.ActionListener() {
            				public void actionPerformed(java.awt.event.ActionEvent e) {
            					activeCommand = e.getActionCommand();
            					mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
            				}
            			});
            			yPanelDef.add(commandName[i], (JPanel)commands[i]);
            			mapTabbedPanel.put(commandName[i], yPanelDef);
            		}
            		else mapMenu.put(commandName[i], menuItem);
            	}
            }
            
            /**
             * 工作站注册管理 
             */
            menuS = "工作站注册管理";
            menu  = new JMenu(menuS);
            jMenuBar1.add(menu);
            menu.setPreferredSize(new Dimension(120, 19));
            // Only the first entry has a panel; "生成注册码" is stored in mapMenu by its text with no
            // listener added here.
            commands = new JPanel[]{new JPanelRegister(), null, null};
            commandName  = new String[]{JPanelRegister.name, null, "生成注册码"};
            yPanelDef=new YPanelDef(menuS, this);
            for (int i = 0; i < commandName.length; i++) {
            	if (commandName[i] == null) {
            		menu.add(new JSeparator());
            	} else {
            		JMenuItem menuItem = new JMenuItem(commandName[i]);
            		menu.add(menuItem);
            		if(commands[i] instanceof javax.swing.JPanel){
                		mapPanel.put(commandName[i], (JPanel)commands[i]);
            			menuItem.addActionListener(new java.awt.event.ActionListener() {
            				public void actionPerformed(java.awt.event.ActionEvent e) {
            					activeCommand = e.getActionCommand();
            					mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
            				}
            			});
            			yPanelDef.add(commandName[i], (JPanel)commands[i]);
            			mapTabbedPanel.put(commandName[i], yPanelDef);
            		}
            		else mapMenu.put(commandName[i], menuItem);
            	}
            }
            
            /**
    		 * 报表分析：
    		 */
    		menuS = "报表分析";
    		// --------定义菜单--------
    		menu  = new JMenu(menuS);
    		// --------菜单加入菜单栏--------
    		jMenuBar1.add(menu);
    		
    		// --------菜单适当改变宽度--------
    		menu.setPreferredSize(new Dimension(70, 19));
    		// --------菜单赋值--------
    		commands = new JPanel[]{new PanelHistoryChart(), null, new PanelHistoryTem()};
    		// These literal strings, not the panels' name fields, become the keys in mapPanel and
    		// mapTabbedPanel.
    		commandName = new String[]{"温度数据分析", null, "历史温度"};
            // --------菜单注册--------
    		yPanelDef=new YPanelDef(menuS, this);
    		// Unlike the other menus, this loop casts and registers every named entry without an
    		// instanceof check, so each non-null name needs a panel at the same index in commands.
    		for (int i = 0; i < commandName.length; i++) {
    			if (commandName[i] == null) {
    				menu.addSeparator();
    			}else{
    				JMenuItem menuItem = new JMenuItem(commandName[i]);
    				menuItem.addActionListener(new ActionListener() {
    	                public void actionPerformed(ActionEvent e2) {
    	                	activeCommand = e2.getActionCommand();
    	        			mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
    	                }
    	            });
    				menu.add(menuItem);
    				mapPanel.put(commandName[i], (JPanel)(commands[i]));
	    			yPanelDef.add(commandName[i], (JPanel)commands[i]);
        			mapTabbedPanel.put(commandName[i], yPanelDef);
    			}
    		}
    		
    		/**
             * 数据操作
             */
            menuS = "数据操作";
            menu  = new JMenu(menuS);
            menu.setPreferredSize(new Dimension(70, 19));
            jMenuBar1.add(menu);
            commandName = new String[]{"备份数据库", "恢复数据库"};
            // Neither database entry has a panel, so both items go to mapMenu and this menu's
            // YPanelDef receives no panels.
            commands = new JPanel[]{null, null};
            yPanelDef=new YPanelDef(menuS, this);
            for (int i = 0; i < commandName.length; i++) {
            	if (commandName[i] == null) {
            		menu.add(new JSeparator());
            	} else {
            		JMenuItem menuItem = new JMenuItem(commandName[i]);
            		menu.add(menuItem);
            		if(commands[i] instanceof javax.swing.JPanel){
                		mapPanel.put(commandName[i], (JPanel)commands[i]);
            			menuItem.addActionListener(new java.awt.event.ActionListener() {
            				public void actionPerformed(java.awt.event.ActionEvent e) {
            					activeCommand = e.getActionCommand();
            					mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
            				}
            			});
            			yPanelDef.add(commandName[i], (JPanel)commands[i]);
            			mapTabbedPanel.put(commandName[i], yPanelDef);
            		}
            		else mapMenu.put(commandName[i], menuItem);
            	}
            }
    		
            /**
    		 * 用户权限管理：
    		 */
    		menuS = "用户权限管理";
    		// --------定义菜单--------
    		menu  = new JMenu(menuS);
    		// --------菜单加入菜单栏--------
    		jMenuBar1.add(menu);
    		
    		// --------菜单适当改变宽度--------
    		menu.setPreferredSize(new Dimension(120, 19));
    		// --------菜单赋值--------
    		commands = new JPanel[]{new PanelUser(), new PanelGroupPrivilege(), new PanelPrivilege(), null, null};
    		// Three panel entries, a separator, then "更改密码" with no panel, which is stored in
    		// mapMenu.
    		commandName = new String[]{"用户组管理", "组权限管理", "权限管理", null, "更改密码"};
            // --------菜单注册--------
    		yPanelDef=new YPanelDef(menuS, this);
    		for (int i = 0; i < commandName.length; i++) {
    			if (commandName[i] == null) {
    				menu.add(new JSeparator());
    			}else{
    				JMenuItem menuItem = new JMenuItem(commandName[i]);
    				menu.add(menuItem);
    				if(commands[i] instanceof javax.swing.JPanel){
                		mapPanel.put(commandName[i], (JPanel)commands[i]);
    					menuItem.addActionListener(new java.awt.event.ActionListener() {
    						public void actionPerformed(java.awt.event.ActionEvent e) {
    							activeCommand = e.getActionCommand();
        						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
    						}
    					});
    					yPanelDef.add(commandName[i], (JPanel)commands[i]);
        				mapTabbedPanel.put(commandName[i], yPanelDef);
    				}
    				else mapMenu.put(commandName[i], menuItem);
    			}
    		}
            
            
    		/**
    		 * 帮助：
    		 */
    		menuS = "帮助";
    		// --------定义菜单--------
    		menu  = new JMenu(menuS);
    		
    		// --------菜单适当改变宽度--------
    		menu.setPreferredSize(new Dimension(70, 19));
    		// --------菜单加入菜单栏--------
    		jMenuBar1.add(menu);
    		// --------菜单赋值--------
    		commands = new JPanel[]{null};
    		// The single help entry has no panel, so "关于" only reaches mapMenu.
    		commandName = new String[]{"关于"};
            // --------菜单注册--------
    		yPanelDef=new YPanelDef(menuS, this);
    		for (int i = 0; i < commandName.length; i++) {
    			if (commandName[i] == null) {
    				menu.add(new JSeparator());
    			}else{
    				JMenuItem menuItem = new JMenuItem(commandName[i]);
    				menu.add(menuItem);
    				if(commands[i] instanceof javax.swing.JPanel){
                		mapPanel.put(commandName[i], (JPanel)commands[i]);
    					menuItem.addActionListener(new java.awt.event.ActionListener() {
    						public void actionPerformed(java.awt.event.ActionEvent e) {
    							activeCommand = e.getActionCommand();
        						mapTabbedPanel.get(activeCommand).setCurrent(activeCommand);
    						}
    					});
    					yPanelDef.add(commandName[i], (JPanel)commands[i]);
        				mapTabbedPanel.put(commandName[i], yPanelDef);
    				}
    				else mapMenu.put(commandName[i], menuItem);
    			}
    		}
    		
    	} catch (java.lang.Exception e) {
    		// An exception while building stops the remaining menus and is only printed; register
    		// below still runs on whatever was built.
    		e.printStackTrace();
    	}
    	register();
    }
}
