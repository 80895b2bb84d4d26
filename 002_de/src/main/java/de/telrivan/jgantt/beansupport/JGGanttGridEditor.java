/*
 * Edits an int grid mode with eight named values: -1 none, 0 auto, 3 hourly, 4 daily, 5 weekly, 6
 * monthly, 7 quarterly and 8 yearly. setAsText maps a name to its number, and getAsText and
 * getJavaInitializationString map the number back to a name or to a JGantt constant expression.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

public class JGGanttGridEditor extends PropertyEditorSupport {

    int gridMode;

    public void setValue(Object value) {
	// Stores any int, including one with no name; a null or non-Integer value throws from the
	// cast.
	gridMode = ((Integer)value).intValue();
	firePropertyChange();
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
	// Names match ignoring case, so "Hourly" works. Outside legacy layout, the first match fires a
	// change and returns; text matching no name throws IllegalArgumentException and leaves
	// gridMode as it was, and null text throws NullPointerException.
	if (text.equalsIgnoreCase("none")) {
	    gridMode = -1;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("auto")) {
	    gridMode = 0;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("hourly")) {
	    gridMode = 3;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("yearly")) {
	    gridMode = 8;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("quarterly")) {
	    gridMode = 7;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("monthly")) {
	    gridMode = 6;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("weekly")) {
	    gridMode = 5;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("daily")) {
	    gridMode = 4;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	throw (new IllegalArgumentException());
    }
    
    public Object getValue() {
	return (new Integer(gridMode));
    }
    
    public String getAsText() {
	// Numbers with no case, such as 1, 2 or 9, display as "none", while
	// getJavaInitializationString gives "" for them.
	switch (gridMode) {
	case -1 :
	    return("none");
	case 0 :
	    return("auto");
	case 3 :
	    return("hourly");
	case 4 :
	    return("daily");
	case 5 :
	    return("weekly");
	case 6 :
	    return("monthly");
	case 7 :
	    return("quarterly");
	case 8 :
	    return("yearly");
	}
	return ("none");
    }
    
    public String[] getTags() {
	// The tags are listed from coarse to fine, not in numeric order.
	return (new String [] {"none", "auto", "yearly", "quarterly", "monthly",
			       "weekly", "daily", "hourly"});
    }
    
    public String getJavaInitializationString() {
	switch (gridMode) {
	case -1 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_NONE");
	case 0 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_AUTO");
	case 3 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_HOURLY");
	case 4 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_DAYLY");
	case 5 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_WEEKLY");
	case 6 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_MONTHLY");
	case 7 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_QUARTERLY");
	case 8 :
	    return("de.telrivan.jgantt.JGantt.GANTT_GRID_YEARLY");
	}
	return ("");
    }
}
