/*
 * Drives the controller-group dialog end to end. It inserts two controllers in one box and a
 * group, selects the group on the panel and opens the dialog. A search by room number finds one
 * controller, which is added to the group, exported and then removed. TemConSetGroup.map is
 * checked right after each button and again after getTemConSetInGroup reloads it from the
 * database. Clicks are queued on the event thread, and flush waits for them before each assertion.
 * cleanUp deletes both controllers, the group rows and the test user's log even when the test
 * stops early.
 */
package com.jalroria.TemConSetGroup;

import static com.jalroria.TempretureController.ViewTemConImplTest.all;
import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static com.jalroria.TempretureController.ViewTemConImplTest.flush;
import static com.jalroria.TempretureController.ViewTemConImplTest.login;
import static com.jalroria.TempretureController.ViewTemConImplTest.sql;
import static com.jalroria.TempretureController.ViewTemConImplTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TemConSetGroup.gui.PanelTemConSetGroup;
import com.jalroria.TemConSetGroup.gui.PanelTemConSetInGroup;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.gui.JFrameGuiSuper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

/**
 * 设置 → 温控器组管理 → 组内容操作: search controllers, add one to the group and take it out.
 */
public class ViewTemConSetGroupImplTest {
	static final int ADDR = 0xEE02;
	static final String GROUP = "ws5测试组";

	@After
	public void cleanUp() throws Exception {
		for (int no = 1; no <= 2; no++)
			if (TempretureController.getTemCon(ADDR, no) != null)
				ModelDBImplTemCon.getInstance().delete(TempretureController.getTemCon(ADDR, no));
		sql("delete from TemConSetGroup where GroupName=?", GROUP);
		sql("delete from TemConSetInGroup where GroupName=?", GROUP);
		sql("delete from UserOperateLog where uolUserName=?", "ws5test");
	}

	@Test
	public void searchAddAndRemoveGroupMember() throws Exception {
		login("ClientOp");
		ModelDBImplTemCon modelTemCon = ModelDBImplTemCon.getInstance();
		for (short no = 1; no <= 2; no++) {
			TempretureController tc = new TempretureController();
			tc.setTemConAddrCode(ADDR);
			tc.setTemConName(no);
			tc.setTemConAddr1("测试小区");
			// Room numbers become 101 and 102, so the search for 102 matches only controller 2.
			tc.setTemConAddr3("10" + no);
			tc.setSize(60.5f);
			modelTemCon.insert(tc);
		}
		ModelDBImplTemConSetGroup model = ModelDBImplTemConSetGroup.getInstance();
		model.init();
		TemConSetGroup group = new TemConSetGroup();
		group.setGroupName(GROUP);
		model.insert(group);

		final PanelTemConSetGroup panel = new PanelTemConSetGroup();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put(PanelTemConSetGroup.name, panel);
			}
		};
		new ControllerTemConSetGroupImpl(model, new ViewTemConSetGroupImpl(model));
		click(panel.getJToolBar(), "刷新");
		flush();
		// The group's row index on the panel, used to select it before opening the dialog.
		final int index = model.getIndex(group, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setSelectedIndex(index);
			}
		});
		click(panel, "组内容操作");
		// click does not wait because the dialog is modal; waitFor polls until it shows.
		final PanelTemConSetInGroup dia = waitFor(PanelTemConSetInGroup.class);
		assertEquals(GROUP, dia.getGroupName());

		// search 房间号 102 (温控器 2 of the box), then add the one row found
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				all(dia, JComboBox.class).get(0).setSelectedItem("房间号");
				// The second text field of the dialog takes the search text.
				all(dia, JTextField.class).get(1).setText("102");
			}
		});
		click(dia, "搜索");
		flush();
		final JTable content = all(dia, JTable.class).get(0);
		assertEquals(1, content.getRowCount());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				content.changeSelection(0, -1, false, false);
			}
		});
		click(dia, "加入 >>");
		flush();
		List<TempretureController> members = TemConSetGroup.map.get(GROUP);
		assertEquals(1, members.size());
		// Adding puts the same cached controller object into the group, not a copy.
		assertSame(TempretureController.getTemCon(ADDR, 2), members.get(0));
		model.getTemConSetInGroup();
		// After reloading from the database, the member is still controller 2.
		assertEquals(2, TemConSetGroup.map.get(GROUP).get(0).getTemConName());

		// 导出: the member's row, 面积 under its title
		File file = File.createTempFile("group", ".xls");
		try {
			model.exportExcel(file.getPath());
			HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0);
			HSSFRow row = null;
			// Finds the data row by its box address in column 2, shown as hex ee02, instead of
			// relying on a fixed row index.
			for (int i = 0; i <= sheet.getLastRowNum(); i++)
				if (sheet.getRow(i) != null && sheet.getRow(i).getCell((short) 2) != null
						&& "ee02".equals(sheet.getRow(i).getCell((short) 2).getRichStringCellValue().getString()))
					row = sheet.getRow(i);
			// The column index comes from titlesGroup, so the check follows the title order; the
			// status column sits right after 面积.
			short area = (short) Arrays.asList(TempretureController.titlesGroup).indexOf("面积(m²)");
			assertEquals("60.5", row.getCell(area).getRichStringCellValue().getString());
			assertEquals("正常", row.getCell((short) (area + 1)).getRichStringCellValue().getString());
		} finally {
			file.delete();
		}

		final JTable inGroup = all(dia, JTable.class).get(1);
		assertEquals(1, inGroup.getRowCount());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				inGroup.changeSelection(0, -1, false, false);
			}
		});
		click(dia, "<< 移出");
		flush();
		// Removing empties the group's list in the map; after reloading, the group has no entry,
		// so get returns null.
		assertEquals(0, TemConSetGroup.map.get(GROUP).size());
		model.getTemConSetInGroup();
		assertEquals(null, TemConSetGroup.map.get(GROUP));

		click(dia, "结束");
		flush();
		assertFalse(dia.isShowing());
	}
}
