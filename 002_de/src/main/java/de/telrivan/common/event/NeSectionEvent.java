/*
 * Holds one change to the section at index, with old and new values as plain Objects, set only by
 * the constructor. Their types depend on which NeSectionSupport fire method built the event.
 */
package de.telrivan.common.event;

import java.util.EventObject;

public class NeSectionEvent extends EventObject {
    private int index;
    private Object oldValue;
    private Object newValue;   
    
    public NeSectionEvent(Object source, int index, Object oldValue, Object newValue) {
        super(source);
        this.index = index;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
    
    public Object getNewValue() {
        return newValue;
    }
    
    public Object getOldValue() {
        return oldValue;
    }
    
    public int getIndex() {
        return index;
    }
}
