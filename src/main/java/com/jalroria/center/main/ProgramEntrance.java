/*
 * Starts the application by opening the authentication view on the shared AuthModel in mode 3.
 */
package com.jalroria.center.main;

import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthView;

public class ProgramEntrance {
	private AuthModel model;
	public ProgramEntrance() {
		model=AuthModel.getInstance();
		int mode=3;
		new AuthView(model,mode);
	}
	
	public static void main(String[] args) {
		new ProgramEntrance();

	}

}
