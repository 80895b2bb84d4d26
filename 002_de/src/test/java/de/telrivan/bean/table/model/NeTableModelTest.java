/*
 * Checks that addRow on the table model adds one row from a Vector, with the Vector's first
 * element in column 0.
 */
package de.telrivan.bean.table.model;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class NeTableModelTest {

	@Test
	public void addRowAddsTheRowOnce() {
		NeTableModel model = new NeTableModel(new Object[] {"name", "start"}, 0);
		Vector row = new Vector();
		row.add("A");
		row.add("1.2.");
		model.addRow(row);
		assertEquals(1, model.getRowCount());
		assertEquals("A", model.getValueAt(0, 0));
	}
}
