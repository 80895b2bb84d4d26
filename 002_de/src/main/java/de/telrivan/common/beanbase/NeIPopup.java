package de.telrivan.common.beanbase;

import java.awt.Component;

/**
 * A popup menu of a graphical component.
 */
public interface NeIPopup {

	/**
	 * Initializes the popup for the given component.
	 */
	void init(NeGraphicalComponent graphicalComponent);

	/**
	 * Shows the popup at x, y in the space of parent.
	 */
	void show(Component parent, int x, int y);
}
