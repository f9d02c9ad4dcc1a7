/*
 * Command whose execute does nothing, so only the round trip is tested.
 */
package com.jalroria.center;

/**
 * 检测与工作站的连接
 */
public class CommandPing extends Command {

	@Override
	public void execute() throws Exception {
	}
}
