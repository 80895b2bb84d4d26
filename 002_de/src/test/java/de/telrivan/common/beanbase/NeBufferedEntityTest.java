/*
 * Checks how the buffered entity keeps edits: setValue stores changed values in the buffer's own
 * map, commit writes them to the wrapped entity and empties that map, and setEntity leaves no
 * earlier edit visible.
 */
package de.telrivan.common.beanbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A buffered entity keeps edits away from the wrapped entity until they are committed.
 */
public class NeBufferedEntityTest {

	@Test
	public void editsReachTheWrappedEntityOnlyOnCommit() {
		NeMapEntity task = new NeMapEntity();
		task.setValue("name", "old");
		task.setValue("duration", 3);
		NeBufferedEntity buffer = new NeBufferedEntity(task);

		buffer.setValue("name", "new");
		buffer.setValue("duration", 3);
		assertEquals("new", buffer.getValue("name"));
		assertEquals("old", task.getValue("name"));
		assertEquals("an unchanged value is not buffered", 1, buffer.getMap().size());

		buffer.commit();
		assertEquals("new", task.getValue("name"));
		assertEquals(0, buffer.getMap().size());

		buffer.setValue("name", "dropped");
		// "dropped" was never committed, and after switching to a fresh entity the name reads as
		// null.
		buffer.setEntity(new NeMapEntity());
		assertNull(buffer.getValue("name"));
	}
}
