/*
 * Declares controller actions for inserting, deleting, updating and exporting plan task log
 * records.
 */
package com.jalroria.planTaskLog;

import com.jalroria.planTaskLog.data.PlanTaskLog;

public interface ControllerPlanTaskLog {
	void insert(PlanTaskLog cust);
	void delete(PlanTaskLog cust);
    void update(PlanTaskLog cust);
    void processExport();
}
