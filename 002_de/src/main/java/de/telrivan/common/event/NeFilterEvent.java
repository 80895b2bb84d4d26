package de.telrivan.common.event;

import de.telrivan.common.intface.NeIFilter;

import java.util.EventObject;

/**
 * A filter of the source was assigned (old and new filter) or changed (the new filter).
 */
public class NeFilterEvent extends EventObject
{
	private NeIFilter oldValue;
	private NeIFilter newValue;

	public NeFilterEvent( Object source, NeIFilter oldValue, NeIFilter newValue )
	{
		super( source );
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public NeIFilter getOldValue()
	{
		return oldValue;
	}

	public NeIFilter getNewValue()
	{
		return newValue;
	}
}
