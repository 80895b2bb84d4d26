/*
 * An empty class that declares no fields, constructors or methods.
 */
package de.belreto.util.ad;

public class TestAd {
}
