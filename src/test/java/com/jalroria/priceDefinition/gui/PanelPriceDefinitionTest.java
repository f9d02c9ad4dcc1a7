/*
 * Exercises the 峰谷平 period panel on its own database, created in ownPeriods and dropped
 * afterwards. insert sets the type and the end time on the event thread and clicks 新增; each period
 * starts where the previous one ends, so only the end is chosen. periods reads the model back as
 * type name, start and end, giving one string to compare. The test builds periods up to 24:00,
 * checks a refused period and the Excel export, deletes from one period on, adds again and looks
 * up a type by time.
 */
package com.jalroria.priceDefinition.gui;

import static com.jalroria.TempretureController.ViewTemConImplTest.all;
import static com.jalroria.TempretureController.ViewTemConImplTest.answer;
import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static com.jalroria.TempretureController.ViewTemConImplTest.dropDatabase;
import static com.jalroria.TempretureController.ViewTemConImplTest.flush;
import static com.jalroria.TempretureController.ViewTemConImplTest.login;
import static com.jalroria.TempretureController.ViewTemConImplTest.ownDatabase;
import static org.junit.Assert.assertEquals;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.priceDefinition.ControllerPriceDefinitionImpl;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinitionImpl;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 计费管理 → 峰谷平时间段设置: define contiguous periods from 0:00 to 24:00, then delete one
 * period with the later ones, through ViewPriceDefinitionImpl, the controller and the model.
 */
public class PanelPriceDefinitionTest {
	/**
	 * These are static because the static helpers insert and periods use them.
	 */
	static ModelDBImplPriceDefinition model;
	static PanelPriceDefinition panel;

	@BeforeClass
	public static void ownPeriods() throws Exception {
		ownDatabase("temcon_price_test");
	}

	@AfterClass
	public static void dropPeriods() throws Exception {
		dropDatabase();
	}

	/** picks the type and the end time as a user would, then clicks 新增 */
	static void insert(final int type, final int toHour, final int toMinute) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The type is an index into the first combo box; the test's 0, 2 and 1 come out as
				// 谷, 峰 and 平 in the expected string, and spinners 2 and 3 hold the end hour and
				// minute.
				all(panel, JComboBox.class).get(0).setSelectedIndex(type);
				all(panel, JSpinner.class).get(2).setValue(toHour);
				all(panel, JSpinner.class).get(3).setValue(toMinute);
			}
		});
		click(panel.getJToolBar(), "新增");
		flush();
	}

	static String periods() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (PriceDefinition pd : model.get())
			sb.append(PriceDefinition.types[pd.getType()]).append(pd.getFromTime()).append("-")
					.append(pd.getToTime()).append(" ");
		// Times print without zero padding, for example 8:0:0, and trim drops the last space.
		return sb.toString().trim();
	}

	@Test
	public void contiguousPeriodsInsertAndDelete() throws Exception {
		login("SystemSetPrivilege");
		model = ModelDBImplPriceDefinition.getInstance();
		panel = new PanelPriceDefinition();
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put(PanelPriceDefinition.name, panel);
			}
		};
		new ControllerPriceDefinitionImpl(model, new ViewPriceDefinitionImpl(model));

		insert(0, 8, 0);
		insert(2, 7, 30); // before the start 8:00: refused
		// answer dismisses the refusal message with OK so the following inserts can go on.
		answer(JOptionPane.OK_OPTION);
		insert(2, 20, 30);
		insert(1, 24, 0);
		assertEquals("谷0:0:0-8:0:0 峰8:0:0-20:30:0 平20:30:0-24:0:0", periods());
		// Once a period ends at 24:00, the second combo box shows that no time is left and the
		// next start hour is 24.
		assertEquals("无剩余时间段", all(panel, JComboBox.class).get(1).getSelectedItem());
		assertEquals(24, panel.get().getFromHour());

		// 导出 writes the table's five columns
		File file = File.createTempFile("price", ".xls");
		try {
			model.exportExcel(file.getPath());
			// The test expects row index 3 of the first sheet to hold the second period, 峰.
			HSSFRow row = new HSSFWorkbook(new FileInputStream(file)).getSheetAt(0).getRow(3);
			String cells = "";
			// Every cell is read as a rich string, so the number, the times and the price must all
			// be written as text.
			for (short i = 0; i < PriceDefinition.titles.length; i++)
				cells += row.getCell(i).getRichStringCellValue().getString() + " ";
			assertEquals("2 峰 8:0:0 20:30:0 " + model.get().get(1).getPrice() + " ", cells);
		} finally {
			file.delete();
		}

		// deleting 峰 drops the periods from it on; the next one starts at 8:00
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Index 1 is the 峰 period.
				panel.setSelectedIndex(1);
			}
		});
		click(panel.getJToolBar(), "删除");
		flush();
		// Deleting 峰 also removed 平, which followed it.
		assertEquals("谷0:0:0-8:0:0", periods());
		// panel.get reads the form for the next period, which must now start where 谷 ends.
		PriceDefinition next = panel.get();
		assertEquals(8, next.getFromHour());
		assertEquals(0, next.getFromMinute());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setSelectedIndex(0); // a selected period does not lend its number to the new one
			}
		});
		insert(2, 24, 0);
		assertEquals("谷0:0:0-8:0:0 峰8:0:0-24:0:0", periods());
		List<PriceDefinition> l = model.get();
		// The new period is numbered 2, after 谷, and does not take the number of the selected row
		// 0.
		assertEquals(2, l.get(1).getNum());
		// The deprecated constructor gives 1900-01-01 21:00; only the time of day matters, and
		// type index 2 is 峰.
		assertEquals(2, model.getType(new Date(0, 0, 1, 21, 0))); // 21:00 lies in 峰 now

		// selecting the period already selected keeps it selected
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setSelectedIndex(0);
				panel.setSelectedIndex(0);
			}
		});
		// Selecting the same index twice must not clear the selection.
		assertEquals(0, panel.getSelectedIndex());
	}
}
