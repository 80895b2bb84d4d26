/*
 * Callbacks for section changes of a numeric axis; sectionAdded gets the reference index as a Long
 * old value, and sectionRemoved gets both values null.
 */
package de.telrivan.common.event;

import java.util.EventListener;

/**
 * One callback per NeNumericSectionSupport event code.
 */
public interface NeNumericSectionListener extends EventListener
{
	public void sectionAdded( NeNumericSectionEvent evt );

	public void sectionRemoved( NeNumericSectionEvent evt );

	public void separationValueChanged( NeNumericSectionEvent evt );

	public void resolutionChanged( NeNumericSectionEvent evt );

	public void collapseCalendarChanged( NeNumericSectionEvent evt );
}
