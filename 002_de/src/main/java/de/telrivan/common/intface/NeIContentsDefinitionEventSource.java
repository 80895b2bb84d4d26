package de.telrivan.common.intface;

import de.telrivan.common.event.NeContentsDefinitionEventListener;

/**
 * Source of contents definition events.
 */
public interface NeIContentsDefinitionEventSource
{
    /**
     * Adds a contents definition event listener.
     *
     * @param cdel listener to add
     */
    public void addContentsDefinitionEventListener(NeContentsDefinitionEventListener cdel);

    /**
     * Removes a contents definition event listener.
     *
     * @param cdel listener to be removed
     */
    public void removeContentsDefinitionEventListener(NeContentsDefinitionEventListener cdel);
}
