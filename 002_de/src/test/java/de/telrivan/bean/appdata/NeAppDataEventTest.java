/*
 * Checks that a value change on an entity reaches only the listeners registered for that entity's
 * set: the "Nodes" listener gets one event carrying the entity, its set and the changed attribute
 * name, while the "Links" listener gets none.
 */
package de.telrivan.bean.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.telrivan.common.event.NeAppDataAdapter;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NeAppDataEventTest {

	@Test
	public void entityChangeFiresEventToListenersOfItsSet() {
		NeAppData appData = new NeAppData();
		NeIEntitySet nodes = appData.createEntitySet("Nodes");
		// This second set exists only so that its listener can show that change events do not
		// cross over to other sets.
		appData.createEntitySet("Links");
		nodes.addEntityAttribute("start", Long.class, "Start");
		NeIEntity task = nodes.createEntity("T1");

		final List changes = new ArrayList();
		final List otherSet = new ArrayList();
		appData.addAppDataEventListener(new NeAppDataAdapter() {
			public void entityChanged(NeAppDataEvent evt) {
				changes.add(evt);
			}
		}, "Nodes", false);
		appData.addAppDataEventListener(new NeAppDataAdapter() {
			public void entityChanged(NeAppDataEvent evt) {
				otherSet.add(evt);
			}
		}, "Links", false);

		task.setValue("start", 1000L);

		assertEquals(1, changes.size());
		NeAppDataEvent evt = (NeAppDataEvent) changes.get(0);
		assertSame(task, evt.getEntity());
		assertSame(nodes, evt.getEntitySet());
		assertEquals("start", evt.getAttributNameOfChange());
		assertEquals(0, otherSet.size());
	}
}
