/*
 * Deletes a controller set group, then reloads the group list and takes the static
 * TemConSetGroup.map from string keys to controller lists.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;
import java.util.Map;

public class CommandDeleteTemConSetGroup  extends Command{
	private TemConSetGroup temConSetGroup;
	private Map <String, List<TempretureController>>  map;
	private List<TemConSetGroup> list;
	
	transient ModelTemConSetGroup modelTemConSetGroup;
	
	public CommandDeleteTemConSetGroup(TemConSetGroup temConSetGroup)
	{
		this.temConSetGroup=temConSetGroup;
	}
	
	public void execute() throws Exception {
		modelTemConSetGroup=model.getModelTemConSetGroup();
		modelTemConSetGroup.delete(temConSetGroup);
		list = modelTemConSetGroup.get();
		// Holds a reference to the shared static map itself, not a copy, taken once the delete and
		// reload have run.
		map=TemConSetGroup.map;
	}
	
	public Map<String, List<TempretureController>> getMap() {
		return map;
	}

	public List<TemConSetGroup> getList() {
		return list;
	}

	
}
