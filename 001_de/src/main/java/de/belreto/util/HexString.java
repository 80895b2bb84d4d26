package de.belreto.util;

import java.nio.charset.StandardCharsets;

/**
 * Converts bytes to hexadecimal text (two upper-case digits a byte) and back.
 */
public class HexString {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * @param separator put between two bytes, e.g. "" or " "
	 */
	public static String bufferToHex(byte[] buffer, String separator) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < buffer.length; i++) {
			if (i > 0) {
				hex.append(separator);
			}
			hex.append(DIGITS[(buffer[i] >> 4) & 0x0F]).append(DIGITS[buffer[i] & 0x0F]);
		}
		return hex.toString();
	}

	/**
	 * Reads pairs of hex digits; anything else between the pairs (blanks, separators) is skipped.
	 */
	public static byte[] hexToBuffer(String hex) {
		byte[] buffer = new byte[hex.length() / 2];
		int count = 0;
		int high = -1;
		for (int i = 0; i < hex.length(); i++) {
			int digit = Character.digit(hex.charAt(i), 16);
			if (digit < 0) {
				continue;
			}
			if (high < 0) {
				high = digit;
			} else {
				buffer[count++] = (byte) ((high << 4) | digit);
				high = -1;
			}
		}
		byte[] result = new byte[count];
		System.arraycopy(buffer, 0, result, 0, count);
		return result;
	}

	/**
	 * The 16 hex digits of the value.
	 */
	public static String longToHex(long value) {
		byte[] buffer = new byte[8];
		for (int i = 7; i >= 0; i--) {
			buffer[i] = (byte) value;
			value >>>= 8;
		}
		return bufferToHex(buffer, "");
	}

	/**
	 * The text whose ISO-8859-1 bytes the hex digits give.
	 */
	public static String hexToString(String hex) {
		return new String(hexToBuffer(hex), StandardCharsets.ISO_8859_1);
	}
}
