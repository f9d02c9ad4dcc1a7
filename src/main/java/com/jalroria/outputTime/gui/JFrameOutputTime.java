/*
 * Builds a window with a tabbed pane holding one PanelOutputTime tab, and records each tab's panel
 * under its title so get(name) can look it up. One frame is created when the class loads and is
 * returned by getInstance. The constructor itself lays out, sizes, centres and shows the window.
 */
package com.jalroria.outputTime.gui;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class JFrameOutputTime extends JFrame
{
	private JTabbedPane jTabbedPaneOutputTime;

	private JPanel jPanel;
	private static JFrameOutputTime inst = new JFrameOutputTime();
	private Map<String, JPanel> mapPanel = new HashMap<String, JPanel>();

	public static JFrameOutputTime getInstance()
	{
		return inst;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		JFrameOutputTime inst = JFrameOutputTime.getInstance();
		inst.setVisible(true);
	}

	public JFrameOutputTime()
	{
		initGUI();
		// Centring happens after initGUI, so it uses the final fixed size.
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	private void initGUI()
	{
		try
		{
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			{
				jTabbedPaneOutputTime = new JTabbedPane();
				getContentPane().add(jTabbedPaneOutputTime, BorderLayout.CENTER);
				{
					String name = "数据采集点";
					jPanel = new PanelOutputTime();
					jTabbedPaneOutputTime.addTab(name, null, jPanel, null);
					mapPanel.put(name, jPanel);
				}
			}
			pack();
			// Setting the size after pack replaces the packed size with a fixed 833x578.
			this.setSize(833, 578);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * @param name
	 * @return the panel registered under the given tab name
	 */
	public JPanel get(String name)
	{
		// Returns null for a name that was never added as a tab.
		return mapPanel.get(name);
	}
}
