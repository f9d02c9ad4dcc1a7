/*
 * Builds an InvoicePrint window on the Swing event thread through each of three constructors and
 * checks that both the window and its pane are showing, disposing it after each check. The
 * one-element array carries the window out of each Runnable, because an anonymous class can only
 * capture final locals.
 */
package com.jalroria.printer;

import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The invoice window opens with its page through each constructor.
 */
public class InvoicePrintTest {
	/**
	 * CONTENT holds one block of two rows with two cells each, matching the two HEADER columns;
	 * CONCLUDE's 42.5 is 12.5 plus 30.
	 */
	static final String[][] HEADER = { { "户号", "金额" } };
	static final String[][][] CONTENT = { { { "1-101", "12.5" }, { "1-102", "30" } } };
	static final String[][] CONCLUDE = { { "合计", "42.5" } };

	/**
	 * The empty invokeAndWait lets events queued behind the constructor run before the checks; the
	 * finally disposes the window even when an assertion fails, so the next constructor starts
	 * alone.
	 */
	static void opens(final InvoicePrint[] w) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		try {
			assertTrue(w[0].isShowing());
			assertTrue(w[0].pane.isShowing());
		} finally {
			w[0].dispose();
		}
	}

	@Test
	public void windowOpensThroughEachConstructor() throws Exception {
		final InvoicePrint[] w = new InvoicePrint[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w[0] = new InvoicePrint("公司", "收费单", new String[] { "2024-01" }, HEADER, CONTENT, CONCLUDE, 1, null);
			}
		});
		opens(w);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w[0] = new InvoicePrint("收费单", HEADER, CONTENT, CONCLUDE, "2024-01");
			}
		});
		opens(w);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w[0] = new InvoicePrint("收费单", HEADER, CONTENT, CONCLUDE, 1, "2024-01");
			}
		});
		opens(w);
	}
}
