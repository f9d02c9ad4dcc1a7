/*
 * Updates a plan task through the plan task model and reloads the whole task list, so callers get
 * the state after the update.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public class CommandUpdatePlanTask extends Command{
	
	private PlanTask planTask;
	private List<PlanTask> list;
	public CommandUpdatePlanTask(PlanTask planTask){
		this.planTask=planTask;
	}
	
	@Override
    public void execute() throws Exception {
		ModelPlanTask modelPlanTask=model.getModelPlanTask();
		//修改任务
		modelPlanTask.update(planTask);
		// get() takes no condition here, so the list holds every task the model returns.
		list =modelPlanTask.get();
	}
	
	public List<PlanTask> getList() { return list; }
	
}
