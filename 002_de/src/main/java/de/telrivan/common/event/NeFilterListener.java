package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified when a filter source gets another filter or its filter changes.
 */
public interface NeFilterListener extends EventListener
{
	public void filterChanged( NeFilterEvent evt );

	public void filterAssigned( NeFilterEvent evt );
}
