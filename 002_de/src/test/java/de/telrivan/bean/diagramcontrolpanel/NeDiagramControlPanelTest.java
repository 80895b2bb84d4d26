/*
 * Drives the zoom and toggle buttons of NeDiagramControlPanel without a display and records the
 * property changes whose names start with "zoom" or "show". The tests check the factors fired by
 * zoom in, zoom out and typed entries, that invalid entries fire nothing, and that state set from
 * the chart fires nothing.
 */
package de.telrivan.bean.diagramcontrolpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NeDiagramControlPanelTest {

	/**
	 * Filled by the listener added in panel(); JUnit creates a new instance for each test, so
	 * every test starts with an empty list.
	 */
	private final List events = new ArrayList();

	private NeDiagramControlPanel panel() {
		NeDiagramControlPanel panel = new NeDiagramControlPanel();
		panel.addPropertyChangeListener(evt -> {
			if (evt.getPropertyName().startsWith("zoom") || evt.getPropertyName().startsWith("show")) events.add(evt);
		});
		return panel;
	}

	@Test
	public void zoomButtonsAndEntryFireTheNewFactor() {
		NeDiagramControlPanel panel = panel();
		panel.updateScaleFactorEntry(1.0);
		// From 1.0, zoom in gives 1.25 and zoom out returns to 1.0; with the entry "150%" that
		// makes three recorded events.
		panel.zoomIn();
		PropertyChangeEvent evt = (PropertyChangeEvent) events.get(0);
		assertEquals("zoomFactor", evt.getPropertyName());
		assertEquals(1.25, ((Double) evt.getNewValue()).doubleValue(), 1e-9);
		panel.zoomOut();
		assertEquals(1.0, panel.getScaleFactor(), 1e-9);
		panel.applyScaleFactorText("150%");
		assertEquals(1.5, panel.getScaleFactor(), 1e-9);
		assertEquals(3, events.size());
	}

	@Test
	public void invalidOrOutOfRangeEntriesKeepTheFactor() {
		NeDiagramControlPanel panel = panel();
		panel.updateScaleFactorEntry(2.0);
		panel.applyScaleFactorText("abc");
		panel.applyScaleFactorText("5%");
		// "abc" is no number and "5%" and "5000" lie outside the range the panel accepts, so the
		// factor stays 2.0 and nothing is fired.
		panel.applyScaleFactorText("5000");
		assertEquals(2.0, panel.getScaleFactor(), 1e-9);
		assertTrue(events.isEmpty());
		// Twenty steps of zoom in stop at MAX_ZOOM instead of growing past it.
		for (int i = 0; i < 20; i++) panel.zoomIn();
		assertEquals(NeDiagramControlPanel.MAX_ZOOM, panel.getScaleFactor(), 1e-9);
	}

	@Test
	public void toggleButtonsFireTheirStateAndFollowTheChart() {
		NeDiagramControlPanel panel = panel();
		// setting the state from the chart fires nothing
		panel.setButtonPressed(NeDiagramControlPanel.BUTTON_LEGEND, true);
		assertTrue(events.isEmpty());
		// a click has selected the toggle button when the handler reads it
		panel.buttonPressed(NeDiagramControlPanel.BUTTON_LEGEND);
		PropertyChangeEvent evt = (PropertyChangeEvent) events.get(0);
		assertEquals("showLegend", evt.getPropertyName());
		assertEquals(Boolean.TRUE, evt.getNewValue());
		// A zoom change fired by the chart sets the panel's factor to the event's new value, here
		// 0.5.
		panel.propertyChange(new PropertyChangeEvent(this, "zoomFactorChanged", Double.valueOf(-1), Double.valueOf(0.5)));
		assertEquals(0.5, panel.getScaleFactor(), 1e-9);
		// numbers without a button are ignored
		panel.setButtonVisible(99, true);
		assertFalse(panel.getButtonVisible(99));
	}
}
