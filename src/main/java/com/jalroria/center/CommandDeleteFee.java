/*
 * Deletes the given fee record through the fee model that the inherited model supplies at execute
 * time.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

public class CommandDeleteFee extends Command {

	private Fee fee;
	transient ModelFee modelFee;
	
	public CommandDeleteFee(Fee fee)
	{
		this.fee=fee;
	}

	public void execute() throws Exception{
		modelFee = model.getModelFee();
		modelFee.delete(fee);
	}
	
}
