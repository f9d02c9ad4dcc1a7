/*
 * Describes the model for the hour/minute data-gathering times: inserting and deleting rows,
 * filtered and indexed reads, a single view listener, and Excel import and export by file path.
 */
package com.jalroria.outputTime;

import com.jalroria.outputTime.data.OutputTime;

import java.util.List;

public interface ModelOutputTime {

	void insert(OutputTime data) throws Exception;

	void delete(OutputTime data) throws Exception;

	List<OutputTime> get() throws Exception;

	OutputTime get(int index);

	List<OutputTime> get(String cond) throws Exception;

	int getIndex(OutputTime data);

	void addViewListener(ViewOutputTime view);

	void exportExcel(String string) throws Exception;

	List<OutputTime> importExcel(String string) throws Exception;

}
