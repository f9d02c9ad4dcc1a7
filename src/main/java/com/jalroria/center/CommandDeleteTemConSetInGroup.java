/*
 * Removes one in-group controller setting through the set-group model, then asks the model for its
 * in-group settings again after the removal.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetInGroup;

public class CommandDeleteTemConSetInGroup extends Command{

	private TemConSetInGroup cust;
	public CommandDeleteTemConSetInGroup(TemConSetInGroup cust)
	{
		this.cust=cust;
	}
	
	public void execute() throws Exception {
		ModelTemConSetGroup  modelTemConSetGroup = model.getModelTemConSetGroup();
		modelTemConSetGroup.delete(cust);
		modelTemConSetGroup.getTemConSetInGroup();
	}


}
