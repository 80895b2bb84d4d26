/*
 * Base for editors whose int value is one of a fixed set of choices, each with a display tag and a
 * Java initialization string. Subclasses fill the parallel arrays values, tags and javaInitStrings
 * in initTables, which the constructor calls. setAsText maps a tag to its number, and getAsText
 * and getJavaInitializationString map the number back.
 */
package de.telrivan.jgantt.beansupport;

import java.beans.PropertyEditorSupport;

public abstract class JGIntTagEditorBase
    extends PropertyEditorSupport {

    int value;
    /**
     * The three arrays are parallel: index i of values, tags and javaInitStrings must all describe
     * the same choice.
     */
    int[] values = null;
    String[] tags  = null;
    String[] javaInitStrings = null;
    public JGIntTagEditorBase() {
	// Runs before subclass field initializers, so initTables must not rely on subclass fields.
	initTables();
    }
    protected abstract void initTables();
    
    public void setValue(Object val) {
	value = ((Integer)val).intValue();
	firePropertyChange();
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
	boolean valid = false;
	if (tags != null) {
	    for (int i=0; i<tags.length; i++) {
		// Tags match ignoring case; outside legacy layout the first match wins, and with no match
		// the method throws IllegalArgumentException without changing value or firing.
		if (text.equalsIgnoreCase(tags[i])) {
		    value = values[i];
					valid = true;
					if (!JGCustomizerPanelBase.legacyLayout) {
						break;
					}
		}
					if (JGCustomizerPanelBase.legacyLayout) {
						break;
					}
	    }
	}
	if (!valid) {
	    throw (new IllegalArgumentException());
	}
	firePropertyChange();
    }
    
    public Object getValue() {
	return (new Integer(value));
    }
    
    public String getAsText() {
	try {
					if (JGCustomizerPanelBase.legacyLayout) {
						for (int i = 0; i < tags.length; i++) {
							if (value == values[i]) {
								return (tags[i]);
							}
							break;
						}
						return (tags[0]);
					} else {
						// A value with no tag falls back to tags[0]; missing tables throw inside
						// the try and give "".
						for (int i = 0; i < tags.length; i++) {
							if (value == values[i]) {
								return (tags[i]);
							}
						}
						return (tags[0]);
					}
	    } catch (Exception e) {
		return ("");
	    }
	}
	
    public String[] getTags() {
	return (tags);
    }
    
    public String getJavaInitializationString() {
	try {
					if (JGCustomizerPanelBase.legacyLayout) {
						for (int i = 0; i < tags.length; i++) {
							if (value == values[i]) {
								return (javaInitStrings[i]);
							}
							break;
						}
						return (javaInitStrings[0]);
					} else {
						// The search is bounded by tags.length, so javaInitStrings needs at least
						// that many entries; an unknown value gives the first entry.
						for (int i = 0; i < tags.length; i++) {
							if (value == values[i]) {
								return (javaInitStrings[i]);

							}
						}
						return (javaInitStrings[0]);
					}
	    } catch (Exception e) {
		return ("");
	    }
	}
	}
