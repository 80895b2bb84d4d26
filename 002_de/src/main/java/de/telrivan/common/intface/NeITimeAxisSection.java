package de.telrivan.common.intface;

import java.beans.PropertyVetoException;

/**
 * One section of a NeITimeAxis. Its resolution is in wd; 0 is accepted, but a positive value below
 * the minimum resolution is rejected with PropertyVetoException.
 */
public interface NeITimeAxisSection {
	
	// Methods: these methods can be used from the user interface (after casting from core interface) and from the controller
	// exclude methods that cannot be used by the consumers of this interface!

	// necessary for the implementation of the Command pattern; the created object contains exactly the same data as 'this'
	NeITimeAxisSection createNewClone();
	
	// Method: get and set resolution
	double getResolution ();   // returns resolution of the section in wd
	
	//Doc: set resolution in wd
	void   setResolution (double resolution) throws PropertyVetoException;    // sections can be manually assigned 0 resolution, either manually or due to the fact of editing manually 
																																							// the data/time fields, RULE #2 ALWAYS! for manual layouter : cannot set resolution less than min resol 
																																							// constraints. Throw an exception if the set a resolution is 
																																							//  » less than minimumResolution for the particular direction
																																							//  » and greater than zero
	
	// Get/Set methods for collapsing  
	// for timeline
	void setCollapseCalendar(NeIProfile calendar) throws PropertyVetoException;
	/**
	 * Returns the profile used to collapse this section on the timeline, as set by
	 * setCollapseCalendar.
	 */
	NeIProfile getCollapseCalendar();
	
	// for chart
	double getCollapseFactor();
	/**
	 * Sets the collapse factor used for the chart, the chart counterpart of the collapse calendar;
	 * the value can be vetoed.
	 */
	void setCollapseFactor(double collapseFactor) throws PropertyVetoException;



	
}
