/*
 * Contract for any component that can supply a Swing JToolBar.
 */
package com.jalroria.gui.panel;

import javax.swing.JToolBar;

public interface ToolBarable {
	public JToolBar getJToolBar();
}
