/*
 * German bundle that ResourceBundle picks for German locales, holding German unit words under the
 * default bundle's keys.
 */
package de.telrivan.common.beanbase;

import java.util.ListResourceBundle;

/**
 * NeValueReferenceRes_de provides the German mnemonics for value references.
 *
 */
public class NeValueReferenceRes_de extends ListResourceBundle { 

	/**
	 * Every key here also exists in the default bundle, so none of these lookups falls back to
	 * English.
	 */
	static final Object contents[][] = new String[][] { 
	    { "NE_VR_Seconds", "Sekunden" },
	    { "NE_VR_Minutes", "Minuten" },
	    { "NE_VR_Hours", "Stunden" },
	    { "NE_VR_Days", "Tage" },
	    { "NE_VR_Percent", "Prozent" },
	};

	public Object[][] getContents() {	       
	       return contents;
    }
}
