/*
 * Looks up temperature controllers that match a condition through the controller model and exposes
 * the resulting list, which stays null until execute runs.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;

public class CommandSearchTemCon extends Command{
	
	private String cond;
	private List<TempretureController> list;
	private TempretureController temp;
	public CommandSearchTemCon(String cond){
		this.cond = cond;
	}
	@Override
    public void execute() throws Exception {
		ModelTemCon modelTemCon=model.getModelTemCon();
		// The condition string goes to the model unchanged, and its meaning is decided there.
		list=modelTemCon.get(cond);
	}
	public List<TempretureController> getList() { return list; }
}
