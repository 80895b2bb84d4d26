package de.telrivan.common.intface;

import java.beans.PropertyChangeListener;

/**
 * Neccessary methods to implement property change events in a component.
 */
public interface NeIComponent
{
    /**
     * Removes a property change listener.
     *
     * @param l  listener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener l);

    /**
     * Adds a property change listener.
     *
     * @param l listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener l);
}
