/*
 * Opens a window showing a read-only copy of a temperature controller's settings panel.
 * changePanel finds the panel registered under a title in JFrameGuiSuper.gui and builds a new
 * panel of the same type, with its toolbar on top. initData calls changePanel, then fills the new
 * panel with the controller's address and name and locks it. register passes listeners to
 * whichever panel was built. Until changePanel has run, panel is null, so register does nothing
 * and getPanel returns null.
 */
package com.jalroria.gui;

import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive14;
import com.jalroria.gui.panel.YButton;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class JDialogHistoryTem extends JFrame
{
	private JToolBar jToolBar;
	private JTextField[] jTextFields;

	/**
	 * Static, so each constructor or initData call overwrites it for every instance.
	 */
	public static String title;
	private YButton jButtonSet;
	private JPanel panel;

// -- CONSTRUCTOR  ---------------------- CONSTRUCTOR  ------------------------------
	public JDialogHistoryTem(String title)
	{
		JDialogHistoryTem.title=title;
		setTitle("设置" + title);
		initGUI();

		setAlwaysOnTop(true);
		// Runs after initGUI sets the 900 by 600 size, so centering uses that size.
		setLocationRelativeTo(null);
	}

// -- INITGUI   ------------------------------------- INITGUI   ----------------------------------------------------------------------
	private void initGUI()
	{
		// Only sets the size; content is added later by changePanel.
		setSize(900, 600);
	}
// -- FUNCTION   ----------------------------------- FUNCTION   --------------------------------------
	public void changePanel(String title)
	{
		// Removes every component so repeated calls do not stack old toolbars and panels.
		while(getContentPane().getComponentCount()>0)
		{
			getContentPane().remove(getContentPane().getComponent(0));
		}
		getContentPane().validate();
		JPanel panelOld=JFrameGuiSuper.gui.getPanel(title);
		if(panelOld instanceof PanelTemConfig){
			// Keeps the existing panel's number and looks up titles in Directive14.mapSetTitles
			// under the title itself, title plus "Val", and title plus "Inq".
			panel= new PanelTemConfig(((PanelTemConfig)panelOld).getNo(),
					Directive14.mapSetTitles.get(title),
					Directive14.mapSetTitles.get(title+"Val"),
					Directive14.mapSetTitles.get(title+"Inq"));
			panel.setEnabled(false);
			getContentPane().add(BorderLayout.NORTH, ((PanelTemConfig)panel).getJToolBar());
			getContentPane().add(panel);
		}
		else if(panelOld instanceof PanelTemConfigDay){
			// If the existing panel is neither type, nothing is added and panel keeps its earlier
			// value.
			panel= new PanelTemConfigDay();
			getContentPane().add(BorderLayout.NORTH, ((PanelTemConfigDay)panel).getJToolBar());
			getContentPane().add(panel);
		}

	}

// -- FUNCTION   ------------------------------ FUNCTION   ----------------------------------------------------------------------
	public void initData(String title,TempretureController tc)
	{
		JDialogHistoryTem.title=title;
		setTitle("设置" + title);
		// The fields filled below belong to the newly built panel, so it must exist first.
		changePanel(title);
		if (panel instanceof PanelTemConfig)
		{ // 填入地址编号和名称,并设为不可编辑
			PanelTemConfig ptc = (PanelTemConfig) panel;
			System.out.println("JDialogHistormTem:initData:"+tc.getTemConAddrCode());
			// The address is shown as lowercase hex in a one-item list, e.g. 26 appears as "1a",
			// while the numeric code is set separately.
			ptc.setTemConAddrCodes(new Object[] { Integer.toHexString(tc.getTemConAddrCode()) });
			ptc.setTemConAddrCode(tc.getTemConAddrCode());
			ptc.setJTextFieldTemConNo(tc.getTemConName());
			ptc.setEnable(false);
			ptc.setTemConNoEditable(false);
		}
		else if (panel instanceof PanelTemConfigDay)
		{ // 填入地址编号和名称,并设为不可编辑
			PanelTemConfigDay ptc = (PanelTemConfigDay) panel;
			ptc.setTemConAddrCodes(new Object[] { Integer.toHexString(tc.getTemConAddrCode()) });
			ptc.setTemConAddrCode(tc.getTemConAddrCode());
			ptc.setJTextFieldTemConNo(tc.getTemConName());
			ptc.setEnable(false);
			ptc.setTemConNoEditable(false);
		}
	}
// -- REG  -------------------------------------- REG  ----------------------------------------
	public void register(ActionListener[] als)
	{
		// Only reaches a panel built by changePanel; the second argument is always passed as null.
		if (panel instanceof PanelTemConfig)
		{
			((PanelTemConfig)panel).register(als, null);
		}
		else if (panel instanceof PanelTemConfigDay)
		{
			((PanelTemConfigDay)panel).register(als, null);
		}
	}

	public void dispose()
	{
		super.dispose();
	}
// -- getFIELD   ------------------------------------- getFIELD   ----------------------------------

	public JPanel getPanel()
	{
		return panel;
	}
}
