/*
 * Default bundle giving English unit words for value-reference keys; ResourceBundle lookup falls
 * back to it when a locale-specific bundle lacks a key.
 */
package de.telrivan.common.beanbase;

import java.util.ListResourceBundle;

/**
 * NeValueReferenceRes provides mnemonics for value references.
 *
 */
public class NeValueReferenceRes extends ListResourceBundle { 

	/**
	 * Each row is a key and its text; keys must match the German bundle's for per-locale lookup.
	 */
	static final Object contents[][] = new String[][] { 
	    { "NE_VR_Seconds",         "seconds" },
	    { "NE_VR_Minutes",         "minutes" },
	    { "NE_VR_Hours",           "hours" },
	    { "NE_VR_Days",            "days" },
	    { "NE_VR_Percent",         "per cent" },
	};

	public Object[][] getContents() {	       
	       return contents;
    }
}
