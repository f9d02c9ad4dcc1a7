/*
 * Callbacks a controller implements to insert, delete or update one item.
 */
package com.jalroria;

public interface Controller<T>{
	
	void processInsert(T t);
	
	void processDelete(T t);
	
	void processUpdate(T t);
	
}
