/*
 * Connects three scroll panes to horizontal buses, two under one bus name and one under another,
 * and checks that a value set on one pane reaches only the pane on the same bus, and that a
 * connector whose scroll pane is set to null stops following.
 */
package de.telrivan.common.infobus;

import static org.junit.Assert.assertEquals;

import javax.swing.JScrollPane;

import org.junit.Test;

public class NeEventBusConnectorTest {

	private static JScrollPane pane() {
		JScrollPane pane = new JScrollPane();
		// Maxima of 1000 keep the values 300 and 500 in range; the default maximum of 100 would
		// clamp them.
		pane.getHorizontalScrollBar().setMaximum(1000);
		pane.getVerticalScrollBar().setMaximum(1000);
		return pane;
	}

	@Test
	public void scrollingOnePaneScrollsThePanesOnTheSameBus() {
		JScrollPane left = pane(), right = pane(), apart = pane();
		NeEventBusConnector leftBus = new NeEventBusConnector();
		NeEventBusConnector rightBus = new NeEventBusConnector();
		NeEventBusConnector apartBus = new NeEventBusConnector();
		leftBus.setBusName(NeEventBusConnector.NE_IB_HORIZONTAL_BUS, "HorBusTest");
		rightBus.setBusName(NeEventBusConnector.NE_IB_HORIZONTAL_BUS, "HorBusTest");
		apartBus.setBusName(NeEventBusConnector.NE_IB_HORIZONTAL_BUS, "OtherBusTest");
		leftBus.setScrollPane(left);
		rightBus.setScrollPane(right);
		apartBus.setScrollPane(apart);
		try {
			left.getHorizontalScrollBar().setValue(300);
			assertEquals(300, right.getHorizontalScrollBar().getValue());
			assertEquals(0, apart.getHorizontalScrollBar().getValue());

			// a connector without scroll pane has left the bus
			rightBus.setScrollPane(null);
			left.getHorizontalScrollBar().setValue(500);
			assertEquals(300, right.getHorizontalScrollBar().getValue());
		} finally {
			// Disconnects all three even when an assertion fails, so no named bus keeps these
			// connectors.
			leftBus.disconnect();
			rightBus.disconnect();
			apartBus.disconnect();
		}
	}
}
