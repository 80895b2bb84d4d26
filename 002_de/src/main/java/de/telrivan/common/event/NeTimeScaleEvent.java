/*
 * Carries a time scale change as an index with old and new values held as plain Objects. These are
 * set once by the constructor and exposed only through getters. EventObject rejects a null source
 * with IllegalArgumentException.
 */
package de.telrivan.common.event;

import java.util.EventObject;

public class NeTimeScaleEvent extends EventObject {
    
    private int index;
    
    private Object oldValue;
    
    private Object newValue;    
    
    public NeTimeScaleEvent(Object source, int index, Object oldValue, Object newValue) {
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
