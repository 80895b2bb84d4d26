/*
 * Checks that the scheduler derives earliest start and end dates from node durations and links,
 * both on an explicit schedule() call and automatically once auto scheduling is on. setUp binds
 * the scheduler to a Nodes set with duration, early start and early end attributes, and to a Links
 * set whose from, to and type values name the linked nodes by user id and give the link type.
 * Durations are stored as multiples of DAY, in the same unit as T0, so expected dates are written
 * as T0 plus whole days.
 */
package de.telrivan.bean.scheduler;

import static org.junit.Assert.assertEquals;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.calendar.NeCalendar;
import de.telrivan.common.beanbase.NeValueReference;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class NeSchedulerTest {

	private static final long DAY = NeScheduler.NE_SC_DURATION_FACTOR_DAY;
	private static final long T0 = 1265587200000L; // 2010-02-08

	private NeAppData appData;
	private NeIEntitySet nodes;
	private NeIEntitySet links;
	private NeScheduler scheduler;

	@Before
	public void setUp() {
		appData = new NeAppData();
		nodes = appData.createEntitySet("Nodes");
		nodes.addEntityAttribute("duration", Long.class, "Dauer");
		nodes.addEntityAttribute("es", Date.class, "Fruehester Anfang");
		nodes.addEntityAttribute("ee", Date.class, "Fruehestes Ende");
		links = appData.createEntitySet("Links");
		links.addEntityAttribute("from", String.class, "Von");
		links.addEntityAttribute("to", String.class, "Nach");
		links.addEntityAttribute("type", String.class, "Art");

		scheduler = new NeScheduler();
		scheduler.setAppData(appData);
		scheduler.setCalendar(new NeCalendar());
		scheduler.setNodeSetName("Nodes");
		scheduler.setLinkSetName("Links");
		scheduler.setLinkSourceNodeBy("from");
		scheduler.setLinkTargetNodeBy("to");
		scheduler.setLinkTypeBy("type");
		scheduler.setNodeDurationReference(new NeValueReference("duration"));
		scheduler.setEarlyStartReference(new NeValueReference("es"));
		scheduler.setEarlyEndReference(new NeValueReference("ee"));
		scheduler.setProjectStart(T0);
	}

	private NeIEntity node(String id, long days) {
		NeIEntity e = nodes.createEntity(id);
		e.setValue("duration", Long.valueOf(days * DAY));
		return e;
	}

	private void link(String from, String to, String type) {
		// The link's user id is from + to, so the A to B link is "AB", the id
		// deletingALinkMakesBothNodesEndNodes looks up.
		NeIEntity l = links.createEntity(from + to);
		l.setValue("from", from);
		l.setValue("to", to);
		l.setValue("type", type);
	}

	@Test
	public void movesALinkedSuccessorWhenItsPredecessorGrows() {
		NeIEntity a = node("A", 2);
		NeIEntity b = node("B", 1);
		link("A", "B", "FS");
		// Turning auto scheduling on computes the dates at once: A starts at T0, and B,
		// finish-to-start after A's 2 days, runs from T0+2 to T0+3 days.
		scheduler.setAutoSchedule(true);
		assertEquals(T0, a.getValueAsLong("es"));
		assertEquals(T0 + 2 * DAY, b.getValueAsLong("es"));
		assertEquals(T0 + 3 * DAY, b.getValueAsLong("ee"));

		// Only the duration changes and schedule() is not called; B follows to T0+4 through T0+5.
		a.setValue("duration", Long.valueOf(4 * DAY));
		assertEquals(T0 + 4 * DAY, b.getValueAsLong("es"));
		assertEquals(T0 + 5 * DAY, b.getValueAsLong("ee"));
	}

	@Test
	public void linkTypesTieStartsOrEnds() {
		node("A", 3);
		NeIEntity ss = node("SS", 1);
		NeIEntity ff = node("FF", 1);
		link("A", "SS", "SS");
		link("A", "FF", "FF");
		// SS ties the successor's start to A's start (T0); FF ties its end to A's end (T0+3 days).
		// The project end then equals A's end.
		scheduler.schedule();
		assertEquals(T0, ss.getValueAsLong("es"));
		assertEquals(T0 + 3 * DAY, ff.getValueAsLong("ee"));
		assertEquals(T0 + 3 * DAY, scheduler.getCalculatedProjectEnd());
	}

	@Test
	public void deletingALinkMakesBothNodesEndNodes() {
		node("A", 5);
		node("B", 1);
		link("A", "B", "FS");
		scheduler.schedule();
		// Finish-to-start chains A's 5 days and B's 1 day: 5 + 1 = 6.
		assertEquals(T0 + 6 * DAY, scheduler.getCalculatedProjectEnd());

		// Without the link both nodes start at T0, so the project end is A's 5 days.
		links.deleteEntity(links.getEntityViaUserID("AB"));
		scheduler.schedule();
		assertEquals(T0 + 5 * DAY, scheduler.getCalculatedProjectEnd());
	}
}
