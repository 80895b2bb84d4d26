package de.telrivan.common.event;

import java.util.EventObject;

/**
 * Sent by a component (the source) that changes its availability on the component bus.
 */
public class NeComponentAvailableEvent extends EventObject
{
	private boolean oldState;
	private boolean newState;

	/**
	 * @param component the component
	 * @param oldState availability before
	 * @param newState availability now
	 */
	public NeComponentAvailableEvent( Object component, boolean oldState, boolean newState )
	{
		super( component );
		this.oldState = oldState;
		this.newState = newState;
	}

	public boolean getOldState()
	{
		return oldState;
	}

	public boolean getNewState()
	{
		return newState;
	}
}
