/*
 * Abstract base for event handlers: subclasses supply init, doStart, handleEvent and doEnd, where
 * handleEvent turns an Event into a Result or throws EventException.
 */
package de.belreto.pow.control.util;

import de.belreto.pow.control.exception.EventException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Category;

public abstract class Handler {

	static Category log = Category.getInstance(Handler.class.getName());

    public abstract void init();

	public abstract void doStart();

    public abstract Result handleEvent(Event e) throws EventException;

	public abstract void doEnd();

    /**
     * Accepts null and logs a failed close as a warning without rethrowing, so callers can use it
     * in finally blocks.
     */
    protected void closeConnection(Connection con) {
		try {
			// close connection
			if (con != null) {
				con.close();
			}
		} catch (SQLException se) 	{
			log.warn("Cannot close connection");
		}
	}
}
