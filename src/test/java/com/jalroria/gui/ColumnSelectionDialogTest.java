/*
 * Checks that the column selection dialog, opened on the fee table model's column items, hides a
 * column in the model when its box is unchecked and confirmed, and that the stored column setting
 * records the choice. A temporary properties file is set as MvcProperties.fileName so that
 * storeColumn writes there. A listener counts header-row events to prove that the table structure
 * changed exactly once.
 */
package com.jalroria.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroria.MvcProperties;
import com.jalroria.fee.TableModelFee;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/**
 * 计费统计列项设置: the dialog hides a column and the choice is kept (as ViewFeeImpl does it).
 */
public class ColumnSelectionDialogTest {

	@Test
	public void hidesColumnAndChoiceIsKept() throws Exception {
		File file = File.createTempFile("mvc", ".properties");
		// MvcProperties.fileName is a static field, so this path stays set after the test;
		// storeColumn below writes into this temporary file.
		MvcProperties.fileName = file.getPath();
		final TableModelFee m = new TableModelFee(null, null);
		try {
			final int[] structure = new int[1];
			m.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					// A first row of HEADER_ROW marks a structure change rather than a change of
					// cell data, so only structure events are counted.
					if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
						structure[0]++;
				}
			});
			int columns = m.getColumnCount();
			// invokeLater does not wait, so the test thread is free to poll for the dialog with
			// waitDialog while the event thread builds and shows it.
			SwingUtilities.invokeLater(new Runnable() { // as ViewFeeImpl's button shows it
				public void run() {
					new ColumnSelectionDialog("计费统计列项设置", m.ics, m);
				}
			});
			JDialog d = JFrameGuiSuperTest.waitDialog("计费统计列项设置");
			// The test expects the sixth item's box to start checked, so one click on it unchecks
			// it.
			for (JCheckBox b : JFrameGuiSuperTest.all(d, JCheckBox.class))
				if (b.getText().equals(m.ics[5].getName()))
					JFrameGuiSuperTest.click(b);
			JFrameGuiSuperTest.click(JFrameGuiSuperTest.findButton(d, "确定"));
			assertFalse(d.isShowing());
			assertEquals(1, structure[0]);
			assertEquals(columns - 1, m.getColumnCount());
			// Hiding item 5 sets its number to -1, and item 6 moves down from 6 to 5, so the
			// visible columns stay numbered without a gap.
			assertEquals(-1, m.ics[5].getNo());
			assertEquals(5, m.ics[6].getNo());
			MvcProperties.storeColumn("fee", m.ics);
			Properties p = new Properties();
			p.load(new FileInputStream(file));
			// The stored value holds one flag per column item, in order; the sixth flag, at index
			// 5, is the one that must be false.
			assertTrue(p.getProperty("column.fee").startsWith("true,true,true,true,true,false,true"));
		} finally {
			file.delete();
		}
	}
}
