/*
 * Declares conversions between an entity's attribute value and long or double numbers, where only
 * the long forms take a profile, plus the attribute's name and a dependency test.
 */
package de.telrivan.common.intface;

/**
 * Interface for conversions between different formats of values.
 */

public interface NeIValueReference {
    long getValueAsLong (NeIEntity ne, NeIProfile profile);
    double getValueAsDouble (NeIEntity ne);
    Object makeAttributeFromValue (long lValue, NeIEntity ne, NeIProfile profile);
    Object makeAttributeFromValue (double dbValue, NeIEntity ne);
    String getAttributeName ();
    boolean isDependentOnAttribute (String attributeName);

}
