/*
 * Static string helpers for formatting a calendar date as year-month-day and for splitting locale
 * strings such as "de_DE" into language and country parts. The private constructor prevents
 * instantiation. The main method runs the locale helpers on "de" and prints the result.
 */
package de.belreto.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Format {

    private Format() {
        // do nothing
    }

    public static String breakIntoLines (String lines, int breakAt) {
    	return "";
    }
    
    public static String Date2ISOString (GregorianCalendar date) {
    	String value = fillupLeadingZeros(Integer.toString(date.get(Calendar.YEAR)), 4);
    	// Calendar.MONTH counts from 0, so 1 is added to get January as 01.
    	value += "-" + fillupLeadingZeros(Integer.toString(date.get(Calendar.MONTH)+1), 2);
    	value += "-" + fillupLeadingZeros(Integer.toString(date.get(Calendar.DAY_OF_MONTH)), 2);
    	return value;
    }

    private static String fillupLeadingZeros (String text, int digits) {
    	String value = text;
    	// Pads on the left to the given width, e.g. "987" at 4 becomes "0987"; longer text is left
    	// unchanged.
    	while (value.length() < digits)
    		value = "0" + value;
    	return value;
    }
    
    public static String getCountry(String val) {
    	// "de_DE" yields "DE"; text without an underscore yields an empty string.
    	if (!val.contains("_")) return "";
    	return val.split("_")[1];
    }

    public static String getLanguage(String val) {
    	// "de_DE" yields "de"; text without an underscore is returned whole.
    	if (!val.contains("_")) return val;
    	return val.split("_")[0];
    }
    
    public static void main (String args[]) {
    	String test = "de";
    	System.out.println(Format.getLanguage(test)+" "+Format.getCountry(test));
    }
}
