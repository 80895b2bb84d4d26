package de.telrivan.common.event;

import java.util.EventListener;

/**
 * This class describes interface, which listeners of table changed events have to implement.
 */
public interface NeRowAxisEventListener extends EventListener
{
	/**
	 * Called when a row has been added.
	 * The event contains a row index of the newly added row
	 * @param evt table row axis change event
	 */
	public void rowAdded( NeRowAxisEvent evt );

	/**
	 * Called when a row has been removed.
	 * The event contains a row index of the removed row.
	 * @param evt table row axis change event
	 */
	public void rowRemoved( NeRowAxisEvent evt );

	/**
	 * Called when the height of a row has changed.
	 * The event contains a row index of the changed row
	 * @param evt table row axis change event
	 */
	public void rowHeightChanged( NeRowAxisEvent evt );

	/**
	 * Get the maximum row height from outside.
	 * @param evt The event contains the row height
	 * in the x and y members of the old value point.
	 */
	public void getRowHeight( NeRowAxisEvent evt );
};
