/*
 * Checks that a grid line set on NeVertLineGrids reports its own changes: a colour change marks
 * the line modified and makes the grids fire "vertLineGridsModified" to their listeners.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A change of a grid line's look reaches the grids that own it, which then redraw.
 */
public class NeLineAttributesTest {

	@Test
	public void lineChangeMarksTheOwningGridsModified() {
		// The grids get null instead of a time scale, since only change notices are tested.
		NeVertLineGrids grids = new NeVertLineGrids(null);
		NeValueLine line = new NeValueLine();
		grids.setVertLineGrid(0, line);
		// Property names are kept in firing order, so index 0 is the first event after the colour
		// change.
		final List<String> events = new ArrayList<String>();
		grids.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				events.add(e.getPropertyName());
			}
		});

		line.setLineColor(Color.red);
		assertEquals(Color.red, line.getLineColor());
		assertTrue(line.isModified());
		assertEquals("vertLineGridsModified", events.get(0));

		events.clear();
		// A value change on the line must fire exactly one event on the grids.
		line.setValue(42L);
		assertEquals(1, events.size());
	}
}
