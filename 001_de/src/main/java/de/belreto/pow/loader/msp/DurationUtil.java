/*
 * Declares a public class in this package with no members of its own.
 */
package de.belreto.pow.loader.msp;


public class DurationUtil {


}
