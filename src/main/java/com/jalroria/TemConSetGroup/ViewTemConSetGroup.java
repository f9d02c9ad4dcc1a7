package com.jalroria.TemConSetGroup;

/**
 * Receives model change notifications and registers a controller as its listener.
 */
public interface ViewTemConSetGroup {
	public void processModelChange(Object change);
	public void addControllerListener(ControllerTemConSetGroup controller);
}
