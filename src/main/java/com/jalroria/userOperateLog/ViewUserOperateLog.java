/*
 * Callback a model uses to tell its view that the log data changed.
 */
package com.jalroria.userOperateLog;

public interface ViewUserOperateLog
{
	public void processModelChange(Object details);
}
