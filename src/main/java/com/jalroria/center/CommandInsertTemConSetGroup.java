/*
 * Inserts one TemConSetGroup through the set-group model, then keeps the model's get() list.
 * getList returns that list and is null until execute has run.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;

import java.util.List;

public class CommandInsertTemConSetGroup extends Command{
	private TemConSetGroup cust;
	private List<TemConSetGroup> list;
	
	
	public CommandInsertTemConSetGroup(TemConSetGroup cust) {
		this.cust=cust;
	}
	
	public void execute() throws Exception {
		ModelTemConSetGroup modelTemConSetGroup = model.getModelTemConSetGroup();
		modelTemConSetGroup.insert(cust);
		// Taken after the insert, so the new group is in it.
		list = modelTemConSetGroup.get();
		
	}
	
	
	public List<TemConSetGroup> getList() {
		return list;
	}

	

}
