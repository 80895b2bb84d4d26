/*
 * Keeps NeComponentAvailableListener registrations for a component and passes each availability
 * event, built by the caller, to them in registration order.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIComponentAvailableSource;

import java.util.EventObject;

/**
 * Announces the availability of its source component to the registered listeners.
 */
public class NeComponentAvailableSupport extends NeEventSupportBase implements NeIComponentAvailableSource
{
	public NeComponentAvailableSupport( Object component )
	{
		super( component );
	}

	public void addNeComponentAvailableListener( NeComponentAvailableListener l )
	{
		addListener( l );
	}

	public void removeNeComponentAvailableListener( NeComponentAvailableListener l )
	{
		removeListener( l );
	}

	/**
	 * @return the component this support speaks for
	 */
	public Object getComponent()
	{
		return getSource();
	}

	/**
	 * The event code is ignored, so fireEvent with or without a code reaches componentAvailable.
	 */
	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		( (NeComponentAvailableListener)listener ).componentAvailable( (NeComponentAvailableEvent)evt );
	}

	public void fireNeComponentAvailable( NeComponentAvailableEvent evt )
	{
		// The caller's event is passed on unchanged, so its source need not be this component.
		fireEvent( evt );
	}
}
