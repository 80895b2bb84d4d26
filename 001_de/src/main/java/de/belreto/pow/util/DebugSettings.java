/*
 * Exposes a static debug flag, false and never changed here, through a read-only accessor.
 */
package de.belreto.pow.util;

public class DebugSettings {
    private static boolean showConfigFileLocation = false;
    
    private DebugSettings() {
    }
    
    public static boolean showConfigFileLocation() {
        return showConfigFileLocation;
    }
}
