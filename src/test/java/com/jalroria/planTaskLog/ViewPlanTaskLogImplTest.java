/*
 * Inserts a plan-task log row for each of two neighbouring boxes, 0x2E1 and 0x2E2, and builds the
 * log view on a frame that holds only its panel. It then picks 单元控制箱, types the address in hex in
 * the tool bar and clicks 搜索. Only the 2e1 row may come back, with its address and user in their
 * columns. cleanUp deletes the rows by user and removes both controller map entries.
 */
package com.jalroria.planTaskLog;

import static org.junit.Assert.assertEquals;

import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTask.ModelPlanTaskDBImplTest;
import com.jalroria.planTaskLog.data.PlanTaskLog;
import com.jalroria.planTaskLog.gui.PanelPlanTaskLog;

import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** 计划任务日志: a search by the box address as shown (hex) lists that box's log rows */
public class ViewPlanTaskLogImplTest {
	static final int ADDR = 0x2E1;
	static final String USER = "ptltest";

	@After
	public void cleanUp() throws Exception {
		ViewTemConImplTest.sql("delete from PlanTaskLog where ptlUserName=?", USER);
		TempretureController.map.remove(ADDR);
		TempretureController.map.remove(ADDR + 1);
	}

	@Test
	public void searchByBoxListsItsRows() throws Exception {
		ModelPlanTaskDBImplTest.controllers(ADDR, 1);
		// The neighbouring box gets a row too, so the search must match the address exactly
		// instead of listing every row.
		ModelPlanTaskDBImplTest.controllers(ADDR + 1, 1);
		ModelPlanTaskLog model = ModelDBImplPlanTaskLog.getInstance();
		for (int addr : new int[] { ADDR, ADDR + 1 }) {
			PlanTaskLog ptl = new PlanTaskLog();
			ptl.setTemConAddrCode(addr);
			ptl.setTemConName(1);
			ptl.setType((byte) 1);
			ptl.setUser(USER);
			ptl.setDirectiveTime(new Date());
			model.insert(ptl);
		}
		final PanelPlanTaskLog panel = new PanelPlanTaskLog();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("计划任务日志", panel);
			}
		};
		new ViewPlanTaskLogImpl(model);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Set on the event thread; index 0 is the first combo box and the first text field
				// in tool bar order.
				ViewTemConImplTest.all(panel.getJToolBar(), JComboBox.class).get(0).setSelectedItem("单元控制箱");
				ViewTemConImplTest.all(panel.getJToolBar(), JTextField.class).get(0).setText("2e1");
			}
		});
		ViewTemConImplTest.click(panel.getJToolBar(), "搜索");
		// flush waits for the events the search queued before the rows are counted.
		ViewTemConImplTest.flush();
		assertEquals(1, panel.getTable().getRowCount());
		// Column 1 shows the box address as hex text, and column 9 shows the user.
		assertEquals("2e1", panel.getTable().getValueAt(0, 1));
		assertEquals(USER, panel.getTable().getValueAt(0, 9));
	}
}
