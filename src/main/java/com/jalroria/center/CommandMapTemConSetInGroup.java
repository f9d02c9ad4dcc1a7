/*
 * Fetches the set-group model's grouping of temperature controllers, a map from string keys to
 * controller lists, and keeps it for getMap.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;
import java.util.Map;

public class CommandMapTemConSetInGroup extends Command{
	private Map<String ,List<TempretureController>> map;
	
	public CommandMapTemConSetInGroup() {
	}

	public void execute() throws Exception {
		ModelTemConSetGroup modelTemConSetGroup = model.getModelTemConSetGroup();
		
		// The map is the model's return value, stored without a copy, and it is replaced on each
		// execute.
		map = modelTemConSetGroup.getTemConSetInGroup();
		
		
	}
	


	public Map<String, List<TempretureController>> getMap() {
		return map;
	}
	
	
}
