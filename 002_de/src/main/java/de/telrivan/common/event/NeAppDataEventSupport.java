package de.telrivan.common.event;

import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Vector;

/**
 * Fires the events of the application data. Listeners register for one entity set by name and
 * hear about that set and its entities; a listener registered for "" (or null) hears about all
 * sets.
 */
public class NeAppDataEventSupport extends NeEventSupportBase
{
	// event codes
	public static final int entityCreated = 1;
	public static final int entityDeleted = 2;
	public static final int entityChanged = 3;
	public static final int entitySetCreated = 4;
	public static final int entitySetDeleted = 5;
	public static final int entitySetChanged = 6;

	/**
	 * entity set name to its copy-on-write listener list
	 */
	private HashMap listenersBySet = new HashMap();
	private boolean onlyLastListener;
	private Object lastListener;

	/**
	 * constructor
	 * @param source the application data
	 */
	public NeAppDataEventSupport( Object source )
	{
		super( source );
	}

	private static String key( String entitySetName )
	{
		return entitySetName == null ? "" : entitySetName;
	}

	/**
	 * add a listener for the given entity set
	 * @param listener the listener
	 * @param entitySetName name of the entity set, "" for all sets
	 */
	public synchronized void addAppDataEventListener( NeAppDataEventListener listener, String entitySetName )
	{
		Vector old = (Vector)listenersBySet.get( key( entitySetName ) );
		Vector v = old == null ? new Vector( 2 ) : (Vector)old.clone();
		if ( listener != null && !v.contains( listener ) )
		{
			v.addElement( listener );
			listenersBySet.put( key( entitySetName ), v );
		}
		lastListener = listener;
	}

	/**
	 * remove a listener from the given entity set
	 * @param listener the listener
	 * @param entitySetName name of the entity set it was added for
	 */
	public synchronized void removeAppDataEventListener( NeAppDataEventListener listener, String entitySetName )
	{
		Vector old = (Vector)listenersBySet.get( key( entitySetName ) );
		if ( old != null && old.contains( listener ) )
		{
			Vector v = (Vector)old.clone();
			v.removeElement( listener );
			listenersBySet.put( key( entitySetName ), v );
		}
	}

	/**
	 * while set, events reach only the listener that was added last.
	 * @param only true to restrict the events to the last added listener
	 */
	public synchronized void onlyLastListenerEvents( boolean only )
	{
		onlyLastListener = only;
	}

	/**
	 * hand the event to the listeners of the entity set and to those of all sets
	 */
	private void fire( NeIEntitySet set, EventObject evt, int code )
	{
		Vector targets = new Vector();
		synchronized ( this )
		{
			Vector forSet = set == null ? null : (Vector)listenersBySet.get( key( set.getName() ) );
			Vector forAll = (Vector)listenersBySet.get( "" );
			if ( forSet != null )
			{
				targets.addAll( forSet );
			}
			if ( forAll != null && forAll != forSet )
			{
				for ( int i = 0; i < forAll.size(); i++ )
				{
					if ( !targets.contains( forAll.elementAt( i ) ) )
					{
						targets.addElement( forAll.elementAt( i ) );
					}
				}
			}
			if ( onlyLastListener )
			{
				boolean last = targets.contains( lastListener );
				targets.clear();
				if ( last )
				{
					targets.addElement( lastListener );
				}
			}
		}
		for ( int i = 0, n = targets.size(); i < n; i++ )
		{
			Object l = targets.elementAt( i );
			if ( getAllowFiringEventsToSource() || l != getSource() )
			{
				dispatchEvent( l, evt, code );
			}
		}
	}

	protected void dispatchEvent( Object listener, EventObject evt, int code )
	{
		NeAppDataEventListener l = (NeAppDataEventListener)listener;
		NeAppDataEvent e = (NeAppDataEvent)evt;
		switch ( code )
		{
			case entityCreated:
				l.entityCreated( e );
				break;
			case entityDeleted:
				l.entityDeleted( e );
				break;
			case entityChanged:
				l.entityChanged( e );
				break;
			case entitySetCreated:
				l.entitySetCreated( e );
				break;
			case entitySetDeleted:
				l.entitySetDeleted( e );
				break;
			case entitySetChanged:
				l.entitySetChanged( e );
				break;
		}
	}

	public void fireEntityCreated( NeIEntity entity )
	{
		fire( entity.getEntitySet(), new NeAppDataEvent( getSource(), entityCreated, entity ), entityCreated );
	}

	public void fireEntityDeleted( NeIEntity entity )
	{
		fire( entity.getEntitySet(), new NeAppDataEvent( getSource(), entityDeleted, entity ), entityDeleted );
	}

	/**
	 * @param entity the changed entity
	 * @param attributeName the name of the changed attribute
	 */
	public void fireEntityChanged( NeIEntity entity, String attributeName )
	{
		fire( entity.getEntitySet(),
			new NeAppDataEvent( getSource(), entityChanged, entity, attributeName ), entityChanged );
	}

	public void fireEntitySetCreated( NeIEntitySet entitySet )
	{
		fire( entitySet, new NeAppDataEvent( getSource(), entitySetCreated, entitySet ), entitySetCreated );
	}

	public void fireEntitySetDeleted( NeIEntitySet entitySet )
	{
		fire( entitySet, new NeAppDataEvent( getSource(), entitySetDeleted, entitySet ), entitySetDeleted );
	}

	public void fireEntitySetChanged( NeIEntitySet entitySet )
	{
		fire( entitySet, new NeAppDataEvent( getSource(), entitySetChanged, entitySet ), entitySetChanged );
	}
}
