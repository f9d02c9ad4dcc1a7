package com.jalroria.ElectricityMeasure;

import com.jalroria.ElectricityMeasure.data.ElectricityMeasure;

public interface ControllerElectricityMeasure {
	/** insert a row into the database */
	void insert(ElectricityMeasure cust);
	/** delete a row from the database */
	void delete(ElectricityMeasure cust);
	void processExport();
	void processExportHistory();
}
