package de.telrivan.common.event;

import java.util.EventObject;

/**
 * these events are related to actions applied on rows in the table area.
 */
public class NeRowAxisEvent extends EventObject
{

	/**
	 * index of table row
	 */
	private int index;

	/**
	 * number of rows
	 */

	private int numberOfRows;

	/**
    * old value
    */
	private Object oldValue;

	/**
    * new value.
    */
	private Object newValue;

	/**
	 * constructor.
	 * @param source source of event
	 * @param index index to the row
	 * @param oldValue old value
	 * @param newValue new value
	 */
	public NeRowAxisEvent( Object source, int index, Object oldValue, Object newValue )
	{
		super( source );
		this.index = index;
		this.oldValue = oldValue;
		this.newValue = newValue;
		// This constructor always counts exactly one row.
		this.numberOfRows = 1;
	}

	/**
	 * constructor.
	 * @param source source of event
	 * @param index index to the row
	 * @param numberOfRows number of rows
	 * @param oldValue old value
	 * @param newValue new value
	 */
	public NeRowAxisEvent( Object source, int index, int numberOfRows, Object oldValue, Object newValue )
	{
		super( source );
		this.index = index;
		this.oldValue = oldValue;
		this.newValue = newValue;
		// The count is stored as given, with no check for zero or negative values.
		this.numberOfRows = numberOfRows;
	}

	/**
	 * gets the new value.
	 * @return the new value of the attribute where the change occured
	**/
	public Object getNewValue()
	{
		// NeRowAxisEventSupport puts Point heights here. For getRowHeight the old value is the
		// caller's point, and listeners write into it.
		return newValue;
	}

	/**
	 * gets the old value.
	 * @return the old value of the attribute where the change occured
	**/
	public Object getOldValue()
	{
		return oldValue;
	}

	/**
	 * gets the index.
	 * @return index to the row in the axis
	**/
	public int getIndex()
	{
		return index;
	}

	/**
	 * Returns, how many rows have been removed.
	 * @return the number of rows removed. Affects only RowRemoved and RowAdded Events
	**/
	public int getNumberOfRows()
	{
		return numberOfRows;
	}
}
