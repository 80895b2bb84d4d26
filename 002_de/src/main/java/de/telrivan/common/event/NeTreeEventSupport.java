/*
 * Passes tree events to fireEvent with one of three ids. dispatchEvent casts each listener to
 * NeTreeEventListener and calls the callback for that id. Unlike the schedule and section
 * supports, there are no overloads that build the event, so callers construct each NeTreeEvent
 * themselves.
 */
package de.telrivan.common.event;

import de.telrivan.common.intface.NeITreeEventSource;

import java.util.EventObject;

public class NeTreeEventSupport extends NeEventSupportBase implements NeITreeEventSource {
    public static final int NeTreeE_SubtreeCollapsed = 1;

    public static final int NeTreeE_SubtreeExpanded = 2;

    public static final int NeTreeE_leafStateChanged = 3;

    public NeTreeEventSupport(Object source) {
        super(source);
    }

    public void addTreeEventListener(NeTreeEventListener p_olListener) {
        addListener(p_olListener);
    }

    public void removeTreeEventListener(final NeTreeEventListener p_olListener) {
        removeListener(p_olListener);
    }

    protected void dispatchEvent(final Object ih, final EventObject sevt, final int eventId) {
        // When fallThrough is set, dispatch runs from the matched case to the end. A collapse (1)
        // therefore also calls subtreeExpanded and leafStateChanged. Ids outside 1 to 3 call
        // nothing.
        switch (eventId) {
        case NeTreeE_SubtreeCollapsed:
            ((NeTreeEventListener) ih).subtreeCollapsed((NeTreeEvent) sevt);
            if (!fallThrough) {
                return;
            }
        case NeTreeE_SubtreeExpanded:
            ((NeTreeEventListener) ih).subtreeExpanded((NeTreeEvent) sevt);
            if (!fallThrough) {
                return;
            }
        case NeTreeE_leafStateChanged:
            ((NeTreeEventListener) ih).leafStateChanged((NeTreeEvent) sevt);
            return;
        }
    }

    public void fireSubtreeCollapsed(NeTreeEvent p_olTreeEvent) {
        fireEvent(p_olTreeEvent, NeTreeE_SubtreeCollapsed);
    }

    public void fireSubtreeExpanded(NeTreeEvent p_olTreeEvent) {
        fireEvent(p_olTreeEvent, NeTreeE_SubtreeExpanded);
    }

    public void fireleafStateChanged(NeTreeEvent p_olTreeEvent) {
        fireEvent(p_olTreeEvent, NeTreeE_leafStateChanged);
    }
}
