/*
 * Declares the data access contract for plan task log records: cached reads with an optional SQL
 * condition, writes keyed by the record, index lookup and count over the cached rows, export, and
 * one view listener notified after changes.
 */
package com.jalroria.planTaskLog;

import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.util.List;

public interface ModelPlanTaskLog {
	List<PlanTaskLog> get() throws Exception;
	List<PlanTaskLog> get(boolean fetch) throws Exception;
	List<PlanTaskLog> get(String cond) throws Exception;
	void insert(PlanTaskLog cust) throws Exception;
	void delete(PlanTaskLog cust) throws Exception;
    void update(PlanTaskLog cust) throws Exception;
    
    int getIndex(PlanTaskLog cust,String cond);
	int getCount();
	
	void exportExcel(String datePath) throws Exception;
  	
	void addViewListener(ViewPlanTaskLog view);
}
