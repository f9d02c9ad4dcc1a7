/*
 * Inserts one PlanTaskLog through the plan-task-log model, then keeps the model's full get() list.
 * Callers read that list with getList after execute.
 */
package com.jalroria.center;

import com.jalroria.planTaskLog.ModelPlanTaskLog;
import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.util.List;

public class CommandInsertPlanTaskLog extends Command{
	transient ModelPlanTaskLog modelPlanTaskLog;
	private PlanTaskLog log;
	private List<PlanTaskLog> list;
	
	
	public CommandInsertPlanTaskLog(PlanTaskLog log) {
		this.log=log;
	}

	public void execute() throws Exception {
		modelPlanTaskLog = model.getModelPlanTaskLog();
		modelPlanTaskLog.insert(log);
		// Read after insert so the list includes the new log entry.
		list = modelPlanTaskLog.get();
	}

	public List<PlanTaskLog> getList() {
		return list;
	}

}
