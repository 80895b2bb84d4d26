package de.telrivan.common.event;

import de.telrivan.common.intface.NeIEntity;

import java.util.EventObject;

/**
 * Event of NeObjectChangeSupport: the changed object is the old value, the new value carries the
 * new values (a map of attribute values, or a Boolean for a selection change).
 */
public class NeObjectChangeEvent extends EventObject
{
	private Object oldValue;
	private Object newValue;
	private NeObjectChangeInfo objectChangeInfo;

	/**
	 * constructor
	 * @param source event source
	 * @param oldValue the changed object
	 * @param newValue the new values
	 */
	public NeObjectChangeEvent( Object source, Object oldValue, Object newValue )
	{
		super( source );
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * @return the changed entity: the old value if it is an entity, else the new value if that is
	 * one, else null.
	 */
	public NeIEntity getEntity()
	{
		if ( oldValue instanceof NeIEntity )
		{
			return (NeIEntity)oldValue;
		}
		return newValue instanceof NeIEntity ? (NeIEntity)newValue : null;
	}

	/**
	 * @return the new values of the change
	 */
	public Object getValues()
	{
		return newValue;
	}

	public NeObjectChangeInfo getObjectChangeInfo()
	{
		return objectChangeInfo;
	}

	public void setObjectChangeInfo( NeObjectChangeInfo info )
	{
		objectChangeInfo = info;
	}
}
