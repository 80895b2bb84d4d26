package de.telrivan.common.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * Base of the event support classes: keeps the listener list of one event source and hands each
 * fired event to dispatchEvent or dispatchVetoableEvent, which the subclasses implement to call
 * the listener method that the event code names.
 */
public abstract class NeEventSupportBase
{
	/**
	 * Flow flags that the dispatchers read; both stay false, so every case of a dispatcher ends
	 * with its own listener method.
	 */
	public static boolean alternateFlow;
	public static boolean fallThrough;

	private Object source;

	/**
	 * Copy-on-write list, so a firing loop keeps iterating its own snapshot.
	 */
	private transient Vector listeners;

	/**
	 * constructor
	 * @param source the object the events are fired for
	 */
	public NeEventSupportBase( Object source )
	{
		this.source = source;
	}

	/**
	 * @return the object the events are fired for
	 */
	public Object getSource()
	{
		return source;
	}

	/**
	 * @return the object the events are fired for
	 */
	public Object getEventSource()
	{
		return source;
	}

	/**
	 * @return true if a listener equal to the source may receive its own events
	 */
	public boolean getAllowFiringEventsToSource()
	{
		return true;
	}

	/**
	 * @return true if at least one listener is registered
	 */
	public boolean hasListeners()
	{
		Vector v = listeners;
		return v != null && !v.isEmpty();
	}

	/**
	 * @return a copy of the listener list, or null if no listener was ever added
	 */
	protected synchronized Vector cloneListeners()
	{
		return listeners == null ? null : (Vector)listeners.clone();
	}

	/**
	 * add a listener; a listener that is already registered is not added twice.
	 * @param listener the listener
	 */
	public synchronized void addListener( Object listener )
	{
		Vector v = listeners == null ? new Vector( 2 ) : (Vector)listeners.clone();
		if ( listener != null && !v.contains( listener ) )
		{
			v.addElement( listener );
			listeners = v;
		}
	}

	/**
	 * remove a listener
	 * @param listener the listener
	 */
	public synchronized void removeListener( Object listener )
	{
		if ( listeners != null && listeners.contains( listener ) )
		{
			Vector v = (Vector)listeners.clone();
			v.removeElement( listener );
			listeners = v;
		}
	}

	/**
	 * fire an event without an event code
	 * @param evt the event
	 */
	public void fireEvent( EventObject evt )
	{
		fireEvent( evt, 0 );
	}

	/**
	 * hand the event to every listener in the order of registration
	 * @param evt the event
	 * @param code event code, passed on to dispatchEvent
	 */
	public void fireEvent( EventObject evt, int code )
	{
		Vector v = listeners;
		if ( v == null )
		{
			return;
		}
		for ( int i = 0, n = v.size(); i < n; i++ )
		{
			Object l = v.elementAt( i );
			if ( getAllowFiringEventsToSource() || l != getSource() )
			{
				dispatchEvent( l, evt, code );
			}
		}
	}

	/**
	 * hand the event to the listeners until one of them vetoes.
	 * @param evt the event
	 * @param code event code, passed on to dispatchVetoableEvent
	 * @throws NeVetoException the veto of a listener; the listeners after it are not called
	 */
	public void fireVetoableEvent( EventObject evt, int code ) throws NeVetoException
	{
		Vector v = listeners;
		if ( v == null )
		{
			return;
		}
		for ( int i = 0, n = v.size(); i < n; i++ )
		{
			Object l = v.elementAt( i );
			if ( getAllowFiringEventsToSource() || l != getSource() )
			{
				dispatchVetoableEvent( l, evt, code );
			}
		}
	}

	/**
	 * call the listener method that belongs to the event code
	 * @param listener listener to be notified
	 * @param evt event
	 * @param code event code
	 */
	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
	}

	/**
	 * call the vetoable listener method that belongs to the event code
	 * @param listener listener to be notified
	 * @param evt event
	 * @param code event code
	 * @throws NeVetoException if the listener vetoes
	 */
	protected void dispatchVetoableEvent( Object listener, EventObject evt, int code )
		throws NeVetoException
	{
	}
}
