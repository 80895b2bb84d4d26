/*
 * Packs layouter changes into NeLayouterEvent objects with this support's source and lets the base
 * class dispatch them, by one of four codes, to every NeLayouterEventListener in registration
 * order. The fire methods fill the event's two value slots and its row index differently for each
 * kind of change, so a listener must read them according to the callback it got.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeILayouterEventSource;
import de.telrivan.common.intface.NeILayouterGroup;

import java.util.EventObject;

/**
 * Fires the events of a layouter.
 */
public class NeLayouterEventSupport extends NeEventSupportBase implements NeILayouterEventSource
{
	// event codes
	public static final int entityInserted = 1;
	public static final int layouterGroupCreated = 2;
	public static final int layouterGroupDeleted = 3;
	public static final int layoutChanged = 4;

	public NeLayouterEventSupport( Object source )
	{
		super( source );
	}

	public void addLayouterEventListener( NeLayouterEventListener listener )
	{
		addListener( listener );
	}

	public void removeLayouterEventListener( NeLayouterEventListener listener )
	{
		removeListener( listener );
	}

	/**
	 * Unknown codes, such as 0 from fireEvent without a code, call nothing.
	 */
	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		NeLayouterEventListener l = (NeLayouterEventListener)listener;
		switch ( code )
		{
			case entityInserted:
				l.entityInserted( (NeLayouterEvent)evt );
				break;
			case layouterGroupCreated:
				l.layouterGroupCreated( (NeLayouterEvent)evt );
				break;
			case layouterGroupDeleted:
				l.layouterGroupDeleted( (NeLayouterEvent)evt );
				break;
			case layoutChanged:
				l.layoutChanged( (NeLayouterEvent)evt );
				break;
		}
	}

	/**
	 * @param entity entity placed in a row
	 * @param rowIndex its row
	 */
	public void fireEntityInserted( NeIEntity entity, int rowIndex )
	{
		// The entity goes into the old value slot and the new value stays null.
		fireEvent( new NeLayouterEvent( getSource(), entity, null, rowIndex ), entityInserted );
	}

	public void fireGroupCreated( NeILayouterGroup parent, NeILayouterGroup group )
	{
		// Groups have no row, so the row index is -1.
		fireEvent( new NeLayouterEvent( getSource(), parent, group, -1 ), layouterGroupCreated );
	}

	public void fireGroupDeleted( NeILayouterGroup parent, NeILayouterGroup group )
	{
		fireEvent( new NeLayouterEvent( getSource(), parent, group, -1 ), layouterGroupDeleted );
	}

	public void fireLayoutChanged( NeIEntity entity )
	{
		// Uses -1 as the row index, meaning the row is not given.
		fireLayoutChanged( entity, -1 );
	}

	/**
	 * @param entity the entity whose layout changed
	 * @param rowIndex its row; -2 asks only for a redraw of its node
	 */
	public void fireLayoutChanged( NeIEntity entity, int rowIndex )
	{
		fireEvent( new NeLayouterEvent( getSource(), entity, null, rowIndex ), layoutChanged );
	}
}
