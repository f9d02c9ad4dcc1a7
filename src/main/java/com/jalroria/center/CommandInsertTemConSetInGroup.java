/*
 * Adds one TemConSetInGroup through the set-group model, then calls getTemConSetInGroup. This
 * command keeps no result; CommandMapTemConSetInGroup returns that mapping.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetInGroup;

public class CommandInsertTemConSetInGroup extends Command{
	private TemConSetInGroup cust;
	
	
	public CommandInsertTemConSetInGroup(TemConSetInGroup cust) {
		this.cust=cust;
	}
	
	public void execute() throws Exception {
		ModelTemConSetGroup modelTemConSetGroup = model.getModelTemConSetGroup();
		modelTemConSetGroup.insert(cust);
		modelTemConSetGroup.getTemConSetInGroup();
		
		
	}
	
	

}
