/*
 * Views that react to model changes and accept a history-temperature controller.
 */
package com.jalroria.historyTem;

/**
 * 查看历史温度信息
 * 
 */
public interface ViewHistoryTemp {
	public void processModelChange(Object msg);

	public void addControllerListener(ControllerHistoryTem controller);

}
