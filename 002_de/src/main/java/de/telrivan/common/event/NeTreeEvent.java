/*
 * Records a tree change on one node object, with its old and new values. All three are plain
 * Objects fixed at construction and read only through getters.
 */
package de.telrivan.common.event;

import java.util.EventObject;

public class NeTreeEvent extends EventObject {
    private Object node;
    private Object oldValue;
    private Object newValue;
    
    public NeTreeEvent(Object source, Object node, Object oldValue, Object newValue) {
        super(source);
        this.node = node;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
    
    public Object getNewValue() {
        return newValue;
    }
    
    public Object getOldValue() {
        return oldValue;
    }
    
    public Object getNode() {
        return node;
    }
}
