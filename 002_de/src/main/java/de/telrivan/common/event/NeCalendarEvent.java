package de.telrivan.common.event;

import de.telrivan.common.intface.NeIProfile;

import java.util.EventObject;

/**
 * Calendar change concerning one profile, or all profiles when the profile is null.
 */
public class NeCalendarEvent extends EventObject
{
	private NeIProfile profile;

	public NeCalendarEvent( Object source, NeIProfile profile )
	{
		super( source );
		this.profile = profile;
	}

	public NeIProfile getProfile()
	{
		return profile;
	}
}
