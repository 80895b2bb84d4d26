/*
 * Checked exception, with or without a message, signalling failure while handling an event.
 */
package de.belreto.pow.control.exception;

public class EventException extends Exception {

    public EventException() {
        super();
    }

    public EventException(String msg) {
        super(msg);
    }
}
