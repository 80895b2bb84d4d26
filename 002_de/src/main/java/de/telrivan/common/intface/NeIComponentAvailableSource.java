package de.telrivan.common.intface;

import de.telrivan.common.event.NeComponentAvailableListener;

/**
 * Source of component available events.
 */
public interface NeIComponentAvailableSource
{
    /**
     * Removes a component available listener.
     *
     * @param l  listener to be removed
     */
    public void removeNeComponentAvailableListener(NeComponentAvailableListener l);

    /**
     * Adds a component available listener.
     *
     * @param l  listener to add
     */
    public void addNeComponentAvailableListener(NeComponentAvailableListener l);

    /**
     * Returns the Component instance which is currently used as source for events.
     * 
     * @return the Component instance which is currently used as source for events
     */
    public Object getComponent();
}
