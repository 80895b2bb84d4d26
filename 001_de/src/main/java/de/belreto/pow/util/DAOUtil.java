/*
 * Converts loosely typed values into Java primitives, String and Date, and maps booleans to and
 * from the text codes T and F. Each objectToX method returns a fixed default for null; a value of
 * another type is logged at fatal level and then still cast, so the cast throws
 * ClassCastException.
 */
package de.belreto.pow.util;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.log4j.Category;

/**
 * Hilfsmethoden zum Konvertieren von Objekten
 */
public class DAOUtil {

    /**
     * Its constant names are the stored codes: storeBoolean writes T or F and loadBoolean compares
     * against the same names, so the two round-trip.
     */
    private static enum DaoBoolean {
        T,
        F
    }

    static Category log = Category.getInstance(DAOUtil.class.getName());

	/**
	 * Example: null gives "", "abc" gives "abc", and an Integer 5 is logged and then fails the
	 * cast rather than being turned into text.
	 */
	public static String objectToString(Object obj) {
		if (obj == null)
			return "";
		else {
			if (!(obj instanceof String)) {
				log.fatal("objectToString - should be String but is " + obj.getClass().getName());
			}
			return (String) obj;
		}
	}
	
	public static long objectToLong(Object obj) {
		if (obj == null)
			return 0L;
		else {
			if (!(obj instanceof Long)) {
				log.fatal("objectToLong - should be Long but is " + obj.getClass().getName());
			}
			return (Long) obj;
		}
	}

	public static int objectToInteger(Object obj) {
		if (obj == null)
			return 0;
		else {
			if (!(obj instanceof Integer)) {
				log.fatal("objectToInteger - should be Integer but is " + obj.getClass().getName());
			}
			return (Integer) obj;
		}
	}

	public static double objectToBigDecimal(Object obj) {
		if (obj == null)
			return 0; 
		else {
			if (!(obj instanceof BigDecimal)) {
				log.fatal("objectToBigDecimal - should be Integer but is " + obj.getClass().getName());
			}
			return ((BigDecimal) obj).doubleValue();
		}
	}

	public static double objectToDouble(Object obj) {
		if (obj == null)
			return 0.0D;
		else {
			if (!(obj instanceof Double)) {
				log.fatal("objectToDouble - should be Double but is " + obj.getClass().getName());
			}
			return (Double) obj;
		}
	}

	public static boolean objectToBoolean(Object obj) {
		if (obj == null)
			return false;
		else {
			if (!(obj instanceof Boolean)) {
				log.fatal("objectToBoolean - should be Boolean but is " + obj.getClass().getName());
			}
			return (Boolean) obj;
		}
	}

    /**
     * Null maps to new Date(0), the epoch instant, rather than to null, so a missing value and
     * that instant give equal results.
     */
    public static Date objectToDate(Object obj) {
        if (obj == null)
            return new Date(0);
        else {
            if (!(obj instanceof Date)) {
                log.fatal("objectToDate - should be Date but is " + obj.getClass().getName());
            }
            return (Date) obj;
        }
    }


    public static boolean loadBoolean(String value) {
        if (value == null)
            return false;
        if (value.length() == 0)
            return false;
        // Only the exact, case-sensitive string T yields true; "t", "true", "F" and any other text
        // all end in false.
        if (value.equals(DaoBoolean.T.name()))
            return true;
        if (value.equals(DaoBoolean.F.name()))
            return false;
        return false;
    }


    public static String storeBoolean(boolean value) {
        if (value)
            return DaoBoolean.T.name();
        return DaoBoolean.F.name();
    }
	
	
}
