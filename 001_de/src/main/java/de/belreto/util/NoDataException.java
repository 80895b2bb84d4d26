package de.belreto.util;

/**
 * Thrown by a DAO when the row asked for does not exist.
 */
public class NoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataException(String message) {
		super(message);
	}
}
