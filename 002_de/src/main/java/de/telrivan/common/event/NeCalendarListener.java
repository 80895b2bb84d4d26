/*
 * Callbacks of NeCalendarEventSupport, one per event code; each event carries the profile
 * concerned, or null.
 */
package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified about the profiles of a calendar.
 */
public interface NeCalendarListener extends EventListener
{
	public void profileChanged( NeCalendarEvent evt );

	public void profileAdded( NeCalendarEvent evt );

	public void profileDeleted( NeCalendarEvent evt );

	public void calendarCleared( NeCalendarEvent evt );
}
