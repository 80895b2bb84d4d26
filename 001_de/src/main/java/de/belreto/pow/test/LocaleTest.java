/*
 * Prints each locale the JVM offers, followed by its display name.
 */
package de.belreto.pow.test;

import java.util.Locale;

public class LocaleTest {

	public static void main(String[] args) {
		for (Locale t : Locale.getAvailableLocales()) {
			System.out.println(t + "             " + t.getDisplayName());
		}

	}

}
