/*
 * Empty public class with only a no-argument constructor.
 */
package com.jalroria.gui.panel;

public class A {

	public A() {
		super();
	}

}
