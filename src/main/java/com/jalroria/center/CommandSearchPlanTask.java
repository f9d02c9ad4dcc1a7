/*
 * Queries plan tasks with a condition string through the plan-task model's get(cond). getList
 * returns the result, or null before execute.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public class CommandSearchPlanTask extends Command{
	private List<PlanTask> list;
	private PlanTask cust;
	private String cond;
	
	
	public CommandSearchPlanTask(String cond) {
		this.cond=cond;
	}

	public void execute() throws Exception {
		ModelPlanTask modelPlanTask = model.getModelPlanTask();
		
		list = modelPlanTask.get(cond);
	}

	public List<PlanTask> getList() {
		return list;
	}

	
}
