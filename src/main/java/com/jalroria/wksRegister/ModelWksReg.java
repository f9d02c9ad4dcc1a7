/*
 * Data access for workstation registrations. insert, delete and update take the acting user, get
 * returns all records or only those matching a condition string, and exportExcel writes to the
 * given path. Implementations may throw any Exception.
 */
package com.jalroria.wksRegister;

import com.jalroria.View;
import com.jalroria.user.domObject.User;
import com.jalroria.wksRegister.ORM.WksRegInfo;

import java.util.List;

public interface ModelWksReg {
	//1 insert operation
	void insert(User user, WksRegInfo wksReg)throws Exception;

	//2 delete operation
	void delete(User user, WksRegInfo wksReg) throws Exception;

	//3 update operation
	void update(User user, WksRegInfo wksReg) throws Exception;

	List<WksRegInfo> get() throws Exception;
	List<WksRegInfo> get(String cond) throws Exception;
	
	void addViewListener(View view);


	WksRegInfo getByIndex(int selectedRow);

	void exportExcel(String absolutePath)throws Exception;

	void setDirty();

}
