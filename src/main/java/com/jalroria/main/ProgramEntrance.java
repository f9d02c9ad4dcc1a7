/*
 * Starts the program by opening the authentication view on the shared AuthModel instance.
 */
package com.jalroria.main;

import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthView;

public class ProgramEntrance {
	private AuthModel model = AuthModel.getInstance();
	
	public ProgramEntrance() {
		new AuthView(model,2);
	}

	public static void main(String[] args) {
		new ProgramEntrance();
	}

}
