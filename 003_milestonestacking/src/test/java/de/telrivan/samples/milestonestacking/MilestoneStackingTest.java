package de.telrivan.samples.milestonestacking;

import static org.junit.Assert.assertEquals;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.Date;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Loads the shipped Input.xml (the working folder of the sample is its module folder) and checks
 * the stacking of milestones that share a start, before and after a node is modified.
 */
public class MilestoneStackingTest {

	private static NeIEntity node(NeIEntitySet nodes, String ms) {
		for (int i = 0; i < nodes.getEntityCount(); i++) {
			if (ms.equals(nodes.getEntityAtIndex(i).getValue("ms"))) {
				return nodes.getEntityAtIndex(i);
			}
		}
		throw new AssertionError(ms);
	}

	@Test
	public void milestonesSharingAStartAreStackedAndRestackedAfterAModification() {
		MilestoneStacking sample = new MilestoneStacking();
		JFrame frame = new JFrame();
		frame.getContentPane().add(sample);
		sample.init();
		frame.setSize(1100, 290);
		frame.setVisible(true);
		NeIEntitySet nodes = sample.jGantt1.getAppData().getEntitySet("Nodes");
		// Freigabe, Budget and Start share 2010-02-15: the first keeps level 1, the others rise
		assertEquals("Freigabe", node(nodes, "Freigabe").getValue("ms1"));
		assertEquals("", node(nodes, "Budget").getValue("ms1"));
		assertEquals("Budget", node(nodes, "Budget").getValue("ms2"));
		assertEquals("Start", node(nodes, "Start").getValue("ms3"));
		assertEquals("Review", node(nodes, "Review").getValue("ms1"));

		// Start moves to the day of Review, which now stands above it
		NeIEntity start = node(nodes, "Start");
		start.setValue("start", (Date) node(nodes, "Review").getValue("start"));
		sample.objectModified(null);
		assertEquals("Freigabe", node(nodes, "Freigabe").getValue("ms1"));
		assertEquals("Budget", node(nodes, "Budget").getValue("ms2"));
		assertEquals("Start", start.getValue("ms1"));
		assertEquals("", start.getValue("ms3"));
		assertEquals("Review", node(nodes, "Review").getValue("ms2"));
		frame.dispose();
	}
}
