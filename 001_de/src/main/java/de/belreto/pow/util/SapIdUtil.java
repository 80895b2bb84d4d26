/*
 * Builds an id by joining network and activity codes with a single space.
 */
package de.belreto.pow.util;

public class SapIdUtil {

	private SapIdUtil() {
	}

	public static String makeId(String network_code, String activity_code) {
		return network_code + " " + activity_code;
	}
}
