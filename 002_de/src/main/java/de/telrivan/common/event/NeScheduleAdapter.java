/*
 * Implements both schedule callbacks with empty bodies, so a subclass can override just the one it
 * needs.
 */
package de.telrivan.common.event;

public class NeScheduleAdapter implements NeScheduleListener
{
	public void scheduleStart( NeScheduleEvent evt )
	{
	}
	public void scheduleEnd( NeScheduleEvent evt )
	{
	}
}
