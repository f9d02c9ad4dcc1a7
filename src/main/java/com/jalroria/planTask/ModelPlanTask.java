/*
 * Declares the plan-task store that the controller edits: full and text-filtered lists, lookup by
 * row, index of a task and count, and insert, delete and update. It also covers running and
 * stopping a task, configuring a row with a Directive, attaching a ViewPlanTask, and init.
 */
package com.jalroria.planTask;

import com.jalroria.directive.Directive;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public interface ModelPlanTask
{

	List<PlanTask> get() throws Exception;

	void insert(PlanTask cust) throws Exception;

	void delete(PlanTask cust) throws Exception;

	void update(PlanTask cust) throws Exception;

	/**
	 * @param row
	 * @return
	 */
	PlanTask get(int row);

	/**
	 * @param text
	 * @return
	 */
	List<PlanTask> get(String text) throws Exception;

	/**
	 * @param cust
	 * @return
	 */
	int getIndex(PlanTask cust);

	int getCount();

	/**
	 * @param row
	 * @param directive
	 * @throws Exception
	 */
	 void configs(int row, Directive directive) throws Exception;

	/**
	 * @param cust
	 * @throws Exception
	 */
	void run(PlanTask cust) throws Exception;

	/**
	 * @param cust
	 * @throws Exception
	 */
	void stop(PlanTask cust) throws Exception;

	/**
	 * @param view
	 */
	void addViewListener(ViewPlanTask view);

	void init();

}
