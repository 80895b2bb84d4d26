/*
 * Routes field definition stripe events to NeFieldDefinitionStripeEventListener methods. Each fire
 * method passes the caller's event with one of four codes, and the base class hands it to
 * dispatchEvent for each listener in registration order.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIFieldDefinitionStripeEventSource;

import java.util.EventObject;

/**
 * Fires the events of a field definition stripe.
 */
public class NeFieldDefinitionStripeEventSupport extends NeEventSupportBase
	implements NeIFieldDefinitionStripeEventSource
{
	// event codes
	public static final int fieldDefinitionAdded = 1;
	public static final int fieldDefinitionRemoved = 2;
	public static final int fieldDefinitionChanged = 3;
	public static final int fieldDefinitionStripePropertyChanged = 4;

	public NeFieldDefinitionStripeEventSupport( Object source )
	{
		super( source );
	}

	public void addFieldDefinitionStripeEventListener( NeFieldDefinitionStripeEventListener l )
	{
		addListener( l );
	}

	public void removeFieldDefinitionStripeEventListener( NeFieldDefinitionStripeEventListener l )
	{
		removeListener( l );
	}

	/**
	 * Codes 1 to 4 match the listener methods; any other code, such as the 0 that fireEvent
	 * without a code sends, calls nothing, though both casts still run first.
	 */
	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		NeFieldDefinitionStripeEventListener l = (NeFieldDefinitionStripeEventListener)listener;
		NeFieldDefinitionStripeEvent e = (NeFieldDefinitionStripeEvent)evt;
		switch ( code )
		{
			case fieldDefinitionAdded:
				l.fieldDefinitionAdded( e );
				break;
			case fieldDefinitionRemoved:
				l.fieldDefinitionRemoved( e );
				break;
			case fieldDefinitionChanged:
				l.fieldDefinitionChanged( e );
				break;
			case fieldDefinitionStripePropertyChanged:
				l.fieldDefinitionStripePropertyChanged( e );
				break;
		}
	}

	public void fireFieldDefinitionAdded( NeFieldDefinitionStripeEvent evt )
	{
		fireEvent( evt, fieldDefinitionAdded );
	}

	public void fireFieldDefinitionRemoved( NeFieldDefinitionStripeEvent evt )
	{
		fireEvent( evt, fieldDefinitionRemoved );
	}

	public void fireFieldDefinitionChanged( NeFieldDefinitionStripeEvent evt )
	{
		fireEvent( evt, fieldDefinitionChanged );
	}

	/**
	 * Code values mean something only to this class's dispatchEvent; the same numbers name other
	 * events in the other support classes.
	 */
	public void fireFieldDefinitionStripePropertyChanged( NeFieldDefinitionStripeEvent evt )
	{
		fireEvent( evt, fieldDefinitionStripePropertyChanged );
	}
}
