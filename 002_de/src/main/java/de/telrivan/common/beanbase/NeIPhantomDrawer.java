package de.telrivan.common.beanbase;

import de.telrivan.common.intface.NeIPainter;

/**
 * Paints the phantom (the outline shown while an object is dragged, moved or created) over
 * the content of a graphical component.
 */
public interface NeIPhantomDrawer {

	void paintPhantom(NeIPainter painter);
}
