/*
 * Stand-in for the maker's password encrypter for connection passwords
 * (de.belreto.license.EncryptUtil), which no registry serves. It hands the text back unchanged
 * both ways, so configuration.xml holds connection passwords as plain text.
 */
package de.belreto.license;

public class EncryptUtil {

	private static final EncryptUtil ENCRYPTER = new EncryptUtil();

	private EncryptUtil() {
	}

	public static EncryptUtil getEncrypter() {
		return ENCRYPTER;
	}

	public String encrypt(String text) {
		return text;
	}

	public String decrypt(String text) {
		return text;
	}
}
