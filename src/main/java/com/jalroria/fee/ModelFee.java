/*
 * Contract for fee data: queries and edits fee records, computes daily fees for one or all
 * temperature controllers, fetches working-time details, holds the totals of the last result and
 * exports to Excel. A view registered with addViewListener is told of changes.
 */
package com.jalroria.fee;

import com.jalroria.fee.data.Fee;
import com.jalroria.fee.data.FeeDetails;

import java.util.Date;
import java.util.List;

/**
 * 费用模型：电费统计(MoneyStatistics)与累计工作时间明细
 */
public interface ModelFee {

	void addViewListener(ViewFee view);

	List<Fee> get() throws Exception;

	List<Fee> get(String cond) throws Exception;

	/** 费用的明细（取自最近一次累计工作时间查询），同时累计到费用中 */
	List<FeeDetails> get(Fee fee) throws Exception;

	/** 累计工作时间明细，按峰谷平时段拆分 */
	List<FeeDetails> get(int temConAddrCode, int temConName, Date from, Date to) throws Exception;

	/**
	 * Position of the fee in the list returned for the condition.
	 */
	int getIndex(Fee fee, String cond);

	void insert(Fee fee) throws Exception;

	void delete(Fee fee) throws Exception;

	/** 计算所有温控器一天的费用 */
	List<Fee> computeFee(Date from) throws Exception;

	/** 计算一个温控器（temConName<=0 为单元控制箱的全部温控器）一天的费用 */
	List<Fee> computeFee(int temConAddrCode, int temConName, Date from) throws Exception;

	/**
	 * Fees for every day from from through end for the given controller.
	 */
	List<Fee> computeFee(Date from, Date end, int temConAddrCode, int temConName) throws Exception;

	float getTotal();

	float getSize();

	float getEnergy();

	int getTotalTime();

	List<Fee> sort();

	void exportExcel(String excelPath) throws Exception;

	void exportExcelTime(String excelPath) throws Exception;
}
