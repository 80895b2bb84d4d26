package de.telrivan.common.intface;

import de.telrivan.common.event.NeObjectChangeListener;

/**
 * Represents an object implementing this interface only has listeners for object changes (fireObjectChange..).
 */
public interface NeIObjectChangeSource {
	
	/**
	 * Registers a listener for the object change events this object fires.
	 */
	void addObjectChangeListener(NeObjectChangeListener listener);
	
	void removeObjectChangeListener(NeObjectChangeListener listener);

}
