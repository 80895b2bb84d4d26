/*
 * Checked exception type whose only member is a public, mutable static counter.
 */
package de.telrivan.common.exception;

public class NeIllegalStateException extends Exception
{

	public static int count = 0;

}
