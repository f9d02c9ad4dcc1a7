/*
 * Looks up temperature controller set groups that match a condition through the group model and
 * exposes them through getList, which is null before execute.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;

import java.util.List;

public class CommandSearchTemConSetGroup extends Command{
	
	private List<TemConSetGroup> list;
	private String cond;
	public CommandSearchTemConSetGroup(String cond){
		this.cond = cond;
	}
	@Override
    public void execute() throws Exception {
		ModelTemConSetGroup modelTemConSetGroup=model.getModelTemConSetGroup();
		// The condition is forwarded unchanged, and filtering happens inside the model.
		list = modelTemConSetGroup.get(cond);
	}
	public List<TemConSetGroup> getList() { return list; }
}
