/*
 * Registers and unregisters NeSectionListener objects; NeITimeAxis extends it, so time axes accept
 * section listeners.
 */
package de.telrivan.common.intface;

import de.telrivan.common.event.NeSectionListener;

public interface NeISectionSource {
	
	void addSectionListener(NeSectionListener listener);
	
	void removeSectionListener(NeSectionListener listener);

}
