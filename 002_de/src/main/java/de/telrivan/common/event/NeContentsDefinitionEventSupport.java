/*
 * Routes contents definition events, built by the caller with the row definition and field data,
 * to NeContentsDefinitionEventListener methods. Each fire method tags the event with one of six
 * codes, and the base class calls dispatchEvent once per registered listener in registration
 * order. Row and field changes share one event type, so the code alone decides which callback
 * runs.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIContentsDefinitionEventSource;

import java.util.EventObject;

/**
 * Fires the events of a contents definition.
 */
public class NeContentsDefinitionEventSupport extends NeEventSupportBase
	implements NeIContentsDefinitionEventSource
{
	// event codes
	public static final int rowDefinitionAdded = 1;
	public static final int rowDefinitionRemoved = 2;
	public static final int rowDefinitionChanged = 3;
	public static final int fieldDefinitionAdded = 4;
	public static final int fieldDefinitionRemoved = 5;
	public static final int fieldDefinitionChanged = 6;

	public NeContentsDefinitionEventSupport( Object source )
	{
		super( source );
	}

	public void addContentsDefinitionEventListener( NeContentsDefinitionEventListener l )
	{
		addListener( l );
	}

	public void removeContentsDefinitionEventListener( NeContentsDefinitionEventListener l )
	{
		removeListener( l );
	}

	/**
	 * Both casts run before the switch, so a listener of another type or an event that is not a
	 * NeContentsDefinitionEvent throws ClassCastException even for an unknown code. Code 0 from
	 * fireEvent without a code calls nothing.
	 */
	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		NeContentsDefinitionEventListener l = (NeContentsDefinitionEventListener)listener;
		NeContentsDefinitionEvent e = (NeContentsDefinitionEvent)evt;
		switch ( code )
		{
			case rowDefinitionAdded:
				l.rowDefinitionAdded( e );
				break;
			case rowDefinitionRemoved:
				l.rowDefinitionRemoved( e );
				break;
			case rowDefinitionChanged:
				l.rowDefinitionChanged( e );
				break;
			case fieldDefinitionAdded:
				l.fieldDefinitionAdded( e );
				break;
			case fieldDefinitionRemoved:
				l.fieldDefinitionRemoved( e );
				break;
			case fieldDefinitionChanged:
				l.fieldDefinitionChanged( e );
				break;
		}
	}

	/**
	 * Listeners added or removed during this call do not change who receives it, because the base
	 * class iterates the list it read at the start.
	 */
	public void fireRowDefinitionAdded( NeContentsDefinitionEvent evt )
	{
		fireEvent( evt, rowDefinitionAdded );
	}

	public void fireRowDefinitionRemoved( NeContentsDefinitionEvent evt )
	{
		fireEvent( evt, rowDefinitionRemoved );
	}

	public void fireRowDefinitionChanged( NeContentsDefinitionEvent evt )
	{
		fireEvent( evt, rowDefinitionChanged );
	}

	public void fireFieldDefinitionAdded( NeContentsDefinitionEvent evt )
	{
		fireEvent( evt, fieldDefinitionAdded );
	}

	public void fireFieldDefinitionRemoved( NeContentsDefinitionEvent evt )
	{
		fireEvent( evt, fieldDefinitionRemoved );
	}

	public void fireFieldDefinitionChanged( NeContentsDefinitionEvent evt )
	{
		fireEvent( evt, fieldDefinitionChanged );
	}
}
