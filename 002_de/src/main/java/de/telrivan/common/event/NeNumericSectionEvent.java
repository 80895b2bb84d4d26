package de.telrivan.common.event;

import java.util.EventObject;

/**
 * Index plus the old and new value of a section change of a numeric axis; either value may be
 * null.
 */
public class NeNumericSectionEvent extends EventObject
{
	private int index;
	private Object oldValue;
	private Object newValue;

	public NeNumericSectionEvent( Object source, int index, Object oldValue, Object newValue )
	{
		super( source );
		this.index = index;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public int getIndex()
	{
		return index;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}
}
