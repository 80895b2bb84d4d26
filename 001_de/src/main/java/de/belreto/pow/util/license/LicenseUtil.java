/*
 * Tracks a time-limited trial in the user's Java Preferences. The install time in milliseconds is
 * written on first use and then read to count whole days elapsed; getDaysExpired subtracts the 30
 * trial days, so a positive result means expired. A separate first-start flag is read and set in
 * one call and cleared again with removeFirstStartFlag. Reading the trial days writes and flushes
 * preferences as a side effect.
 */
package de.belreto.pow.util.license;

import java.util.Date;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class LicenseUtil {

    private static final long TEST_DAYS = 30;
    private static final String TEST_KEY = "apv_setting_40";
    private static final String FIRST_START = "apv_setting_40_start";
    /**
     * Sentinel returned by getLong when a key is absent.
     */
    private static final long DEFAULT_KEY = -815;

    public static boolean isFirstStart() {
        Preferences myPrefs = Preferences.userRoot();
        // The flag is set right after reading, so only the first call until removeFirstStartFlag
        // returns true.
        long value = myPrefs.getLong(FIRST_START, DEFAULT_KEY);
        myPrefs.putLong(FIRST_START, 1);
        return ( value == DEFAULT_KEY );
    }

    public static void removeFirstStartFlag() {
        Preferences myPrefs = Preferences.userRoot();
        myPrefs.remove(FIRST_START);
    }

    // stores the installation time on the first call
    private static boolean canSetKeyIfItDoesNotExist() {
        Preferences myPrefs = Preferences.userRoot();
        long keyValue = myPrefs.getLong(TEST_KEY, DEFAULT_KEY);
        if( keyValue == DEFAULT_KEY ) {
            // Records the current time as the install time.
            myPrefs.putLong(TEST_KEY, ( new java.util.Date().getTime() ));
            System.out.println("create key=" + myPrefs.getLong(TEST_KEY, DEFAULT_KEY));
        }
        try {
            myPrefs.flush();
            return true;
        } catch( BackingStoreException bex ) {
        	// A failed flush makes getDaysAfterInstallation report 0 days, so getDaysExpired gives
        	// -30.
        	return false;
        }
    }

    /**
     * Overwrites the stored install time directly.
     */
    public static void setTestKey(long key) {
        Preferences myPrefs = Preferences.userRoot();
        myPrefs.putLong(TEST_KEY, key);
    }

    private static long getDaysAfterInstallation() {
    	final long MILLISECONDS_PER_DAY = 86400000l;
        if (!canSetKeyIfItDoesNotExist()) {
			return 0;
		}
        Preferences myPrefs = Preferences.userRoot();
        long milliseconds = myPrefs.getLong(TEST_KEY, DEFAULT_KEY);
        long millisecondsSinceInstallation = ( new java.util.Date().getTime() - milliseconds );
        // Integer division drops partial days, e.g. 45.9 days elapsed gives 45, and getDaysExpired
        // then gives 15.
        return (millisecondsSinceInstallation / MILLISECONDS_PER_DAY);
    }

    public static long getDaysExpired() {
        return ( getDaysAfterInstallation() - TEST_DAYS );
    }
}
