/*
 * Checked XMLException subtype that always carries a message, for element-level XML errors.
 */
package de.belreto.pow.control.exception;

public class XMLElementException extends XMLException {
	public XMLElementException(String message) {
		super(message);
	}
}
