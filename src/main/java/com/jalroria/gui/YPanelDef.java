/*
 * Holds one menu's panels as tabs. Whenever a tab becomes current, it records that tab's title in
 * JFrameGuiSuper.currName and asks the frame to show this group with that panel.
 */
package com.jalroria.gui;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 一个菜单的面板组：各面板为一页，setCurrent时由主框架显示在中央，并放上该面板的工具栏
 */
public class YPanelDef extends JTabbedPane {

	private JFrameGuiSuper frame;

	public YPanelDef(String groupName, JFrameGuiSuper frame) {
		this.frame = frame;
		// Tab switches made by the user reach show through this listener.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// 只在本组已显示时跟随页的切换
				if (getParent() != null && getSelectedIndex() >= 0)
					show(getTitleAt(getSelectedIndex()));
			}
		});
	}

	public void setCurrent(String title) {
		int i = indexOfTab(title);
		if (i < 0)
			return;
		// Changing the selection fires the listener, which may call show as well. The explicit
		// call below still covers a tab that was already selected or a group not yet placed in the
		// frame.
		if (getSelectedIndex() != i)
			setSelectedIndex(i);
		show(title);
	}

	private void show(String title) {
		JFrameGuiSuper.currName = title;
		Component panel = getComponentAt(indexOfTab(title));
		frame.showGroup(this, panel);
	}
}
