/*
 * Static helpers that turn possibly null or empty values into usable ones: dates into epoch
 * milliseconds, strings into defaults or "", and numeric objects into a Long. No method throws on
 * null input.
 */
package de.belreto.util;

import java.util.Date;

public class Tests {


    public static long getWithDefault(java.util.Date date, long defaultValue){
        if (date == null) return defaultValue;
        return date.getTime();

    }

    public static String getWithDefault(String value, String defaultValue){
        // An empty string is treated the same as null and also gives the default.
        if ((value == null) || (value.length() == 0)) return defaultValue;
        return value;

    }
    public static String setNullToEmpty(String value){
        if (value == null) return "";
        return value;

    }

  private Tests() {
  }

    /**
     * Accepts Long or Double; a Double is cut toward zero, so 2.9 becomes 2. Null and any other
     * type give 0.
     */
    public static Long getWithNull(Object valueAsObject){
         Long value = null;

        if (valueAsObject instanceof Long) {
            value = (Long) valueAsObject;
        }

        if (valueAsObject instanceof Double) {
            value = ((Double) valueAsObject).longValue();
        }
        if (value == null)
            return new Long(0);

        return value;
    }

    /**
     * Returns a new java.util.Date with the same time, so a java.sql.Date argument comes back as a
     * plain java.util.Date and the caller gets its own copy.
     */
    public static java.util.Date getDateWithNull(java.util.Date valueAsObject){
         if (valueAsObject == null) return null;

        java.util.Date value = null;

        if ((valueAsObject instanceof java.util.Date) || (valueAsObject instanceof java.sql.Date)) {
           value = new java.util.Date(valueAsObject.getTime());
        }
        return value;
    }

    /**
     * Null gives 0, otherwise the epoch milliseconds of the date.
     */
    public static long getDateWithNullAsLong(java.util.Date valueAsObject){
         if (valueAsObject == null) return 0;

        java.util.Date value = null;

        if ((valueAsObject instanceof java.util.Date) || (valueAsObject instanceof java.sql.Date)) {
           return  valueAsObject.getTime();
        }
        return 0;
    }
}
