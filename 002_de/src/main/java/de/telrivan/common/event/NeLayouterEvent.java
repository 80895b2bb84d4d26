package de.telrivan.common.event;

import java.util.EventObject;

/**
 * Layouter change: for a layout change or an inserted entity the entity is the old value, for a
 * created or deleted group the old value is the parent group and the new value the group.
 */
public class NeLayouterEvent extends EventObject
{
	private Object oldValue;
	private Object newValue;
	private int rowIndex;

	public NeLayouterEvent( Object source, Object oldValue, Object newValue, int rowIndex )
	{
		super( source );
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.rowIndex = rowIndex;
	}

	public Object getOldValue()
	{
		return oldValue;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	/**
	 * @return the row of the entity, -1 if not given
	 */
	public int getRowIndex()
	{
		return rowIndex;
	}
}
