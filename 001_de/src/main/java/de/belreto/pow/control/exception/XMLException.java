/*
 * Checked base of the block, element and parse XML exceptions, with optional message.
 */
package de.belreto.pow.control.exception;

public class XMLException extends Exception {
	public XMLException(String message) {
		super(message);
	}
	
	public XMLException() {
		super();
	}
}
