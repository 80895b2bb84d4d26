/*
 * Callback that receives each request for a component of a named type.
 */
package de.telrivan.common.event;

import java.util.EventListener;

public interface NeComponentNeededListener extends EventListener
{
	public void componentNeeded( NeComponentNeededEvent evt );
}
