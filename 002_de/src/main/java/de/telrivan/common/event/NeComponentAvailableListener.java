/*
 * Callback that NeComponentAvailableSupport calls for each fired availability event.
 */
package de.telrivan.common.event;

import java.util.EventListener;

public interface NeComponentAvailableListener extends EventListener
{
	public void componentAvailable( NeComponentAvailableEvent evt );
}
