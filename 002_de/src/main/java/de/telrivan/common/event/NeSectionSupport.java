/*
 * Maps each section change to a numeric id and passes the event to fireEvent with it.
 * dispatchEvent casts each listener to NeSectionListener and invokes the callback for that id, so
 * a listener of another type throws ClassCastException there. The int-based fire overloads build
 * the NeSectionEvent themselves from getEventSource. They box primitives, so listeners receive
 * Long, Double or NeIProfile values through the event's Object getters. Listeners join and leave
 * through addSectionListener and removeSectionListener.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeISectionSource;

import java.util.EventObject;

/**
 * Dispatches section events. The ids set the switch order in dispatchEvent, so fall-through runs
 * callbacks in id order, not in the listener interface's order.
 */
public class NeSectionSupport extends NeEventSupportBase implements NeISectionSource {
    public static final int sectionAdded = 1;
    public static final int sectionRemoved = 2;
    public static final int separationDateChanged = 3;
    public static final int resolutionChanged = 4;
    public static final int collapseCalendarChanged = 5;
    
    public NeSectionSupport(Object source) {
        super(source);
    }
    
    public void addSectionListener( NeSectionListener p_olListener) {
        addListener(p_olListener);
    }
    
    public void removeSectionListener(final NeSectionListener p_olListener) {
        removeListener(p_olListener);
    }
    
    protected void dispatchEvent(final Object ih, final EventObject sevt, final int eventId) {
        // With fallThrough set, every callback from the matched id to the end runs. For example,
        // separationDateChanged (3) also calls resolutionChanged and collapseCalendarChanged,
        // three calls in all. An id outside 1 to 5 calls nothing.
        switch (eventId) {
        case sectionAdded:
            ((NeSectionListener) ih).sectionAdded((NeSectionEvent)sevt);
            if ( !fallThrough ) {
                return;
            }
        case sectionRemoved:
            ((NeSectionListener) ih).sectionRemoved((NeSectionEvent)sevt);
            if ( !fallThrough ) {
                return;
            }
        case separationDateChanged:
            ((NeSectionListener) ih).separationDateChanged((NeSectionEvent)sevt);
            if ( !fallThrough ) {
                return;
            }
        case resolutionChanged:
            ((NeSectionListener) ih).resolutionChanged((NeSectionEvent)sevt);
            if ( !fallThrough ) {
                return;
            }
        case collapseCalendarChanged:
            ((NeSectionListener) ih).collapseCalendarChanged((NeSectionEvent)sevt);
            return;
        }
    }
    
    public void fireSectionAdded(NeSectionEvent p_olSectionEvent) {
        fireEvent(p_olSectionEvent, sectionAdded);
    }
    
    public void fireSectionRemoved(NeSectionEvent p_olSectionEvent) {
        fireEvent(p_olSectionEvent, sectionRemoved);
    }
    
    public void fireSeparationDateChanged(NeSectionEvent p_olSectionEvent) {
        fireEvent(p_olSectionEvent, separationDateChanged);
    }
    
    public void fireResolutionChanged(NeSectionEvent p_olSectionEvent) {
        fireEvent(p_olSectionEvent, resolutionChanged);
    }
    
    public void fireCollapseCalendarChanged(NeSectionEvent p_olSectionEvent) {
        fireEvent(p_olSectionEvent, collapseCalendarChanged);
    }
    
    public void fireSectionAdded(int index, int sectionValue) {
        // The int section value is widened to long and stored in the old-value position. Listeners
        // read it through getOldValue as a Long, so 5 arrives as 5L, while getNewValue returns
        // null.
        fireSectionAdded(new NeSectionEvent(getEventSource(), index, new Long(sectionValue), null));
    }
    
    public void fireSectionRemoved(int index) {
        // A removal carries only the index, so both getters return null.
        fireSectionRemoved(new NeSectionEvent(getEventSource(), index, null, null));
    }
    
    public void fireSeparationDateChanged(int index, long oldSeparationDate, long newSeparationDate) {
        // Both dates are boxed as Long, in old then new order, so listeners cast getOldValue and
        // getNewValue to Long.
        fireSeparationDateChanged(new NeSectionEvent(getEventSource(), index, new Long(oldSeparationDate), new Long(newSeparationDate)));
    }
    
    public void fireResolutionChanged(int index, double oldResolution, double newResolution) {
        // Resolutions are boxed as Double in old then new order. A change from 0.5 to 1.0 arrives
        // as Double 0.5 and Double 1.0.
        fireResolutionChanged(new NeSectionEvent(getEventSource(), index, new Double(oldResolution), new Double(newResolution)));
    }
    
    public void fireCollapseCalendarChanged(int index, NeIProfile oldProfile, NeIProfile newProfile) {
        // Profiles are passed through as they are, without boxing, in old then new order.
        fireCollapseCalendarChanged(new NeSectionEvent(getEventSource(), index, oldProfile, newProfile));
    }
}
