/*
 * Starts the client. On the first run it asks MachineCode to get a registration code from the
 * server; on later runs it opens the login view using the stored run mode.
 */
package com.jalroria.client.main;

import com.jalroria.client.MachineCode;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthView;

public class ProgramEntrance {

	private AuthModel model = AuthModel.getInstance();

	public ProgramEntrance() {

		MachineCode mc = MachineCode.getInstance();
		// The stored mode is parsed as an integer, and 1 - mode turns 0 into 1 and 1 into 0 before
		// it is passed to AuthView.
		int mode = Integer.parseInt(mc.getMode());
		new AuthView(model, 1 - mode);
	}

	public static void main(String args[]) {
		MachineCode mc = MachineCode.getInstance();
		if (MachineCode.isFirst() == true) {
			mc.getRCFromServer();
		} else {
			new ProgramEntrance();
		}
	}
}
