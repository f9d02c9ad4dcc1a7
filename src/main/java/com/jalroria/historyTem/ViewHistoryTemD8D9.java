package com.jalroria.historyTem;

/**
 * 查看历史温度信息
 *
 */
public interface ViewHistoryTemD8D9 {
	//模型变化后处理
	public void processModelChange( Object msg);

}
