/*
 * Contract of the group model that the controller calls and the view registers with: cached group
 * queries with an optional condition, group and membership writes, the group-to-controllers map,
 * Excel export, and init to load both at start.
 */
package com.jalroria.TemConSetGroup;

import com.jalroria.TemConSetGroup.data.TemConSetGroup;
import com.jalroria.TemConSetGroup.data.TemConSetInGroup;
import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;
import java.util.Map;

public interface ModelTemConSetGroup {

	public abstract void insert(TemConSetGroup cust) throws Exception;

	public abstract void delete(TemConSetGroup cust) throws Exception;

	public abstract void update(TemConSetGroup cust) throws Exception;

	public abstract int getIndex(TemConSetGroup cust, String cond);

	public abstract List<TemConSetGroup> get(boolean b) throws Exception;

	public abstract List<TemConSetGroup> get() throws Exception;

	public abstract List<TemConSetGroup> get(String cond) throws Exception;


	public abstract int getCount();

	public abstract float getTotal();

	public abstract int getTotalTime();

	public abstract int getIndex(TemConSetGroup item);

	public abstract void exportExcel(String excelPath) throws Exception;

	public abstract void delete(TemConSetInGroup item) throws Exception;

	public abstract void insert(TemConSetInGroup item) throws Exception;

	/**
	 * Keys are group names; each value lists that group's controllers.
	 */
	public abstract Map<String, List<TempretureController>> getTemConSetInGroup() throws Exception;

	public abstract void init();

	public abstract void addViewListener(ViewTemConSetGroup viewcustandlink);

}
