package de.telrivan.bean.printmanager;

import de.telrivan.common.drawingelement.NeDEObj;

import java.awt.Point;

/**
 * Holds one mother/child pair of drawing elements; every check here compares references, not
 * equals().
 */
class NeCombinedObject implements Comparable {

	// Erstelle ein neues Objekt für die Eingabedaten
	public NeCombinedObject(final NeDEObj mother, final NeDEObj child) {
		this.mother = mother;
		this.child = child;
	}

	// liefert 1, wenn das übergebene Objekt die Mama ist, sonst 0
	@Override
	public int compareTo(Object o) {
		// An argument that is not a NeDEObj throws ClassCastException; null matches only a null
		// mother.
		if (mother == (NeDEObj) o)
			return 1;
		else
			return 0;
	}

	// testen, ob das übergebene Objekt gleich Mama ist
	public boolean isMother(Object o) {
		if (mother == (NeDEObj) o)
			return true;
		else
			return false;
	}

	// testen, ob das übergebene Objekt gleich Kind ist
	public boolean isChild(Object o) {
		if (child == (NeDEObj) o)
			return true;
		else
			return false;
	}
	
	public NeDEObj getChild() {
		return child;
	}

	// testen, ob das übergebene Objekt an der gleichen Position wie das Kind
	// liegt
	public boolean checkPosition(Object o) {
		// Only coordinates count, so a different object at the child's position also matches.
		final Point child = this.child.getPosition();
		final Point obj = ((NeDEObj) o).getPosition();
		if (child.x == obj.x && child.y == obj.y)
			return true;
		else
			return false;
	}

	protected NeDEObj mother;
	protected NeDEObj child;

}
