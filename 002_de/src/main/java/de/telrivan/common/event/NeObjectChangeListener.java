package de.telrivan.common.event;

import java.util.EventListener;

/**
 * The on... and prepare... methods run before a change and may veto it by throwing
 * NeVetoException; NeObjectChangeSupport turns such a veto into a false return. The past-tense
 * methods run after the change and cannot veto.
 */
public interface NeObjectChangeListener extends EventListener
{
	/**
	 * deletes an object from some other object.
	 * this method is called before an object is deleted.
	 * @param evt object change event.
	 */
	public void onObjectDelete( NeObjectChangeEvent evt ) throws NeVetoException;

	/**
	 * deletes an object from some other object.
	 * this method is called after an object has been deleted.
	 * @param evt object change event.
	 */
	public void objectDeleted( NeObjectChangeEvent evt );


	/**
	 * creates an object in some other object
	 * this method is called when an object is about to be created.
	 * @param evt object change event.
	 */
	public void onObjectCreate( NeObjectChangeEvent evt ) throws NeVetoException;

	/**
	 * inform that an object has been created in the containing object.
	 * @param evt object change event.
	 */
	public void objectCreated( NeObjectChangeEvent evt );

	/**
	 * Inform the implementing object that an object is about to be modified.
	 * A veto might be thrown at this point in order to avoid the modification.
	 * @param evt The event which will be delivered to this listener.
	 */
	public void onObjectModify( NeObjectChangeEvent evt ) throws NeVetoException;

	/**
	 * Inform the implementing object that an object has been modified, therefore been changed.
	 * @param evt The event object which includes links to the old and new value.
	 */
	public void objectModified( NeObjectChangeEvent evt );

	/**
	 * inform that the selection of some object is about to change.
	 * @param evt event describing the selection change.
	 */
	public void onObjectSelectionModify( NeObjectChangeEvent evt ) throws NeVetoException;

	/**
	 * inform that the selection of some object has changed.
	 * @param evt event describing the selection change.
	 */
	public void objectSelectionModified( NeObjectChangeEvent evt );

	/**
	 * inform about changes occurring on phantom objects.
	 * @param evt event object describing the phantom change.
	 */
	public void onPhantomModify( NeObjectChangeEvent evt ) throws NeVetoException;

	/**
	 * tells that the view is prepared to modify a node or a link.
	 * @param evt event object (newValue equals null)
	 */
	public void prepareModifyInteraction( NeObjectChangeEvent evt )
		throws NeVetoException;

	/**
	 * tells that the view is prepared to create a node or a link.
	 * @param evt event object (newValue equals null)
	 */
	public void prepareCreateInteraction( NeObjectChangeEvent evt )
		throws NeVetoException;

};
