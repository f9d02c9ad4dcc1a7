/*
 * Queries fees with a condition string through the fee model's get(cond). getList returns the
 * result from the last execute.
 */
package com.jalroria.center;

import com.jalroria.fee.ModelFee;
import com.jalroria.fee.data.Fee;

import java.util.List;

public class CommandSearchFee extends Command{
	private String cond;
	private List<Fee> list;
	transient ModelFee modelFee;
	
	public CommandSearchFee(String cond) {
		this.cond=cond;
	}

	public void execute() throws Exception {
		modelFee = model.getModelFee();
		// The model is fetched on each execute because the field is transient.
		list = modelFee.get(cond);
	}

	public List<Fee> getList() {
		return list;
	}

	
}
