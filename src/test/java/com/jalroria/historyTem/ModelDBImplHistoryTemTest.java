package com.jalroria.historyTem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ViewTemConImplTest;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.planTask.ModelPlanTaskDBImplTest;
import com.jalroria.util.ToolKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The workstation polling a box of two controllers, a meter and a box that does not answer, played
 * by the device stand-in: 故障报警, 电能表 and the saved temperatures of 温度和启动数据查询 / 历史温度.
 */
public class ModelDBImplHistoryTemTest {
	static final int BOX = 0x2E1, METER = 0x2E2, SILENT = 0x2E3;
	static ModelDBImplHistoryTem model;

	@BeforeClass
	public static void setUp() throws Exception {
		model = ModelDBImplHistoryTem.getInstance();
		ViewTemConImplTest.login();
		int[][] rows = { { BOX, 1 }, { BOX, 2 }, { METER, 0 }, { SILENT, 1 } };
		for (int[] r : rows)
			ViewTemConImplTest.sql("insert into TemConSet (TemConAddr1, TemConAddr2, TemConAddr3, SetAddr, TemConAddrCode, TemConName, Powers, Size)"
					+ " values ('测试小区', '8', '1-101', '客厅', ?, ?, 1, 50)", r[0], r[1]);
		ModelDBImplTemCon.getInstance().get(true);
		ModelDBImplTemCon.getInstance().get((String) null);
		ModelPlanTaskDBImplTest.open("2e1:2 2e2:meter", BOX, METER, SILENT);
		// the workstation's start: the live list of the installed controllers (its half-hourly save is not wanted here)
		model.init();
		model.timer.cancel();
		model.getNewErrData();
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		ModelPlanTaskDBImplTest.close(BOX, METER, SILENT);
		for (int addr : new int[] { BOX, METER, SILENT }) {
			ViewTemConImplTest.sql("delete from TemConSet where TemConAddrCode=?", addr);
			ViewTemConImplTest.sql("delete from temTable where TemConAddr=?", addr);
		}
	}

	private static HistoryTem live(int addr, int no) {
		for (HistoryTem ht : model.getNewData())
			if (ht.getTemConAddrCode() == addr && ht.getTemConName() == no)
				return ht;
		return null;
	}

	@Test(timeout = 30000)
	public void faultAlarmShowsSilentBox() throws Exception {
		while (TempretureController.getTemCon(SILENT, 1).isState())
			Thread.sleep(200);
		assertTrue(model.getNewErrData().contains(live(SILENT, 1)));
		assertTrue(TempretureController.getTemCon(BOX, 1).isState());
	}

	@Test(timeout = 30000)
	public void meterReadingsShown() throws Exception {
		ElectricityMeasure em = null;
		while (em == null || em.getTotal() <= 0) {
			Thread.sleep(200);
			for (ElectricityMeasure e : new ArrayList<ElectricityMeasure>(ModelElectricityMeasureDBImpl.getInstance().getListNew()))
				if (e.getAddrCode() == METER)
					em = e;
		}
		assertEquals(em.getTotal(), em.getMeasure1() + em.getMeasure2() + em.getMeasure3(), 0.05f);
	}

	@Test(timeout = 30000)
	public void savedTemperaturesShown() throws Exception {
		while (live(BOX, 2) == null || live(BOX, 2).getTemRoom() == 0)
			Thread.sleep(200);
		// what the half-hourly save writes for each controller (at a time of its own: today 00:00:01)
		HistoryTem h = live(BOX, 2).clone();
		h.setDate(new Date(System.currentTimeMillis() / 86400000L * 86400000L + 1000));
		model.inserting(h);
		// 历史温度 → 搜索 without a condition, the first since the start, asks without forcing a fetch
		boolean found = false;
		for (HistoryTem t : model.get((String) null, false))
			found |= t.getTemConAddrCode() == BOX && t.getDate().equals(h.getDate());
		assertTrue(found);
		found = false;
		for (HistoryTem t : model.getTemData(new Date(), BOX, 2))
			found |= t.getDate().equals(h.getDate()) && t.getTemRoom() == h.getTemRoom() && t.getTemfloor() == h.getTemfloor();
		assertTrue(found);
	}

	@Test
	public void startTimesReplyStoresTheDay() throws Exception {
		// 温度和启动数据查询: the box answers D8 for controller 1 with its 24 start times (hour k, minute 0)
		byte[] frame = new byte[54];
		System.arraycopy(new byte[] { ':', (byte) 0xD8, (byte) (BOX >> 8), (byte) BOX, 1 }, 0, frame, 0, 5);
		for (int k = 0; k < 24; k++)
			frame[5 + 2 * k] = (byte) k;
		frame[53] = ToolKit.getParitySum(frame, 53);
		ToolKit.getDirectiveFromBuffer(frame, "COM1");
		Set<Date> times = new HashSet<Date>();
		for (HistoryTem t : model.getD8D9())
			if (t.getTemConAddrCode() == BOX && t.getTemConName() == 1)
				times.add(t.getDate());
		assertEquals(24, times.size());
	}
}
