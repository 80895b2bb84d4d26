/*
 * Builds schedule events and passes them to fireEvent with id scheduleStart or scheduleEnd.
 * dispatchEvent then casts each listener to NeScheduleListener and calls the matching callback.
 * The primitive overloads wrap their arguments in a NeScheduleEvent whose source comes from
 * getEventSource.
 */
package de.telrivan.common.event;

import java.util.EventObject;

/**
 * Dispatches schedule start and end events to NeScheduleListener instances; the event ids below
 * choose the callback in dispatchEvent.
 */
public class NeScheduleSupport extends NeEventSupportBase {
    public static final int scheduleStart = 1;
    public static final int scheduleEnd = 2;
    public NeScheduleSupport(Object source) {
        super(source);
    }
    
    public void fireScheduleEnd( int scheduleId, long traceDateBegin, long traceDateEnd, long executeBegin, long executeEnd) 
    {
        fireScheduleEnd(new NeScheduleEvent(getEventSource(), traceDateBegin, traceDateEnd, executeBegin, executeEnd, scheduleId));
    }
    
    public void fireScheduleEnd( NeScheduleEvent sue) {
        fireEvent(sue, scheduleEnd);
    }
    
    public void fireScheduleStart( long traceDateBegin, long traceDateEnd) {
        // A start has no execution times or id yet. -1 fills the two positions where
        // fireScheduleEnd passes executeBegin and executeEnd, and 0 fills the schedule id
        // position.
        fireScheduleStart(new NeScheduleEvent(getEventSource(), traceDateBegin, traceDateEnd, -1, -1, 0));
    }
    
    public void fireScheduleStart( NeScheduleEvent sue) {
        fireEvent(sue, scheduleStart);
    }
    
    protected void dispatchEvent( Object ih, EventObject evt, int eventId) {
        // An id other than 1 or 2 matches no case and calls nothing. With fallThrough set, a start
        // event also calls scheduleEnd with the same event.
        switch(eventId) {
        case scheduleStart:
            ((NeScheduleListener)ih).scheduleStart((NeScheduleEvent)evt);
            if (!fallThrough) {
                return;
            }
        case scheduleEnd:
            ((NeScheduleListener)ih).scheduleEnd((NeScheduleEvent)evt);
            return;
        }
    }
    
    public void addScheduleListener( NeScheduleListener np) {
        addListener(np);
    }
    
    public void removeScheduleListener( NeScheduleListener np) {
        removeListener(np);
    }
}
