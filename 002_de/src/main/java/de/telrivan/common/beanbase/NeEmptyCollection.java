/*
 * Provides one shared empty collection whose iterator yields nothing and whose size is zero, so
 * AbstractCollection's add throws UnsupportedOperationException and removals find nothing.
 */
package de.telrivan.common.beanbase;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty, unmodifiable collection.
 */
public class NeEmptyCollection extends AbstractCollection {

	private static final NeEmptyCollection instance = new NeEmptyCollection();

	public static Collection getInstance() {
		return instance;
	}

	public Iterator iterator() {
		return Collections.emptyIterator();
	}

	public int size() {
		return 0;
	}
}
