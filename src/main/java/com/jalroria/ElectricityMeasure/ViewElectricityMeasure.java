/*
 * Callbacks a view implements to receive model changes and its controller.
 */
package com.jalroria.ElectricityMeasure;

public interface ViewElectricityMeasure{

	void processModelChangeHistory(Object t);

	void processModelChange(Object obj);

	void addControllerListener(ControllerElectricityMeasure c);

}
