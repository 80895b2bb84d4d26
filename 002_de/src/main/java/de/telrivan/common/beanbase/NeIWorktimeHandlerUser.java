package de.telrivan.common.beanbase;

/**
 * A user of <code>NeWorktimeHandler</code>: it is asked for the moving direction before the
 * worktime handler shifts a date to the nearest working time.
 */
public interface NeIWorktimeHandlerUser {

	void determineMovingDirection();
}
