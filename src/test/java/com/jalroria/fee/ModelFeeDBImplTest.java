/*
 * Runs against its own database, created before the class and dropped after it. setUp logs in,
 * sets the three prices, inserts a 0 to 8 and an 8 to 24 price period and one 1000 W controller of
 * 50 m², and writes a temtable row every 30 minutes from minute from to minute to of one day. The
 * tests read FeeDetails with get, run computeFee, export the result and check the split at
 * midnight. After each test the prices are restored and the controllers, rows, periods and log
 * entries are removed.
 */
package com.jalroria.fee;

import static com.jalroria.TempretureController.ViewTemConImplTest.dropDatabase;
import static com.jalroria.TempretureController.ViewTemConImplTest.login;
import static com.jalroria.TempretureController.ViewTemConImplTest.ownDatabase;
import static com.jalroria.TempretureController.ViewTemConImplTest.sql;
import static org.junit.Assert.assertEquals;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.data.PriceDefinition;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 计费管理 → 累计工作时间查询 then 计费统计 (电费计算) of one day, from saved temtable rows and the
 * price periods, through ModelFeeDBImpl.
 */
public class ModelFeeDBImplTest {
	static final int ADDR = 0xEE03;
	/**
	 * JUnit creates a new instance for each test, so this copy holds the prices from before setUp
	 * replaced them, and cleanUp puts it back.
	 */
	float[] fees = MvcProperties.fees.clone();

	@BeforeClass
	public static void ownPeriods() throws Exception {
		ownDatabase("temcon_fee_test");
	}

	@AfterClass
	public static void dropPeriods() throws Exception {
		dropDatabase();
	}

	@After
	public void cleanUp() throws Exception {
		MvcProperties.fees = fees;
		// Both controller 0 and controller 1 are deleted, because the first test also registers
		// controller 0.
		for (int name = 0; name <= 1; name++) {
			TempretureController tc = TempretureController.getTemCon(ADDR, name);
			if (tc != null)
				ModelDBImplTemCon.getInstance().delete(tc);
		}
		sql("delete from temtable where TemConAddr=?", ADDR);
		sql("delete from MoneyStatistics where TemConAddr=?", ADDR);
		ModelDBImplPriceDefinition.getInstance().delete(new PriceDefinition()); // from 0:00 on: this test's
		sql("delete from UserOperateLog where uolUserName=?", "ws5test");
	}

	/**
	 * type is an index into MvcProperties.fees: with the prices in setUp, type 0 costs 0.5 and
	 * type 2 costs 2. Only the hours are set.
	 */
	static void period(int num, int type, int from, int to) throws Exception {
		PriceDefinition pd = new PriceDefinition();
		pd.setNum(num);
		pd.setType(type);
		pd.setFromHour(from);
		pd.setToHour(to);
		ModelDBImplPriceDefinition.getInstance().insert(pd);
	}

	/**
	 * 谷 0:00-8:00, 峰 8:00-24:00 (prices 0.5, 2), one 1 kW controller of 50 m², started (工作状态 1)
	 * in the half-hourly saves of 2026-1-5 from minute 'from' until minute 'to'
	 */
	static Date setUp(int from, int to) throws Exception {
		login("ComputeFeePrivilege");
		JFrameGuiSuper.gui = new JFrameGuiSuper() {
		};
		MvcProperties.fees = new float[] { 0.5f, 1f, 2f };
		period(1, 0, 0, 8);
		period(2, 2, 8, 24);
		TempretureController tc = new TempretureController();
		tc.setTemConAddrCode(ADDR);
		tc.setTemConName((short) 1);
		tc.setTemConAddr3("101");
		tc.setPowers((short) 1000);
		tc.setSize(50f);
		ModelDBImplTemCon.getInstance().insert(tc);
		DateFormat df = DateFormat.getDateTimeInstance();
		Date day = DateFormat.getDateInstance().parse("2026-1-5");
		// Rows run from from to to inclusive in 30-minute steps, so 360 to 630 gives 10 rows.
		// data5 is 0x11 in every row except the last, which gets 0x01.
		for (int m = from; m <= to; m += 30) {
			sql("insert into temtable (TemConAddr,TemConName,Temperature0,Temperature1,Temperature2,data4,data5,"
					+ "data6,data7,B4Time) values(?,1,20,19,25,0,?,0,0,?)", ADDR, m < to ? 0x11 : 0x01,
					df.format(new Date(day.getTime() + m * 60000L)));
		}
		return day;
	}

