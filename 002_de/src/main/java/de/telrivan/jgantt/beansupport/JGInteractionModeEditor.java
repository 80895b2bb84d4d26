/*
 * Edits an int interaction mode with three named values: 1 "select nodes", 2 "create node" and 3
 * "drag&drop". Each is mapped to a JGantt INTERACTION constant for generated code.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

public class JGInteractionModeEditor extends PropertyEditorSupport {

    int value;


    public void setValue(Object val) {
	// Stores any int; a null or non-Integer value throws from the cast.
	value = ((Integer)val).intValue();
	firePropertyChange();
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
	// Names match ignoring case; outside legacy layout a match fires and returns, while unknown
	// text throws IllegalArgumentException and leaves value unchanged.
	if (text.equalsIgnoreCase("select nodes")) {
	    value = 1;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("create node")) {
	    value = 2;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	if (text.equalsIgnoreCase("drag&drop")) {
	    value = 3;
			if (!JGCustomizerPanelBase.legacyLayout) {
				firePropertyChange();
						return;
			}
	}
	throw (new IllegalArgumentException());
    }
    
    public Object getValue() {
	return (new Integer(value));
    }
    
    public String getAsText() {
	// Unknown numbers, including the field's initial 0, display as "select nodes" but give an
	// empty initialization string.
	switch (value) {
	case 1 : 
	    return ("select nodes");
	case 2 : 
	    return ("create node");
	case 3 :
	    return ("drag&drop");
	default :
	    return ("select nodes");
	}
    }
    
    public String[] getTags() {
	return (new String [] {"select nodes", "create node", "drag&drop"});
    }
    
    public String getJavaInitializationString() {
	switch (value) {
	case 1 : 
	    // These constants are written without a package, so generated code resolves JGantt through
	    // its own imports.
	    return ("JGantt.INTERACTION_SELECT_NODES");
	case 2 : 
	    return ("JGantt.INTERACTION_CREATE_NODE");
	case 3 :
	    return ("JGantt.INTERACTION_DRAGDROP_NODE");
	default :
	    return ("");
	}
		
    }
    
}
