package de.telrivan.common.intface;

import java.beans.PropertyVetoException;

/**
 * One section of a NeINumericAxis. Its resolution is in wd; setResolution accepts 0 but throws
 * PropertyVetoException for a positive value below the minimum resolution of its direction.
 */
public interface NeINumericAxisSection {
	
  //Methods: these methods can be used from the user interface (after casting from core interface) 
  //and from the controller
  //EXCLUDE methods that cannot be used by the consumers of this interface!

  //Method: 
  // necessary for the implementation of the Command pattern; 
  // the created object contains exactly the same data as 'this'
  NeINumericAxisSection createNewClone();
  
  
  // Method: get and set resolution
  double getResolution ();   // returns resolution of the section in wd
  
  
  //Doc: set resolution in wd
  void   setResolution (double resolution) throws PropertyVetoException;    
              /* sections can be manually assigned 0 resolution, either manually or due to the fact of editing manually 
                 the data/time fields, RULE #2 ALWAYS! for manual layouter : cannot set resolution less than min resol 
                 constraints. Throw an exception if the set a resolution is 
                  » less than minimumResolution for the particular direction
                  » and greater than zero */
  
  
}
