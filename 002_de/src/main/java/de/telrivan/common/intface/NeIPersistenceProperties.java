package de.telrivan.common.intface;

import de.telrivan.common.persistence.NePProperties;

/** 
 * The interface NeIPersistenceProperties is used to represent an object that can be saved to a file or similar construct and then 
 * later worn contained the results from this data. 
 * 
 * 
 */
public interface NeIPersistenceProperties {
	/**
	 * Returns the property set that stands for this object's persisted state.
	 */
	public NePProperties getProperties();
}
