/*
 * Connects a plan-task view to its model. The constructor registers the controller with the view,
 * and each process method passes one PlanTask to the matching model call. A failure is printed and
 * shown in the shared status area, and then the method returns early. The success message
 * therefore appears only after the model call finishes without throwing.
 */
package com.jalroria.planTask;

import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.planTask.data.PlanTask;

public class ControllerPlanTaskImpl implements ControllerPlanTask
{
	private ModelPlanTask	model;
	private ViewPlanTask	view;

	public ControllerPlanTaskImpl(ModelPlanTask model, ViewPlanTask view)
	{
		this.model = model;
		this.view = view;
		// The controller passes itself to the view while its constructor runs, after both fields
		// have been assigned.
		this.view.addControllerListener(this);
	}

	/**
	 * @see com.jalroria.planTask.ControllerPlanTask#processDelete(com
	 *      .jida.planTask.data.PlanTask)
	 */
	@Override
	public void processDelete(PlanTask cust)
	{
		try
		{
			model.delete(cust);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		// The message includes the task's toString text.
		JFrameGuiSuper.gui.showStatus("deleted " + cust);

	}

	/**
	 * @see com.jalroria.planTask.ControllerPlanTask#processInsert(com
	 *      .jida.planTask.data.PlanTask)
	 */
	@Override
	public void processInsert(PlanTask cust)
	{
		try
		{
			model.insert(cust);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		JFrameGuiSuper.gui.showStatus("Inserted " + cust);
	}

	/**
	 * @see com.jalroria.planTask.ControllerPlanTask#processUpdate(com
	 *      .jida.planTask.data.PlanTask)
	 */
	@Override
	public void processUpdate(PlanTask cust)
	{
		try
		{
			model.update(cust);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JFrameGuiSuper.gui.showStatus(e);
			return;
		}
		JFrameGuiSuper.gui.showStatus("updated " + cust);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
	}

}
