/*
 * Extends FatalException, so it stays unchecked and callers need not catch it.
 */
package de.belreto.pow.control.exception;

public class UnsupportedVersionException extends FatalException {
	public UnsupportedVersionException() {
		super();
	}
	
	public UnsupportedVersionException(String msg) {
		super(msg);
	}
}
