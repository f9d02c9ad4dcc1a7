/*
 * Inserts one Fee: execute fetches the fee model from the inherited model and passes it the Fee
 * given at construction.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

public class CommandInsertFee extends Command{

	transient ModelFee modelFee; 
	private Fee fee;
	
	
	public CommandInsertFee(Fee fee) {
		super();
		this.fee = fee;
	}


	public void execute() throws Exception{
		// The transient field is filled on each execute rather than kept with the object.
		modelFee = model.getModelFee();
		modelFee.insert(this.fee);
	}
	
	
	
	
}
