package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified about the entities and entity sets of the entity set it is registered for.
 */
public interface NeAppDataEventListener extends EventListener
{
	public void entityCreated( NeAppDataEvent evt );

	public void entityDeleted( NeAppDataEvent evt );

	/**
	 * getAttributNameOfChange names the changed attribute.
	 */
	public void entityChanged( NeAppDataEvent evt );

	public void entitySetCreated( NeAppDataEvent evt );

	public void entitySetDeleted( NeAppDataEvent evt );

	public void entitySetChanged( NeAppDataEvent evt );
}
