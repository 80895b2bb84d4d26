package de.telrivan.common.event;

import de.telrivan.common.intface.NeIObjectChangeSource;

import java.util.EventObject;

/**
 * class that supports an implementation of the observer pattern
 * in order to notify observers about changes in object relations
 */
public class NeObjectChangeSupport extends
	NeEventSupportBase
	implements NeIObjectChangeSource
{
	// event codes
	public static final int onObjectCreate = 1;
	/**
	 * Codes 2, 4, 6 and 8 are handled by dispatchEvent and the rest by dispatchVetoableEvent. A
	 * code sent to the other dispatcher matches no case there and reaches no listener.
	 */
	public static final int objectCreated = 2;
	public static final int onObjectDelete = 3;
	public static final int objectDeleted = 4;
	public static final int onObjectModify = 5;
	public static final int objectModified = 6;
	public static final int onObjectSelectionModify = 7;
	public static final int objectSelectionModified = 8;
	public static final int onPhantomModify = 9;
	public static final int prepareModifyInteraction = 10;
	public static final int prepareCreateInteraction = 11;

	/**
	 * constructor
	 */
	public NeObjectChangeSupport( Object source )
	{
		super( source );
	}

	/**
	 * add an object change listener
	 * @param listener object change listener
	 */
	public void addObjectChangeListener( NeObjectChangeListener listener )
	{
		addListener( listener );
	}

	/**
	 * remove an object change listener
	 * @param listener object change listener
	 */
	public void removeObjectChangeListener( NeObjectChangeListener listener )
	{
		removeListener( listener );
	}

	/**
	 * dispatcher for standard events
	 * @param listener listener to be notified
	 * @param evt event to notify
	 * @param code event code
	 */
	protected void dispatchEvent(
		Object listener, EventObject evt, int code )
	{
		// with the alternate flow set, each case runs on into the following ones
		boolean alternate = NeEventSupportBase.alternateFlow;
		// There is no default case, so an unknown code notifies nothing.
		switch ( code )
		{
			case objectCreated:
				( (NeObjectChangeListener)listener ).objectCreated(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}

			case objectDeleted:
				( (NeObjectChangeListener)listener ).objectDeleted(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}
			case objectModified:
				( (NeObjectChangeListener)listener ).objectModified(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}
			case objectSelectionModified:
				( (NeObjectChangeListener)listener ).objectSelectionModified(
					(NeObjectChangeEvent)evt );
				break;

		}
	}

	/**
	 * dispatcher for vetoable events
	 * @param listener listener to be notified
	 * @param evt event object to notify the listener with
	 * @param code code which describes the event subject
	 */
	protected void dispatchVetoableEvent(
		Object listener, EventObject evt, int code )
		throws NeVetoException
	{
		// with the alternate flow set, each case runs on into the following ones
		boolean alternate = NeEventSupportBase.alternateFlow;
		// There is no default case here either, so an unknown code neither notifies anyone nor
		// vetoes.
		switch ( code )
		{
			case onObjectCreate:
				( (NeObjectChangeListener)listener ).onObjectCreate(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}

			case onObjectDelete:
				( (NeObjectChangeListener)listener ).onObjectDelete(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}
			case onObjectModify:
				( (NeObjectChangeListener)listener ).onObjectModify(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}
			case onObjectSelectionModify:
				( (NeObjectChangeListener)listener ).onObjectSelectionModify(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}
			case onPhantomModify:
				( (NeObjectChangeListener)listener ).onPhantomModify(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}

			case prepareModifyInteraction:
				( (NeObjectChangeListener)listener ).prepareModifyInteraction(
					(NeObjectChangeEvent)evt );
				if ( !alternate )
				{
					break;
				}
			case prepareCreateInteraction:
				( (NeObjectChangeListener)listener ).prepareCreateInteraction(
					(NeObjectChangeEvent)evt );
				break;
		}
	}

	/*N
		// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
		// !!!!!!!!!!!!!!!!! PUBLIC EVENT SECTION !!!!!!!!!!!!
		//!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
	*/

	/**
	 * This method is called, when the interactive editing of an object has been finished.
	 * It informs the listeners, that some attribute of an object has
	 * been modified and the modification is finished.
	 * @param evt object change event
	 */
	public void fireObjectModified( NeObjectChangeEvent evt )
	{
		fireEvent( evt, objectModified );
	}

	public void fireObjectModified( Object oldValue, Object newValue )
	{
		// The event source is always the source of this support object, not the caller.
		fireObjectModified(
			new NeObjectChangeEvent(
				getSource(),
				oldValue, newValue ) );
	}

	/**
	 * this method is called before an object is modified.
	 * @param evt object change event.
	 * @return false if a veto object threw a NeVetoException
	 */
	public boolean fireOnObjectModify( NeObjectChangeEvent evt )
	{
		// A veto becomes a false return, and the NeVetoException is not passed on to the caller.
		try
		{
			fireVetoableEvent( evt, onObjectModify );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}

	public boolean fireOnObjectModify( Object oldValue, Object newValue )
	{
		return fireOnObjectModify(
			new NeObjectChangeEvent(
				getSource(),
				oldValue, newValue ) );
	}

	/**
	 * called after an object has been removed successfully
	 * @param evt event containing references to the changed attribute. the new value
	 * of the modified attribute is null.
	 */
	public void fireObjectDeleted( NeObjectChangeEvent evt )
	{
		fireEvent( evt, objectDeleted );
	}

	public void fireObjectDeleted( Object obj )
	{
		// The deleted object goes into the old value and the new value is null, as
		// fireOnObjectDelete does.
		fireObjectDeleted(
			new NeObjectChangeEvent( getSource(), obj, null ) );
	}

	/**
	 * called before an object is to be removed
	 * @param evt event s.a.
	 */
	public boolean fireOnObjectDelete( NeObjectChangeEvent evt )
	{
		try
		{
			fireVetoableEvent( evt, onObjectDelete );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}

	public boolean fireOnObjectDelete( Object obj )
	{
		return fireOnObjectDelete(
			new NeObjectChangeEvent( getSource(), obj, null ) );
	}

	/**
	 * called when an object has been added successfully.
	 * @param evt event describing the creating.
	 */
	public void fireObjectCreated( NeObjectChangeEvent evt )
	{
		fireEvent( evt, objectCreated );
	}

	public void fireObjectCreated( Object obj )
	{
		// The created object goes into the old value here, while fireOnObjectCreate(Object) puts
		// it into the new value; listeners must read the side that matches the event.
		fireObjectCreated(
			new NeObjectChangeEvent( getSource(), obj, null ) );
	}

	/**
	 * called before an object is to be added.
	 * @param evt event s.a.
	 */
	public boolean fireOnObjectCreate( NeObjectChangeEvent evt )
	{
		try
		{
			fireVetoableEvent( evt, onObjectCreate );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}

	public boolean fireOnObjectCreate( Object oldValue, Object newValue )
	{
		return fireOnObjectCreate(
			new NeObjectChangeEvent(
				getSource(),
				oldValue, newValue ) );
	}

	public boolean fireOnObjectCreate( Object newValue )
	{
		// The old value is null, so listeners find the object to be created in the new value.
		return fireOnObjectCreate(
			new NeObjectChangeEvent(
				getSource(),
				null, newValue ) );
	}

	/**
	 * called after the selection of some object has changed.
	 * @param evt event describing the selection change.
	 */
	public void fireObjectSelectionModified( NeObjectChangeEvent evt )
	{
		fireEvent( evt, objectSelectionModified );
	}

	public void fireObjectSelectionModified( Object obj, boolean see )
	{
		// The object is the old value and the selection state, wrapped as a Boolean, is the new
		// value.
		fireObjectSelectionModified(
			new NeObjectChangeEvent(
				getSource(),
				obj, new Boolean( see ) ) );
	}

	/**
	 * called before the selection of some object is about to change.
	 * @param evt the operation is about to be performed if it survives the event and
	 * isn't vetoed.
	 */
	public boolean fireOnObjectSelectionModify( NeObjectChangeEvent evt )
	{
		try
		{
			fireVetoableEvent( evt, onObjectSelectionModify );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}

	public boolean fireOnObjectSelectionModify( Object obj, boolean see )
	{
		return fireOnObjectSelectionModify(
			new NeObjectChangeEvent(
				getSource(),
				obj, new Boolean( see ) ) );
	}

	/**
	 * informs the listeners about a modification in a phantom object.
	 * @param original the original object
	 * @param phantom the phantom object
	 * @param info object change info
	 */
	public boolean fireOnPhantomModify(
		Object original, Object phantom, NeObjectChangeInfo info )
	{
		// The phantom becomes the old value and the original the new value, the reverse of the
		// parameter order.
		NeObjectChangeEvent evt =
			new NeObjectChangeEvent(
				getSource(),
				phantom, original );
		// The info is attached before firing so that vetoing listeners can already read it.
		evt.setObjectChangeInfo( info );
		return fireOnPhantomModify( evt );
	}

	public boolean fireOnPhantomModify( NeObjectChangeEvent evt )
	{
		try
		{
			fireVetoableEvent( evt, onPhantomModify );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}

	/**
	 * call the listeners and tell them that the user started an edit procedure
	 * on an object.
	 * @param obj the object that is about to be modified.
	 * @param info contains the modification info.
	 * @return false if a veto object threw a NeVetoException
	 */
	public boolean firePrepareModifyInteraction(
		Object obj, NeObjectChangeInfo info )
	{
		NeObjectChangeEvent evt =
			new NeObjectChangeEvent(
				getSource(),
				obj, null );
		evt.setObjectChangeInfo( info );
		return firePrepareModifyInteraction( evt );
	}

	/**
	 * call the listeners and tell them that the user started an edit procedure
	 * on an object.
	 * @param evt object change event describing the event subject.
	 * @return false if a veto object threw a NeVetoException
	 */
	public boolean firePrepareModifyInteraction( NeObjectChangeEvent evt )
	{
		try
		{
			fireVetoableEvent( evt, prepareModifyInteraction );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}

	public boolean firePrepareCreateInteraction(
		Object container, NeObjectChangeInfo info )
	{
		NeObjectChangeEvent evt =
			new NeObjectChangeEvent(
				getSource(),
				container, null );
		evt.setObjectChangeInfo( info );
		return firePrepareCreateInteraction( evt );
	}

	/**
	 * inform that something is about to be created, but the create process hasn't
	 * started, yet.
	 * @param evt event describing the event subject.
	 * @return false if a veto was thrown by some veto object.
	 */
	public boolean firePrepareCreateInteraction( NeObjectChangeEvent evt )
	{
		try
		{
			fireVetoableEvent( evt, prepareCreateInteraction );
		}
		catch ( NeVetoException nve )
		{
			return false;
		}
		return true;
	}


};
