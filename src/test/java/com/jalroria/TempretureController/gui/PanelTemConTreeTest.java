/*
 * Builds the live-monitoring tree of ports, boxes and controllers as at startup. It checks that a
 * box with two controllers appears once under its port. It also checks that pressing the box node
 * makes the box current while the port's list still begins with controller 1. The port-to-box list
 * is written to a temporary spreadsheet for init to read, and the frame's panel map is filled with
 * the settings panels. cleanUp removes the port from the pool, the cached controllers, the current
 * selection, the spreadsheet and the database rows, and restores excelPath.
 */
package com.jalroria.TempretureController.gui;

import static org.junit.Assert.assertEquals;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfig;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.directive.Directive14;
import com.jalroria.directive.Directive54;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * 实时监控 → 温控器布署 after the workstation's start (ModelDBImplTemCon.init runs in the constructor
 * and again from Main): the port → box → controller tree from the port ↔ box list of xinyuan.xls
 */
public class PanelTemConTreeTest {
	static final int ADDR = 0xEE21;
	/**
	 * No real device is behind this path; an unopened port is enough for the tree.
	 */
	static final String PORT = "/TMP/TTYTREETEST";
	File xls;

	@After
	public void cleanUp() throws Exception {
		SerialPortPoolManager sppm = SerialPortPoolManager.getInstance();
		sppm.remove(sppm.get(PORT));
		sppm.map.remove(PORT);
		TempretureController.map.remove(ADDR);
		TempretureController.currTC = null;
		ExcelSerialPort.excelPath = "xinyuan.xls";
		if (xls != null)
			xls.delete();
		ViewTemConImplTest.sql("delete from TemConSet where TemConAddrCode=?", ADDR);
	}

	@Test
	public void boxShownOnceAndChoosingItKeepsItPolled() throws Exception {
		ViewTemConImplTest.login();
		for (int i = 1; i <= 2; i++)
			ViewTemConImplTest.sql("insert into TemConSet (TemConAddr1, TemConAddr2, TemConAddr3, SetAddr, TemConAddrCode, TemConName, Powers, Size)"
					+ " values ('测试小区', '7', ?, '客厅', ?, ?, 800, 50)", "1-10" + i, ADDR, i);
		ModelDBImplTemCon model = ModelDBImplTemCon.getInstance();
		model.get(true);
		model.get((String) null);
		// 系统设置 writes the port ↔ box list (an unopened port is enough for the tree)
		xls = new File(System.getProperty("java.io.tmpdir"), "xinyuan" + System.nanoTime() + ".xls");
		ExcelSerialPort.excelPath = xls.getPath();
		RXTXPort p = new RXTXPort(PORT, null);
		// Only a copy of the first cached controller for the box is put on the port, yet the tree
		// must show the whole box.
		p.addToTemConList(TempretureController.getTemCon(ADDR).get(0).copy());
		Map<String, SerialPortSetting> sps = new TreeMap<String, SerialPortSetting>();
		sps.put(PORT, new SerialPortSetting(PORT));
		Map<String, RXTXPort> ports = new TreeMap<String, RXTXPort>();
		ports.put(PORT, p);
		ExcelSerialPort.exportSerialPortExcel(sps, ports);
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				for (int i = 0; i < Directive14.setTitles.length; i++) {
					String t = (String) Directive14.setTitles[i][0];
					mapPanel.put(t, new PanelTemConfig(i, Directive14.mapSetTitles.get(t),
							Directive14.mapSetTitles.get(t + "Val"), Directive14.mapSetTitles.get(t + "Inq")));
				}
				for (int i = 0; i < Directive54.titles.length - 1; i++)
					mapPanel.put(Directive54.titles[i], new PanelTemConfigDay());
			}
		};
		// init runs twice, as at startup, and the box must still appear only once.
		model.init();
		model.init();

		final PanelTemConTree panel = new PanelTemConTree();
		ViewTemConImplTest.click(panel.getJToolBar(), "刷新");
		ViewTemConImplTest.flush();
		final JTree tree = ViewTemConImplTest.all(panel, JTree.class).get(0);
		final RXTXPort port = SerialPortPoolManager.getInstance().get(PORT);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode nodePort = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject() == port)
				nodePort = (DefaultMutableTreeNode) root.getChildAt(i);
		// One box node under the port, holding both controllers, despite the second init.
		assertEquals(1, nodePort.getChildCount());
		assertEquals(2, nodePort.getChildAt(0).getChildCount());

		// choosing the box node selects the whole box; the port still polls it as a box of controllers
		final Object box = ((DefaultMutableTreeNode) nodePort.getChildAt(0)).getUserObject();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++)
					tree.expandRow(i);
				for (int i = 0; i < tree.getRowCount(); i++)
					if (((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject() == box) {
						Rectangle r = tree.getRowBounds(i);
						// A press 2 pixels inside the row's top-left corner selects that row the
						// way a user's click would.
						tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
								r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
					}
			}
		});
		assertEquals(ADDR, TempretureController.currTC.getTemConAddrCode());
		// Name 0 on the current controller marks the whole box as chosen rather than one
		// controller.
		assertEquals(0, TempretureController.currTC.getTemConName());
		// The port's own list still starts with controller 1, so choosing the box did not replace
		// what the port polls.
		assertEquals(1, port.getList().get(0).getTemConName());
	}
}
