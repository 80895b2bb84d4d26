/*
 * Unchecked base exception, so methods may throw it without declaring it.
 */
package de.belreto.pow.control.exception;

public class FatalException extends RuntimeException {

	public FatalException() {
		super();
	}

	public FatalException(String msg) {
		super(msg);
	}
}
