/*
 * Checked XMLException subtype that always carries a message, for XML parse errors.
 */
package de.belreto.pow.control.exception;

public class XMLParseException extends XMLException {
	public XMLParseException(String message) {
		super(message);
	}
}
