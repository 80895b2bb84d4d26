/*
 * Implements every method of NeObjectChangeListener with an empty body, so an event passes through
 * without effect: the methods that declare NeVetoException throw nothing, and the others ignore
 * the event.
 */
package de.telrivan.common.event;

/**
 * Empty implementations, so a subclass overrides only the notifications it needs and vetoes
 * nothing else.
 */
public class NeObjectChangeAdapter implements NeObjectChangeListener
{
	public void onObjectDelete( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}

	public void objectDeleted( NeObjectChangeEvent evt )
	{
	}

	public void onObjectCreate( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}

	public void objectCreated( NeObjectChangeEvent evt )
	{
	}

	public void onObjectModify( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}

	public void objectModified( NeObjectChangeEvent evt )
	{
	}

	public void onObjectSelectionModify( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}

	public void objectSelectionModified( NeObjectChangeEvent evt )
	{
	}

	/**
	 * Unlike the create, delete, modify and selection methods, onPhantomModify has no matching
	 * after-the-fact method here.
	 */
	public void onPhantomModify( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}

	/**
	 * The two prepare methods also declare NeVetoException and let the event pass here.
	 */
	public void prepareModifyInteraction( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}

	public void prepareCreateInteraction( NeObjectChangeEvent evt ) throws NeVetoException
	{
	}
}
