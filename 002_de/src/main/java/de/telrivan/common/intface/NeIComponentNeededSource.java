package de.telrivan.common.intface;

import de.telrivan.common.event.NeComponentNeededListener;

/**
 * Source of component needed events.
 */
public interface NeIComponentNeededSource
{
    /**
     * Removes a component needed listener.
     *
     * @param l  listener to be removed
     */
    public void removeNeComponentNeededListener(NeComponentNeededListener l);

    /**
     * Adds a component needed listener.
     *
     * @param l listener to add
     */
    public void addNeComponentNeededListener(NeComponentNeededListener l);
}
