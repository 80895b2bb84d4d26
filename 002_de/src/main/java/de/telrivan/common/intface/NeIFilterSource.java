package de.telrivan.common.intface;

import de.telrivan.common.event.NeFilterListener;

/**
 * Source of filter events.
 */
public interface NeIFilterSource
{
    /**
     * Adds a filter listener.
     *
     * @param fl   The listener to add
     */
    public void addFilterListener(final NeFilterListener fl);

    /**
     * Removes a filter listener.
     *
     * @param fl   The listener to remove
     */
    public void removeFilterListener(final NeFilterListener fl);
}
