/*
 * Declares a command that holds a fee and a fee model reference.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

public class CommandUpdateFee extends Command {
	private Fee fee;
	transient ModelFee modelFee;
	@Override
	public void execute() throws Exception {
	}
}
