/*
 * Runs MvcProperties.restoreDB with the path given at construction; the command keeps no result.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;

public class CommandRestore extends Command{
	private String path;
	public CommandRestore(String path) {
		this.path=path;
		
	}

	public void execute() throws Exception {
		MvcProperties.restoreDB(path);
		
	}

}
