/*
 * Declares delete, insert and update handlers, each taking one PlanTask.
 */
package com.jalroria.planTask;

import com.jalroria.planTask.data.PlanTask;

public interface ControllerPlanTask
{

	void processDelete(PlanTask cust);

	void processInsert(PlanTask cust);

	void processUpdate(PlanTask cust);

}
