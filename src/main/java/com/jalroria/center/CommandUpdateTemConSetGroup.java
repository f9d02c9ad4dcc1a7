/*
 * Updates a temperature controller set group through the group model, then reloads every group so
 * getList reflects the change.
 */
package com.jalroria.center;

import com.jalroria.TemConSetGroup.ModelTemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetGroup;

import java.util.List;

public class CommandUpdateTemConSetGroup extends Command{
	private TemConSetGroup cust;
	private List<TemConSetGroup> list;
	public CommandUpdateTemConSetGroup(TemConSetGroup cust){
		this.cust = cust;
	}
	@Override
	public void execute() throws Exception {
		ModelTemConSetGroup modelTemConSetGroup=model.getModelTemConSetGroup();
		//修改分组
		modelTemConSetGroup.update(cust);
		// The list is read only after update, so it includes the modified group.
		list = modelTemConSetGroup.get();
	}
	
	public List<TemConSetGroup> getList(){
		return this.list;
	}
}
