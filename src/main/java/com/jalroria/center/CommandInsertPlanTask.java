/*
 * Inserts one PlanTask through the plan-task model, then stores the model's get() list for
 * getList. getPlanTask returns the same object that was passed to insert.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public class CommandInsertPlanTask extends Command{
	private PlanTask planTask;
	private List<PlanTask> list;
	
	public CommandInsertPlanTask(PlanTask planTask) {
		this.planTask=planTask;
	}

	public void execute() throws Exception {
		ModelPlanTask modelPlanTask = model.getModelPlanTask();
		
		modelPlanTask.insert(planTask);
		// Taken after the insert, so it reflects the model once the new task is added.
		list = modelPlanTask.get();
		
	}

	public List<PlanTask> getList() {
		return list;
	}

	public PlanTask getPlanTask() {
		return planTask;
	}
	
}
