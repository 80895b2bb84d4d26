package de.telrivan.common.event;

import de.telrivan.common.intface.NeIComponentNeededSource;

import java.util.EventObject;

/**
 * Sends the requests of its source for components of a type to the registered listeners.
 */
public class NeComponentNeededSupport extends NeEventSupportBase implements NeIComponentNeededSource
{
	public NeComponentNeededSupport( Object source )
	{
		super( source );
	}

	public void addNeComponentNeededListener( NeComponentNeededListener l )
	{
		addListener( l );
	}

	public void removeNeComponentNeededListener( NeComponentNeededListener l )
	{
		removeListener( l );
	}

	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		( (NeComponentNeededListener)listener ).componentNeeded( (NeComponentNeededEvent)evt );
	}

	/**
	 * @param type fully qualified name of the class or interface needed
	 */
	public void fireNeComponentNeeded( String type )
	{
		fireNeComponentNeeded( new NeComponentNeededEvent( getSource(), type ) );
	}

	public void fireNeComponentNeeded( NeComponentNeededEvent evt )
	{
		fireEvent( evt );
	}
}
