package de.telrivan.common.event;

/**
 * Does not extend EventListener; NeScheduleAdapter supplies empty implementations of both methods.
 */
public interface NeScheduleListener
{
	/**
	 * Inform listeners that an operation is about to start.
	 * @param evt event contains start and end time.
	 */
	public void scheduleStart( NeScheduleEvent evt );
	/**
	 * Inform listeners that an operation is finished.
	 * @param evt event contains start and end time.
	 */
	public void scheduleEnd( NeScheduleEvent evt );
}
