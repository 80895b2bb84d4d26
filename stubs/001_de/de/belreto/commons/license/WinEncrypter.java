/*
 * Stand-in for the maker's licence encrypter (de.belreto.commons.license.WinEncrypter), which no
 * registry serves. It decrypts nothing: decrypt always refuses with null, so no licence or renewal
 * file ever passes; encrypt hands its input back unchanged, which Location.decrypt then reads as
 * plain text.
 */
package de.belreto.commons.license;

public class WinEncrypter {

	private static final WinEncrypter ENCRYPTER = new WinEncrypter();

	private WinEncrypter() {
	}

	public static WinEncrypter getEncrypter5() {
		return ENCRYPTER;
	}

	public static WinEncrypter getEncrypter6() {
		return ENCRYPTER;
	}

	public String encrypt(String text) {
		return text;
	}

	/**
	 * @return always null: the data cannot be decrypted
	 */
	public String decrypt(String text) {
		return null;
	}
}
