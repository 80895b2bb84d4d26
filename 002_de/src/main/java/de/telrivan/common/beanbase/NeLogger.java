/*
 * Passes diagnostic messages to one java.util.logging logger named "de.telrivan", always at info
 * level.
 */
package de.telrivan.common.beanbase;

import java.util.logging.Logger;

/**
 * Diagnostic log of the library.
 */
public class NeLogger {

	private static final Logger logger = Logger.getLogger("de.telrivan");

	public static void log(String message) {
		logger.info(message);
	}
}
