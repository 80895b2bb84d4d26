/*
 * Declares one callback that receives progress events, each carrying a message string and an
 * integer type.
 */
package de.telrivan.common.event;

import java.util.EventListener;

public interface NeProgressListener extends EventListener
{
	public void progressInfo( NeProgressEvent evt );
}
