/*
 * Registers and unregisters NeNumericSectionListener objects; NeINumericAxis extends it, so
 * numeric axes accept section listeners.
 */
package de.telrivan.common.intface;

import de.telrivan.common.event.NeNumericSectionListener;

public interface NeINumericSectionSource {
	
	void addSectionListener(NeNumericSectionListener listener);
	
	void removeSectionListener(NeNumericSectionListener listener);
	
}
