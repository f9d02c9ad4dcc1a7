/*
 * Updates a temperature controller on behalf of a user. It then rebuilds a list holding the copy()
 * result for every controller the model returns for a null condition.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.user.domObject.User;

import java.util.ArrayList;
import java.util.List;

public class CommandUpdateTemCon extends Command {
	private TempretureController temp;
	private List<TempretureController> list;
	public CommandUpdateTemCon(TempretureController temp,User user) {
		this.temp = temp;
		// setUser is inherited from Command and attaches the acting user to this command.
		this.setUser(user);
	}
	@Override
	public void execute() throws Exception {
		// A new list is built on each execute, so repeated runs do not accumulate entries.
		list = new ArrayList<TempretureController>();
		ModelTemCon modelTemCon=model.getModelTemCon();
		modelTemCon.update(temp);
	
		for(int i=0; i<modelTemCon.get(null).size(); i++){
			// This reassigns the temp field, so after execute it holds the last copied controller.
			// With an empty result, temp keeps the one passed in.
			temp = modelTemCon.get(null).get(i).copy();
			list.add(temp);
		}	
	}
	
	public List<TempretureController> getList(){
		return this.list;
	}
}
