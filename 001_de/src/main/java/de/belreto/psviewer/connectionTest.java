/*
 * Empty program entry point; running it does nothing and exits.
 */
package de.belreto.psviewer;

public class connectionTest {

	public static void main(final String[] args) {
	}

}
