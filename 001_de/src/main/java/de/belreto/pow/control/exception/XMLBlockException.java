/*
 * Checked XMLException subtype that always carries a message, for block-level XML errors.
 */
package de.belreto.pow.control.exception;

public class XMLBlockException extends XMLException {
	public XMLBlockException(String message) {
		super(message);
	}
}
