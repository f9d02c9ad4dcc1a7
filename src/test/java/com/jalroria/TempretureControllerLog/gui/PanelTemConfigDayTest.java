/*
 * Writes a sheet with two day rows to a temp .xls, imports it through the 导入 button of the panel
 * clicked while currName is 周一, and checks that the two rows land in panels[1] and panels[2]. It
 * then copies the 周二 panel and pastes it into the panel under Directive54.titles[0]. The frame
 * maps eight PanelTemConfigDay panels under Directive54.titles plus a log panel, and the
 * controller built over ViewTemConLogImpl connects the toolbar buttons to the model. currName is
 * set before each click to the title of the panel that is clicked.
 */
package com.jalroria.TempretureControllerLog.gui;

import static com.jalroria.TempretureController.ViewTemConImplTest.answer;
import static com.jalroria.TempretureController.ViewTemConImplTest.click;
import static com.jalroria.TempretureController.ViewTemConImplTest.flush;
import static com.jalroria.TempretureController.ViewTemConImplTest.login;
import static com.jalroria.TempretureController.ViewTemConImplTest.waitFor;
import static org.junit.Assert.assertArrayEquals;

import com.jalroria.TempretureControllerLog.ControllerTemConLogImpl;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLogImpl;
import com.jalroria.directive.Directive54;
import com.jalroria.gui.JFrameGuiSuper;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * 周程设置与查询: 导入 a week from Excel (ExcelDayData) into the week panels, then 复制 a day
 * and 粘贴 it into 日程设置与查询 (getByte/setByte round trip), through ViewTemConLogImpl.
 */
public class PanelTemConfigDayTest {

	@Test
	public void importWeekThenCopyAndPasteDay() throws Exception {
		login("TCSetPrivilege");
		final PanelTemConfigDay[] panels = new PanelTemConfigDay[8];
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
			{
				mapPanel.put("温控器操作日志", new PanelTemConLog());
				for (int i = 0; i < panels.length; i++)
					mapPanel.put(Directive54.titles[i], panels[i] = new PanelTemConfigDay());
			}
		};
		ModelDBImplTemConLog model = ModelDBImplTemConLog.getInstance();
		// The controller is created only for the wiring it sets up, so no reference is kept.
		new ControllerTemConLogImpl(model, new ViewTemConLogImpl(model));

		// 周一 and 周二, 48 half hours each, under a header row
		byte[][] week = new byte[2][48];
		File file = File.createTempFile("week", ".xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("周程");
		// Row 0 is a header with a single cell; the day rows start at row 1.
		sheet.createRow(0).createCell((short) 0).setCellValue("00:00");
		for (int d = 0; d < week.length; d++) {
			HSSFRow row = sheet.createRow(d + 1);
			for (short i = 0; i < 48; i++) {
				// Slots below 12 and from 44 on hold 16; the others hold 20 + d + (i mod 3) * 60.
				// For d = 1 and i = 14 this gives 141, which is -115 as a signed byte, so the
				// round trip covers values above 127.
				week[d][i] = (byte) (i < 12 || i >= 44 ? 16 : 20 + d + i % 3 * 60);
				// The cell stores the unsigned value (byte & 0xFF), so the sheet shows 141 rather
				// than -115.
				row.createCell(i).setCellValue(week[d][i] & 0xFF);
			}
		}
		FileOutputStream os = new FileOutputStream(file);
		wb.write(os);
		os.close();

		JFrameGuiSuper.currName = "周一";
		click(panels[1].getJToolBar(), "导入");
		answer(JOptionPane.YES_OPTION);
		final JFileChooser chooser = waitFor(JFileChooser.class);
		final File f = file;
		// The chooser is driven on the event thread through invokeAndWait, so the test goes on
		// only after the selection has been approved.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(f);
				chooser.approveSelection();
			}
		});
		answer(JOptionPane.OK_OPTION); // 导入成功
		flush();
		file.delete();
		// The sheet's first row must end up in the panel clicked for 周一 and the second row in the
		// next panel.
		assertArrayEquals(week[0], panels[1].getByte());
		assertArrayEquals(week[1], panels[2].getByte());

		JFrameGuiSuper.currName = "周二";
		click(panels[2].getJToolBar(), "复制");
		flush();
		// The paste target is the titles[0] panel, which must then hold 周二's bytes.
		JFrameGuiSuper.currName = Directive54.titles[0];
		click(panels[0].getJToolBar(), "粘贴");
		flush();
		assertArrayEquals(week[1], panels[0].getByte());
	}
}
