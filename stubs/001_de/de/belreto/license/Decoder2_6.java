/*
 * Stand-in for the maker's licence signature check of licence version 2.6
 * (de.belreto.license.Decoder2_6), which no registry serves. It always refuses: no signature is
 * ever accepted.
 */
package de.belreto.license;

public class Decoder2_6 {

	/**
	 * @return always false
	 */
	public static boolean isSignatureOk(byte[] data, String signature) {
		return false;
	}
}
