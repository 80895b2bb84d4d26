package de.telrivan.common.event;

import java.util.EventListener;

/**
 * Notified by a mouse observer about clicks, moves, exits and a mouse that stopped moving.
 */
public interface NeMouseObserverListener extends EventListener
{
	public void mouseStopped( NeMouseObserverEvent evt );

	public void mouseClickedLeft( NeMouseObserverEvent evt );

	public void mouseClickedRight( NeMouseObserverEvent evt );

	public void mouseMoved( NeMouseObserverEvent evt );

	public void mouseExited( NeMouseObserverEvent evt );
}
