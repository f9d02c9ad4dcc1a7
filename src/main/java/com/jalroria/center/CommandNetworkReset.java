/*
 * Closes and reopens the shared Client connection, then calls isUserValid on AuthModel's current
 * user.
 */
package com.jalroria.center;

import com.jalroria.client.Client;
import com.jalroria.user.AuthModel;

import org.apache.log4j.Logger;

public class CommandNetworkReset extends Command{

	static Logger logger = Logger.getLogger(CommandNetworkReset.class);

	public void execute() throws Exception {
		Client client=Client.getInstance();
		try {
			client.close();
			System.out.println("JFrameGuiSuper:alNetworkReset:network closed");
			client.connect();
			System.out
					.println("JFrameGuiSuper:alNetworkReset:network reconnect");
			// This local named model shadows the inherited model field inside the try block.
			AuthModel model = AuthModel.getInstance();
			model.isUserValid(model.getUser());
		} catch (Exception e1) {
			logger.error("NetworkReset:", e1);
			throw e1;
		}
			
	}



	
}
