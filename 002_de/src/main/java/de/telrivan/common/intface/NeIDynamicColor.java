package de.telrivan.common.intface;

import java.awt.Color;

/**
 * Adds a new interface to handle dynamic color in drawing elements.
 */
public interface NeIDynamicColor  {

    /**
     * Get the current actual column color.
     *
     * @param obj reference object possibly used by the dynamic color to calculate something
     *
     * @return current actual column color
     */
    public Color getActualColor(final Object obj);
}
