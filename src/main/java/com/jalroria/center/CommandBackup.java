/*
 * Command that asks MvcProperties to back up the database to the path given at construction.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;

public class CommandBackup extends Command{

	private String path;
	

	public CommandBackup(String path) {
		this.path = path;
	}


	public void execute()throws Exception
	{
		MvcProperties.backupDB(path);
	}
}
