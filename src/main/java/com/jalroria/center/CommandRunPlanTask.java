/*
 * Asks the plan-task model to run one PlanTask, then keeps the model's get() list. getList returns
 * the tasks as the model lists them after the run.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public class CommandRunPlanTask extends Command{
	private PlanTask pt;
	transient ModelPlanTask modelPlanTask;
	private List<PlanTask> list;

	public CommandRunPlanTask(PlanTask pt) {
		this.pt = pt;
	}

	public void execute() throws Exception {
		modelPlanTask = model.getModelPlanTask();
		modelPlanTask.run(pt);
		// Fetched after run, so the list reflects any change the run made.
		list = modelPlanTask.get();

	}

	public List<PlanTask> getList() {
		return list;
	}
}
