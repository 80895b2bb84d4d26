/*
 * Describes a change of time scale type for the section at sectionIndex, with old and new values
 * held as plain Objects. Everything except the propagation id is fixed by the constructor.
 * setPropagationId can tag the event after it is built, and getPropagationId returns null until it
 * is called.
 */
package de.telrivan.common.event;

import java.util.EventObject;

public class NeTimeScaleTypeChangeEvent extends EventObject {
    
    private String timeScaleTypeName;
    private Object newValue;  
    private Object oldValue;      
    private Object propagationId;
    private int    sectionIndex;
    
    public NeTimeScaleTypeChangeEvent( Object source, Object oldValue, Object newValue, int sectionIndex) {
        super(source);
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.sectionIndex = sectionIndex;
    }
    
    public String getTimeScaleTypeName() {
        return timeScaleTypeName;
    }
    
    public Object getNewValue() {
        return newValue;
    }
    
    public Object getOldValue() {
        return oldValue;
    }

    public void setPropagationId(Object propagationId) {
        this.propagationId = propagationId;
    }
    
    public Object getPropagationId() {
        return propagationId;
    }
    
    public int getSectionIndex() {
        return sectionIndex;
    }
}
