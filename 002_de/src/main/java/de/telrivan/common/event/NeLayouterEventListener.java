package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified about the structure changes of a layouter.
 */
public interface NeLayouterEventListener extends EventListener
{
	public void entityInserted( NeLayouterEvent evt );

	public void layouterGroupCreated( NeLayouterEvent evt );

	public void layouterGroupDeleted( NeLayouterEvent evt );

	public void layoutChanged( NeLayouterEvent evt );
}
