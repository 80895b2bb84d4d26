/*
 * Iterates over one object: next returns it once, and then hasNext is false; a null object yields
 * nothing.
 */
package de.telrivan.bean.ganttgraph;

import java.util.Iterator;

class SingleObjectIterator implements Iterator {
	Object element;
	SingleObjectIterator(Object aObject) {
		element = aObject;
	}

	public boolean hasNext() {
		return this.element != null;
	}

	public Object next() {
		Object ret = element;
		element = null;
		return ret;
	}

	public void remove() {
	}

}
