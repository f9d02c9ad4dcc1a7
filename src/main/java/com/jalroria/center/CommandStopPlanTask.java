/*
 * Stops a plan task through the plan task model and then reloads the full task list, so getList
 * reflects the state after the stop.
 */
package com.jalroria.center;

import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public class CommandStopPlanTask extends Command{
	
	private PlanTask pt;
	transient ModelPlanTask modelPlanTask;
	private List<PlanTask> list;
	public CommandStopPlanTask(PlanTask pt){
		this.pt=pt;
	}
	
	@Override
    public void execute() throws Exception {
		modelPlanTask=model.getModelPlanTask();
		modelPlanTask.stop(pt);
		// If stop throws, this line is not reached and list keeps its previous value.
		list =modelPlanTask.get();
	}
	
	public List<PlanTask> getList() { return list; }
}
