/*
 * Wraps a profile, or null, in a new NeCalendarEvent whose source is this support's source, and
 * lets the base class hand it, in registration order, to dispatchEvent, which picks the
 * NeCalendarListener method by event code. All listeners of one call share that event object.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeICalendarEventSource;
import de.telrivan.common.intface.NeIProfile;

import java.util.EventObject;

/**
 * Fires the profile events of a calendar.
 */
public class NeCalendarEventSupport extends NeEventSupportBase implements NeICalendarEventSource
{
	// event codes
	public static final int profileChanged = 1;
	public static final int profileAdded = 2;
	public static final int profileDeleted = 3;
	public static final int calendarCleared = 4;

	public NeCalendarEventSupport( Object source )
	{
		super( source );
	}

	public void addCalendarListener( NeCalendarListener l )
	{
		addListener( l );
	}

	public void removeCalendarListener( NeCalendarListener l )
	{
		removeListener( l );
	}

	/**
	 * Codes start at 1, and fireEvent without a code sends 0, which matches no case, so no
	 * listener method runs. Every registered listener must implement NeCalendarListener, or the
	 * cast throws ClassCastException.
	 */
	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		NeCalendarListener l = (NeCalendarListener)listener;
		switch ( code )
		{
			case profileChanged:
				l.profileChanged( (NeCalendarEvent)evt );
				break;
			case profileAdded:
				l.profileAdded( (NeCalendarEvent)evt );
				break;
			case profileDeleted:
				l.profileDeleted( (NeCalendarEvent)evt );
				break;
			case calendarCleared:
				l.calendarCleared( (NeCalendarEvent)evt );
				break;
		}
	}

	/**
	 * @param profile the changed profile, null for any
	 */
	public void fireProfileChanged( NeIProfile profile )
	{
		fireEvent( new NeCalendarEvent( getSource(), profile ), profileChanged );
	}

	public void fireProfileAdded( NeIProfile profile )
	{
		fireEvent( new NeCalendarEvent( getSource(), profile ), profileAdded );
	}

	public void fireProfileDeleted( NeIProfile profile )
	{
		fireEvent( new NeCalendarEvent( getSource(), profile ), profileDeleted );
	}

	/**
	 * Passes the profile like the other fire methods, so null stands for all profiles here too.
	 */
	public void fireCalendarCleared( NeIProfile profile )
	{
		fireEvent( new NeCalendarEvent( getSource(), profile ), calendarCleared );
	}
}
