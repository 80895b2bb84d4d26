/*
 * Stand-in for the maker's licence signature check of licence version 4.0
 * (de.belreto.license.Decoder4_0), which no registry serves. It always refuses: no signature is
 * ever accepted.
 */
package de.belreto.license;

public class Decoder4_0 {

	/**
	 * @return always false
	 */
	public static boolean isSignatureOk(byte[] data, String signature) {
		return false;
	}
}
