package de.telrivan.common.event;

/**
 * Empty implementations, so a subclass overrides only the notifications it needs.
 */
public class NeAppDataAdapter implements NeAppDataEventListener
{
	public void entityCreated( NeAppDataEvent evt )
	{
	}

	public void entityDeleted( NeAppDataEvent evt )
	{
	}

	public void entityChanged( NeAppDataEvent evt )
	{
	}

	public void entitySetCreated( NeAppDataEvent evt )
	{
	}

	public void entitySetDeleted( NeAppDataEvent evt )
	{
	}

	public void entitySetChanged( NeAppDataEvent evt )
	{
	}
}
