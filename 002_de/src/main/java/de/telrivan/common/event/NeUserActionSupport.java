/*
 * Delivers user action events through the vetoable path. fireVetoableEvent receives the event and
 * an id, and dispatchVetoableEvent casts each listener to NeUserActionListener and calls the
 * callback for that id, letting NeVetoException propagate. The fire methods turn a veto into a
 * false return. Their Action and AbstractButton overloads build an event with no target or
 * ActionEvent.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIUserActionSource;

import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class NeUserActionSupport extends NeEventSupportBase implements NeIUserActionSource {
    public static final int onUserAction = 1;
    public static final int onUserActionTriggerShow = 2;
    
    public NeUserActionSupport(Object source) {
        super(source);
    }
    
    public void addUserActionListener( NeUserActionListener uaListener) {
        addListener(uaListener);
    }
    
    public void removeUserActionListener( NeUserActionListener uaListener) {
        removeListener(uaListener);
    }
    
    protected void dispatchVetoableEvent( Object ih, EventObject evt, int eventId)
    throws NeVetoException {
        // With fallThrough set, onUserAction (1) also calls onUserActionTriggerShow, unless the
        // first call throws a veto, which skips the second. Other ids call nothing.
        switch (eventId) {
        case onUserAction :
            ((NeUserActionListener)ih).onUserAction((NeUserActionEvent)evt);
            if (!fallThrough) {
                return;
            }
        case onUserActionTriggerShow :
            ((NeUserActionListener)ih).onUserActionTriggerShow((NeUserActionEvent)evt);
            return;
        }}
    
    /**
     * True means no NeVetoException reached this method. A veto gives false, while unchecked
     * exceptions still propagate to the caller.
     */
    public boolean fireOnUserAction( NeUserActionEvent uae) {
        try {
            fireVetoableEvent(uae, onUserAction);
            return true;
        } catch (NeVetoException neve) {
            return false;
        }
    }
    
    public boolean fireOnUserAction( Action a, AbstractButton b) {
        return fireOnUserAction(new NeUserActionEvent(getEventSource(), a, b));
    }
    
    public boolean fireOnUserActionTriggerShow( NeUserActionEvent uae) {
        try {
            fireVetoableEvent(uae, onUserActionTriggerShow);
            return true;
        } catch (NeVetoException neve) {
            return false;
        }
    }
    
    public boolean fireOnUserActionTriggerShow( Action a, AbstractButton b) {
        return fireOnUserActionTriggerShow(new NeUserActionEvent(getEventSource(), a, b));
    }
}
