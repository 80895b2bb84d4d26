/*
 * Checks that the group layouter puts each group's title entity on a row, followed by the rows of
 * the entities whose "group" value names that group. It also checks that row indices stay right
 * when a group collapses or expands, when an entity changes group, and when an entity is removed
 * from a large group. setUp wires one row axis, to which the layouter writes its rows, and one
 * insert info object that every insertion reuses. The insert helper creates the entity, sets its
 * group value, resets the old row index and then calls insertEntity, in that order.
 */
package de.telrivan.bean.layouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.telrivan.bean.appdata.NeAppData;
import de.telrivan.bean.rowaxis.NeRowAxis;
import de.telrivan.common.event.NeLayouterEvent;
import de.telrivan.common.event.NeLayouterEventListener;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeILayouterGroup;
import de.telrivan.common.intface.NeILayouterInsertEntityInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class NeGroupLayouterTest {

	private NeAppData appData;
	private NeIEntitySet nodes;
	private NeIEntitySet groups;
	private NeRowAxis rowAxis;
	private NeGroupLayouter layouter;
	/**
	 * Made once in setUp and shared by every insertion, so its old row index has to be set again
	 * before each insertEntity call.
	 */
	private NeILayouterInsertEntityInfo info;

	@Before
	public void setUp() throws Exception {
		appData = new NeAppData();
		nodes = appData.createEntitySet("Nodes");
		nodes.addEntityAttribute("group", String.class, "Gruppe");
		groups = appData.createEntitySet("Groups");
		groups.addEntityAttribute("group", String.class, "Gruppe");
		rowAxis = new NeRowAxis();
		layouter = new NeGroupLayouter();
		layouter.setRowAxis(rowAxis);
		// Groups by the "group" attribute; entities of the "Groups" set then supply the title
		// entity of the group their value names, as group1.getEntity() returning g1 shows.
		layouter.parseGroupByString("group");
		layouter.setGroupNodeSetName("Groups");
		info = layouter.createInsertEntityInfo();
	}

	/** inserts the entity into the layout as the chart does */
	private NeIEntity insert(NeIEntitySet set, String id, String group) {
		NeIEntity e = set.createEntity(id);
		e.setValue("group", group);
		// -1 is also what getRowIndexForEntity reports for an entity without a row; a moved entity
		// passes its current row here instead, as in anEntityMovesWhenItsGroupValueChanges.
		info.setOldRowIndex(-1);
		// false goes with a fresh entity; the move in anEntityMovesWhenItsGroupValueChanges passes
		// true together with the old row.
		layouter.insertEntity(e, info, false);
		return e;
	}

	@Test
	public void groupsEntitiesIntoRowsAndCollapsesAndExpandsAGroup() {
		// The group entities go in first; C lands right after A inside G1 even though B was
		// inserted between them.
		NeIEntity g1 = insert(groups, "G1", "G1");
		NeIEntity g2 = insert(groups, "G2", "G2");
		NeIEntity a = insert(nodes, "A", "G1");
		NeIEntity b = insert(nodes, "B", "G2");
		NeIEntity c = insert(nodes, "C", "G1");

		// each group has its title row followed by the rows of its entities
		NeILayouterGroup group1 = layouter.getGroupForEntity(a);
		assertSame(group1, layouter.getGroupForEntity(c));
		assertSame(g1, group1.getEntity());
		// Two title rows plus three entity rows give 5, in the order G1, A, C, G2, B.
		assertEquals(5, rowAxis.getNoOfRows());
		assertEquals(0, layouter.getRowIndexForEntity(g1));
		assertEquals(1, layouter.getRowIndexForEntity(a));
		assertEquals(2, layouter.getRowIndexForEntity(c));
		assertEquals(3, layouter.getRowIndexForEntity(g2));
		assertEquals(4, layouter.getRowIndexForEntity(b));

		// Counts layoutChanged events only; the other three callbacks are left empty.
		final List changed = new ArrayList();
		layouter.addLayouterEventListener(new NeLayouterEventListener() {
			public void entityInserted(NeLayouterEvent evt) {}
			public void layouterGroupCreated(NeLayouterEvent evt) {}
			public void layouterGroupDeleted(NeLayouterEvent evt) {}
			public void layoutChanged(NeLayouterEvent evt) {
				changed.add(evt);
			}
		});
		// Collapsing G1 hides A and C, so 5 - 2 = 3 rows remain; G2 moves up from 3 to 1, B from 4
		// to 2, and the hidden entities report -1.
		group1.setCollapsed(true);
		assertTrue(layouter.isCollapsed(g1));
		assertEquals(3, rowAxis.getNoOfRows());
		assertEquals(-1, layouter.getRowIndexForEntity(a));
		assertEquals(-1, layouter.getRowIndexForEntity(c));
		assertEquals(1, layouter.getRowIndexForEntity(g2));
		assertEquals(2, layouter.getRowIndexForEntity(b));
		assertTrue(!changed.isEmpty());

		// Expanding restores the rows from before the collapse, with B back at 4.
		group1.setCollapsed(false);
		assertEquals(1, layouter.getRowIndexForEntity(a));
		assertEquals(2, layouter.getRowIndexForEntity(c));
		assertEquals(4, layouter.getRowIndexForEntity(b));
	}

	@Test
	public void anEntityMovesWhenItsGroupValueChanges() {
		insert(groups, "G1", "G1");
		insert(groups, "G2", "G2");
		NeIEntity a = insert(nodes, "A", "G1");
		NeIEntity b = insert(nodes, "B", "G2");

		// After the value changes, A is reinserted with its current row as the old row index and
		// true as the last argument.
		a.setValue("group", "G2");
		info.setOldRowIndex(layouter.getRowIndexForEntity(a));
		layouter.insertEntity(a, info, true);

		assertSame(layouter.getGroupForEntity(b), layouter.getGroupForEntity(a));
		// G1 title, G2 title, A and B make 4 rows; G1 has no entity rows left, so the G2 title
		// sits directly below it at 1.
		assertEquals(4, rowAxis.getNoOfRows());
		// the first group keeps its title row
		assertEquals(1, layouter.getRowIndexForEntity(groups.getEntityViaUserID("G2")));
	}

	@Test
	public void theLastEntityOfALargeGroupKeepsItsRowWhenTheOneBeforeIsRemoved() {
		// a group indexes its entities for fast search only above 250 of them
		NeIEntity[] entities = new NeIEntity[300];
		// No group entity is inserted here, so G1 has no title row and entity i sits at row i,
		// which puts the last one at 299.
		for (int i = 0; i < entities.length; i++) {
			entities[i] = insert(nodes, "N" + i, "G1");
		}
		NeIEntity last = entities[299];
		// repeated lookups bring the group's search index up to date
		for (int i = 0; i < 10; i++) {
			assertEquals(299, layouter.getRowIndexForEntity(last));
		}

		// Removing the entity just before the last drops the row count from 300 to 299 and must
		// shift the last one from 299 to 298, also through the group's search index.
		layouter.removeEntity(entities[298]);
		assertEquals(299, rowAxis.getNoOfRows());
		for (int i = 0; i < 10; i++) {
			assertEquals(298, layouter.getRowIndexForEntity(last));
		}
	}
}
