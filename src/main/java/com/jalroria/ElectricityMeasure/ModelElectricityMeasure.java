/*
 * Contract for the electricity-reading model: cached queries of stored rows, inserts and deletes,
 * a separate list of live readings with error marking, and Excel export. In the database
 * implementation, the live flag of exportExcel picks the live list or the last query result.
 */
package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

import java.util.List;

public interface ModelElectricityMeasure {

	public abstract List<ElectricityMeasure> get() throws Exception;

	public abstract List<ElectricityMeasure> get(boolean refresh) throws Exception;

	public abstract List<ElectricityMeasure> get(String where) throws Exception;

	public abstract void insert(ElectricityMeasure protocolRate) throws Exception;

	public abstract void insert() throws Exception;

	public abstract void delete(ElectricityMeasure protocolRate) throws Exception;

	public abstract int getIndex(ElectricityMeasure cpt, String where);

	public abstract void setError(int addrCode);

	public abstract int getCount();

	public abstract List<ElectricityMeasure> getListNew();

	public void exportExcel(String excelPath, boolean live) throws Exception;

	public void addViewListener(ViewElectricityMeasure view, boolean live);

	public void refreshing(ElectricityMeasure cpt) throws Exception;

	public void init();


}
