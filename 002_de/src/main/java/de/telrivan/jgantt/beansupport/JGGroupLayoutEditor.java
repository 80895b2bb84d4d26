/*
 * Edits an int group row layout with three modes: 0 "multiple rows", 1 "single row" and 2
 * "optimized". Each mode is paired with a JGantt GROUP_ROWLAYOUT constant for generated code.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

public class JGGroupLayoutEditor extends PropertyEditorSupport {

    int layoutMode;

    public void setValue(Object value) {
	// Stores any int as it comes; a null or non-Integer value throws from the cast.
	layoutMode = ((Integer)value).intValue();
	firePropertyChange();
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
	// Names match ignoring case; outside legacy layout a match fires and returns, while unknown
	// text throws IllegalArgumentException and leaves layoutMode unchanged.
	if (text.equalsIgnoreCase("multiple rows")) {
	    layoutMode = 0;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("single row")) {
	    layoutMode = 1;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("optimized")) {
	    layoutMode = 2;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	throw (new IllegalArgumentException());
    }
    
    public Object getValue() {
	return (new Integer(layoutMode));
    }
    
    public String getAsText() {
	// Unlisted numbers display as "single row" but give an empty initialization string.
	switch (layoutMode) {
	case 0 :
	    return("multiple rows");
	case 1 :
	    return ("single row");
	case 2 : 
	    return ("optimized");
	}
	return ("single row");
    }
    public String[] getTags() {
	return (new String [] {"multiple rows", "single row", "optimized"});
    }
    public String getJavaInitializationString() {
	switch (layoutMode) {
	case 0 :
	    return("de.telrivan.jgantt.JGantt.GROUP_ROWLAYOUT_MULTIPLE");
	case 1  :
	    return("de.telrivan.jgantt.JGantt.GROUP_ROWLAYOUT_SINGLE");
	case 2 :
	    return("de.telrivan.jgantt.JGantt.GROUP_ROWLAYOUT_SINGLE_OPTIMIZED");
	}
	return ("");
    }
}
