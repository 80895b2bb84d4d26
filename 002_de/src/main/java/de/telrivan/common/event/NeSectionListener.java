/*
 * Callbacks that NeSectionSupport invokes for section additions and removals, and for changes of
 * separation date, resolution and collapse calendar.
 */
package de.telrivan.common.event;

import java.util.EventListener;

public interface NeSectionListener extends EventListener
{
    public void sectionAdded(NeSectionEvent spe);
    
    public void sectionRemoved(NeSectionEvent spe);
    
    public void resolutionChanged(NeSectionEvent spe);
    
    public void collapseCalendarChanged(NeSectionEvent spe);
    
    public void separationDateChanged(NeSectionEvent spe);
}
