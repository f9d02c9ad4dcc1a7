/*
 * Declares the operations a view uses on temperature controller records: querying all records, by
 * condition or with an append flag, inserting, deleting and updating single records, finding a
 * record's position, importing and exporting Excel, and registering a view listener.
 */
package com.jalroria.TempretureController;

import com.jalroria.TempretureController.data.TempretureController;

import java.util.List;

public interface ModelTemCon {
	public List<TempretureController> get() throws Exception;
	public List<TempretureController> get(boolean append)  throws Exception;
	public List<TempretureController> get(String cond) throws Exception;
	public void insert(TempretureController tem) throws Exception;
	public void delete(TempretureController tem) throws Exception;
	public void update(TempretureController tem) throws Exception;
	public int getIndex(TempretureController tem ,String cond);
	public List<String> toTemConString();
	public int getCount();
	public void restore();
	public void exportExcel(String filePath)throws Exception;
	public List<TempretureController> importExcel(String filePath) throws Exception;
	public void init();
	public float getTotalSize();
	public void addViewListener(ViewTemCon view);
}
