package de.telrivan.common.intface;

import java.beans.PropertyChangeListener;

/**
 * Interface definition for classes used with the filter set object for filtering entities.<br>
 */
public interface NeIFilter {
    /**
     * Apply defining rules to the given entity object.
     *
     * @param entity  entity to test
     *
     * @return true if field was accepted (i.e. matched defined rules) and false
     * otherwise.
     */
    public boolean apply(final NeIEntity entity);
    
	/**
  	 * Registers listener for changes in the filter's properties. 
     * 
     * @param pcl	listener object
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl);


	/**
  	 * Removes service from list of listeners (can be used for changes in the filter's properties). 
     * 
     * @param pcl	listener object
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl);
}
