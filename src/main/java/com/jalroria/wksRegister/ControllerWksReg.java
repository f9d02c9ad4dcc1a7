/*
 * Controller for workstation registration records that adds an export action.
 */
package com.jalroria.wksRegister;

import com.jalroria.Controller;
import com.jalroria.wksRegister.ORM.WksRegInfo;

public interface ControllerWksReg extends Controller<WksRegInfo>{
	void processExport();
}
