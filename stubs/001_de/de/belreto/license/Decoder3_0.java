/*
 * Stand-in for the maker's licence signature check of licence version 3.0
 * (de.belreto.license.Decoder3_0), which no registry serves. It always refuses: no signature is
 * ever accepted.
 */
package de.belreto.license;

public class Decoder3_0 {

	/**
	 * @return always false
	 */
	public static boolean isSignatureOk(byte[] data, String signature) {
		return false;
	}
}
