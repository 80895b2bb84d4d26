package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * Split panes of one grid that share a bus name move their dividers together.
 */
public class NeSplitPaneTest {

	@Test
	public void aPaneWithoutBusNameMovesBesideANamedOne() {
		// as in a grid of two columns, where only the first column gets a bus name
		JPanel grid = new JPanel();
		NeSplitPane named = new NeSplitPane();
		named.setDividerSynchronizeBusName("COL-1");
		NeSplitPane last = new NeSplitPane();
		grid.add(named);
		grid.add(last);
		last.setSize(400, 300);

		last.setDividerLocation(100);
		last.setDividerLocation(150);
		assertEquals(150, last.getDividerLocation());
	}
}
