/*
 * Declares paired remove and add calls for listeners that receive range change events.
 */
package de.telrivan.common.intface;

import de.telrivan.common.event.NeRangeChangeListener;

public interface NeIRangeChangeSource {
	
	void removeRangeChangeListener(NeRangeChangeListener listener);
	
	void addRangeChangeListener(NeRangeChangeListener listener);

}
