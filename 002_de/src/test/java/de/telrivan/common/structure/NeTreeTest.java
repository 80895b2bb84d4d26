/*
 * Checks that NeTree refuses to move a node below its own child: rehangSubtree returns false and
 * the parent links and level stay as built.
 */
package de.telrivan.common.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The tree that holds the hierarchy of the gantt nodes.
 */
public class NeTreeTest {

	@Test
	public void aSubtreeIsNotMovedBelowItsOwnChild() {
		NeTree tree = new NeTree();
		tree.addNode("1", null);
		tree.addNode("1.1", "1");
		assertFalse(tree.rehangSubtree("1", "1.1", -1));
		assertNull(tree.getParentNode("1"));
		assertEquals("1", tree.getParentNode("1.1"));
		assertEquals(1, tree.getLevel("1.1"));
	}
}
