/*
 * Actions the group view triggers: delete, insert and update a group, and export groups to Excel.
 */
package com.jalroria.TemConSetGroup;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;

public interface ControllerTemConSetGroup {

	public abstract void delete(TemConSetGroup cust);

	public abstract void insert(TemConSetGroup cust);

	public abstract void update(TemConSetGroup cust);

	public abstract void processExport();

}
