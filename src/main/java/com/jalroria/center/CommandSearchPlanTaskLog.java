/*
 * Queries plan-task logs with a condition string through the plan-task-log model's get(cond).
 * getList returns the last result, or null before execute.
 */
package com.jalroria.center;

import com.jalroria.planTaskLog.ModelPlanTaskLog;
import com.jalroria.planTaskLog.data.PlanTaskLog;

import java.util.List;

public class CommandSearchPlanTaskLog extends Command{
	private String cond;
	private List<PlanTaskLog> list;
	transient ModelPlanTaskLog modelPlanTaskLog;
	
	
	public CommandSearchPlanTaskLog(String cond) {
		this.cond=cond;
	}

	public void execute() throws Exception {
		modelPlanTaskLog = model.getModelPlanTaskLog();
		list = modelPlanTaskLog.get(cond);
	}

	public List<PlanTaskLog> getList() {
		return list;
	}
}