	@Test
	public void feesOfADayFromWorkingTimeAndPeriods() throws Exception {
		Date day = setUp(6 * 60, 10 * 60 + 30);
		ModelFeeDBImpl model = ModelFeeDBImpl.getInstance();
		List<FeeDetails> details = model.get(ADDR, -1, day, MvcProperties.getNextDayBegin(day));
		// The 270 minutes from 6:00 to 10:30 are split at 8:00 into two details: 120 minutes in
		// the 0 to 8 period and 150 in the 8 to 24 period.
		assertEquals(2, details.size());
		assertEquals(270, model.getTotalTime());

		List<Fee> list = model.computeFee(day, day, ADDR, -1);
		assertEquals(1, list.size());
		Fee fee = list.get(0);
		assertEquals(120, fee.getMinute(0));
		assertEquals(150, fee.getMinute(2));
		assertEquals(1.0f, fee.getFee(0), 0.001f); // 2 h × 1 kW × 0.5
		assertEquals(5.0f, fee.getFee(2), 0.001f); // 2.5 h × 1 kW × 2
		// Total 6.0 = 1.0 + 5.0; energy 4.5 = 4.5 h × 1 kW; size 50 is the one controller's area.
		assertEquals(6.0f, model.getTotal(), 0.001f);
		assertEquals(4.5f, model.getEnergy(), 0.001f);
		assertEquals(50f, model.getSize(), 0.001f);

		// the same day computed again: the totals of one computation, not added to the last
		model.computeFee(day, day, ADDR, -1);
		assertEquals(6.0f, model.getTotal(), 0.001f);
		assertEquals(4.5f, model.getEnergy(), 0.001f);
		assertEquals(50f, model.getSize(), 0.001f);

		List<Fee> saved = model.get("TemConAddr=" + ADDR);
		// Only one saved row exists after two computations, so computing again replaces the saved
		// row instead of adding one.
		assertEquals(1, saved.size());
		assertEquals(6.0f, saved.get(0).getTotal(), 0.001f);
		assertEquals(6.0f, model.getTotal(), 0.001f);

		// the address's control box (温控器 0) registered too: the fee keeps its controller's power and area
		TempretureController box = new TempretureController();
		box.setTemConAddrCode(ADDR);
		box.setTemConName((short) 0);
		ModelDBImplTemCon.getInstance().insert(box);
		// The box row has no power or area set, and the energy and size must stay those of
		// controller 1.
		model.computeFee(day, day, ADDR, -1);
		assertEquals(4.5f, model.getEnergy(), 0.001f);
		assertEquals(50f, model.getSize(), 0.001f);
	}

	@Test
	public void computedFeesExportedUnderTheirTitles() throws Exception {
		Date day = setUp(6 * 60, 10 * 60 + 30);
		ModelFeeDBImpl model = ModelFeeDBImpl.getInstance();
		model.get(ADDR, -1, day, MvcProperties.getNextDayBegin(day));
		model.computeFee(day, day, ADDR, -1);
		java.io.File file = java.io.File.createTempFile("fee", ".xls");
		try {
			model.exportExcel(file.getPath());
			org.apache.poi.hssf.usermodel.HSSFRow row = new org.apache.poi.hssf.usermodel.HSSFWorkbook(
					new java.io.FileInputStream(file)).getSheetAt(0).getRow(1);
			String[] cells = new String[Fee.titles.length];
			for (short i = 0; i < cells.length; i++)
				cells[i] = row.getCell(i).getRichStringCellValue().getString();
			// Numbers are exported as text; floats use Java's Float.toString form, hence 4.5 and
			// 6.0.
			assertEquals("1", cells[1]); // 温控器
			assertEquals("101", cells[5]); // 房间号
			assertEquals("120", cells[7]); // 谷时长
			assertEquals("150", cells[11]); // 峰时长
			assertEquals("4.5", cells[13]); // 能耗
			assertEquals("6.0", cells[15]); // 总价
		} finally {
			file.delete();
		}
	}

	@Test
	public void workingTimeOverMidnightIsSplitAtTheDayBegin() throws Exception {
		// 22 * 60 = 1320 to 26 * 60 = 1560 gives 9 rows and 240 minutes of working time.
		Date day = setUp(22 * 60, 26 * 60); // 22:00 to 2:00 of the next day
		ModelFeeDBImpl model = ModelFeeDBImpl.getInstance();
		// The range ends at the start of the day after next, so both days are covered.
		List<FeeDetails> details = model.get(ADDR, -1, day, MvcProperties.getNextDayBegin(MvcProperties.getNextDayBegin(day)));
		assertEquals(240, model.getTotalTime());
		assertEquals(2, details.size());
		// The second detail must start exactly at the next day's begin, in period type 0, because
		// 0:00 to 2:00 falls in the 0 to 8 period.
		assertEquals(MvcProperties.getNextDayBegin(day), details.get(1).getFrom());
		assertEquals(0, details.get(1).getType());
	}
}
