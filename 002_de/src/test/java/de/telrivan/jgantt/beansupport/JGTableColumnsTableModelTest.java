/*
 * Checks that inserting a row at index 0 of the column-editing model puts a blank column name
 * ahead of the chart's three columns and fires a single insert event that covers only row 0.
 */
package de.telrivan.jgantt.beansupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.telrivan.jgantt.JGantt;

import javax.swing.event.TableModelEvent;

import org.junit.Test;

/**
 * The customizer's table of the chart's columns: a row inserted above a selected one.
 */
public class JGTableColumnsTableModelTest {

	@Test
	public void anInsertedRowIsAnnouncedAtItsPlace() {
		JGantt gantt = new JGantt();
		gantt.setTableColumns(new String[] { "a", "b", "c" });
		gantt.setTableColumnWidths(new double[] { 10, 20, 30 });
		JGTableColumnsTableModel model = new JGTableColumnsTableModel();
		model.setBean(gantt);
		final TableModelEvent[] heard = new TableModelEvent[1];
		// The one-slot array keeps the last event heard, because the lambda may only write through
		// an effectively final reference.
		model.addTableModelListener(e -> heard[0] = e);

		model.insertRow(0);

		assertArrayEquals(new String[] { " ", "a", "b", "c" }, gantt.getTableColumns());
		assertEquals(TableModelEvent.INSERT, heard[0].getType());
		assertEquals(0, heard[0].getFirstRow());
		assertEquals(0, heard[0].getLastRow());
	}
}
