package com.jalroria.planTask;

/**
 * 定义计划任务视图接口
 */
public interface ViewPlanTask {

	/**
	 * 由模型通知视图有模型更新，在这里更改视图表现
	 * @param obj
	 */
	void processModelChange(Object obj);
	
	/**
	 * 将控制器程序注册到模块上
	 * @param cont
	 */
	void addControllerListener(ControllerPlanTask cont);
}
