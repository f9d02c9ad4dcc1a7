/*
 * Server-side query command: ModelEngineerNetImpl.get sends it with a condition, and execute fills
 * list from the "Engineer" model, which getList hands back. Users with "SuperPrivilege" run the
 * condition unchanged. For everyone else the condition is narrowed to the user's t1/t2 values.
 */
package com.jalroria.engineering;

import com.jalroria.engineering.ORM.EngineerInfo;
import com.jalroria.server.Command;
import com.jalroria.server.MainServer;
import com.jalroria.user.domObject.User;

import java.util.List;

import org.apache.log4j.Logger;

public class CommandGet extends Command{
	static Logger logger = Logger.getLogger(CommandGet.class);
	private User user;
	private String cond;
	private List<EngineerInfo> list;
	public CommandGet(User user, String cond) {
		super();
		this.user = user;
		this.cond = cond;
	}
	@Override
	public void execute() throws Exception{
		try {
			ModelEngineer model = (ModelEngineer)MainServer.models.get("Engineer");
			if(user.hasPrivilege("SuperPrivilege"))
			list = model.get(cond);
			else {
				// Wraps the caller's condition so it binds before the appended AND, e.g. cond "a=1
				// or b=2" with t1 "x" becomes "(a=1 or b=2) and  t1='x'"; with no t1/t2 the
				// condition is used unchanged, and a null one still returns every row.
				if(cond != null && (user.getT1() != null || user.getT2() != null)){
					cond = "(" + cond + ") and ";
				}
				// restrict the query to the user's own t1/t2 scope
				if(cond == null && (user.getT1() != null || user.getT2() != null)){
					cond = "";
				}
				if(user.getT1() != null){
					// Single quotes inside the value are doubled so it stays within the quoted SQL
					// literal.
					cond += " t1='" + user.getT1().replace("'", "''") + "'";
				}
				if(user.getT1() != null && user.getT2() != null){
					cond += " and ";
				}
				if(user.getT2() != null){
					cond += " t2='" + user.getT2().replace("'", "''") + "'";
				}
				list = model.get(cond);	
			}
		} catch (Exception e) {
		    logger.error("CommandGet:", e);
		    throw e;
		}

		System.out.println("CommandGet:execute:list=" + list);
	}
	public List<EngineerInfo> getList() {
		return list;
	}
	public void setList(List<EngineerInfo> list) {
		this.list = list;
	}
	@Override
	public User getUser() {
		return user;
	}

}
