package com.jalroria;

public interface View<T>{

	void processModelChange(Object t);
	/** add this class as a listener to the controller */
	void addControllerListener(Controller<T> c);

}
