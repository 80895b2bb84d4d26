package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Each event carries both the old and the new range end points.
 */
public interface NeRangeChangeListener extends EventListener
{
    /**
     * Inform listeners that a new range (arbitrary object) has been set
     * @param evt event associated with change
     */
    public void rangeChange( NeRangeChangeEvent evt );


}
