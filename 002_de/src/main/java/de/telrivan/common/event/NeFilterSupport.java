/*
 * Builds a NeFilterEvent from the given filters with this support's source and dispatches it by
 * code to each NeFilterListener in registration order.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIFilter;
import de.telrivan.common.intface.NeIFilterSource;

import java.util.EventObject;

/**
 * Fires the filter events of a filter source.
 */
public class NeFilterSupport extends NeEventSupportBase implements NeIFilterSource
{
	// event codes
	public static final int filterChanged = 1;
	public static final int filterAssigned = 2;

	public NeFilterSupport( Object source )
	{
		super( source );
	}

	public void addFilterListener( final NeFilterListener fl )
	{
		addListener( fl );
	}

	public void removeFilterListener( final NeFilterListener fl )
	{
		removeListener( fl );
	}

	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		switch ( code )
		{
			case filterChanged:
				( (NeFilterListener)listener ).filterChanged( (NeFilterEvent)evt );
				break;
			case filterAssigned:
				( (NeFilterListener)listener ).filterAssigned( (NeFilterEvent)evt );
				break;
		}
	}

	public void fireFilterChanged( NeIFilter filter )
	{
		// A change keeps the same filter, so it goes in as both old and new value; listeners can
		// tell a change from an assignment only by the callback.
		fireEvent( new NeFilterEvent( getSource(), filter, filter ), filterChanged );
	}

	public void fireFilterAssigned( NeIFilter oldFilter, NeIFilter newFilter )
	{
		// Fires even when the old and new filter are the same object.
		fireEvent( new NeFilterEvent( getSource(), oldFilter, newFilter ), filterAssigned );
	}
}
