package de.telrivan.common.intface;

import de.telrivan.common.event.NeCalendarListener;

/**
 * Source of calendar events.
 */
public interface NeICalendarEventSource
{
    /**
     * Adds a new calendar listener to this calendar.
     *
     * @param cl listener to add
     */
    public void addCalendarListener(NeCalendarListener cl);

    /**
     * Removes a calendar listener from this calendar.
     *
     * @param cl   listener to be removed
     */
    public void removeCalendarListener(NeCalendarListener cl);
}
