/*
 * Keeps the list of workstations for the logged-in user, starting from AuthModel's list. get sends
 * a login command for the session user through the main Client, and names the ClientCenter
 * workstation when one is connected. On a matching reply it updates the user's groups, the session
 * user, and AuthModel's workstation and monitor lists.
 */
package com.jalroria.center;

import com.jalroria.gui.panel.ShowMessageDialog;
import com.jalroria.server.CommandCenterLogin;
import com.jalroria.server.data.Workstation;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;
import com.jalroria.user.domObject.User;

import java.util.List;

public class ModelWk {
	private AuthModel model;
	private List<Workstation> list;
	private ViewWk view;
	private static ModelWk modelwk;
	private ShowMessageDialog smd;

	public static ModelWk getInstance() {
		if (modelwk == null) {
			modelwk = new ModelWk();
		}
		return modelwk;
	}

	private ModelWk() {

		model = AuthModel.getInstance();
		list = model.getList();

	}

	public void addView(ViewWk view) {
		this.view = view;
	}

	/**
	 * The session user is captured once, when the singleton is created.
	 */
	User user = AuthSession.getInstance().getUser();

	Object obj;
 
	public List<Workstation> get() {
		com.jalroria.client.Client client = com.jalroria.client.Client.getInstance();
		ClientCenter clientCenter = ClientCenter.getInstance_2();
		
		CommandCenterLogin comLogin=null;
		if(clientCenter!=null){
			comLogin=new CommandCenterLogin(user,clientCenter.getWksName());
		}else{
			comLogin=new CommandCenterLogin(user);
		}
		try {
			  client.write(comLogin);
			  obj = client.read();
			if (obj instanceof CommandCenterLogin) {
				comLogin = (CommandCenterLogin) obj;
				System.out.println("ModelWk:get():"+comLogin.get()+
						" list="+comLogin.getList());
				list = comLogin.getList();
				user.setGroups(comLogin.getUser().getGroups());
				AuthSession.getInstance().setUser(user);
				model.setList(list);
				model.setListMon(comLogin.getListMon());
				comLogin=null;
			 
			}
		} catch (Exception e) { 
			e.printStackTrace();
			// A new warning dialog is created only when none exists or the previous one is no
			// longer showing, so repeated failures do not stack dialogs.
			if(smd==null){
				smd = new ShowMessageDialog("注意", "您当前与服务器网络中断");
			}else{
				if(smd.isShowing()==false){
					smd = new ShowMessageDialog("注意", "您当前与服务器网络中断");
				} 
			}
			
			return list;
		}

		return list;

	}

	public Workstation get(int index) {
		// Returns null when no list is loaded or when index is at or past its end.
		return list != null && index < list.size() ? list.get(index) : null;
	}

	public List<Workstation> getList() {
		return list;
	}

	public String getCurrentIP(String postCode) {
		// Reloads from AuthModel, then returns the IP of the first workstation whose post code
		// equals postCode, or null.
		list = model.getList();

		for (int i = 0; i < list.size(); i++) {
			if( postCode==null){
				return null;
			}
			if (postCode.equals(list.get(i).getPostCode()))
				return list.get(i).getIp();
		}
		return null;
	}
}
