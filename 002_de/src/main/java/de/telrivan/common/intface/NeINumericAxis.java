package de.telrivan.common.intface;

import java.beans.PropertyVetoException;

/**
 * Numeric axis split into sections at separation values; section listeners come from
 * NeINumericSectionSource.
 */
public interface NeINumericAxis extends NeINumericSectionSource {

  // constants for adding sections
  int NE_INSERT_BEFORE  = 1;
  /**
   * NE_INSERT_* reuse the values 1 and 2 of NE_BEFORE_VALUE/NE_AFTER_VALUE and NE_REPLACE_BY_*, so
   * the compiler cannot catch a constant taken from the wrong set.
   */
  int NE_INSERT_AFTER   = 2;

  // constants for referencing number values
  int NE_BEFORE_VALUE  = 1;
  /**
   * addSection takes these as its position argument: before or after the given value.
   */
  int NE_AFTER_VALUE   = 2;
  
  // constants for removing sections
  int NE_REPLACE_BY_PREVIOUS = 1;
  /**
   * removeSection takes these as its resolution argument, choosing whether the previous or the
   * next section's resolution replaces the removed one.
   */
  int NE_REPLACE_BY_NEXT     = 2;

  
  /**
   * Maps an axis value to working distance (wd), given the preceding value.
   */
  double  ValueToWD(double value, double precedingValue);
  /**
   * Reverse of ValueToWD: maps a working distance back to an axis value, with the same
   * precedingValue argument.
   */
  double  WDToValue(double value, double precedingValue);
  
  
  /**
   * Adds a new section to the numeric axis
   * @param elemValue The value of the new added section 
   * @param position The position of the added section (a position value of <code>NE_BEFORE_VALUE</code> means to add the new value before the given field value,
   * 							a position value of <code>NE_AFTER_VALUE</code> means to add the new value after the given field value)
   * @throws PropertyVetoException
   * @return The newly added section
   */
  NeINumericAxisSection addSection(double elemValue, int position) throws PropertyVetoException;
  
  /**
   * Removes a given section from the numeric axis
   * @param section The section to be removed
   * @param resolution The stretch mode, that is the resolution of the section preceding the removed section will
   * 										be set to the resolution of:
   * 										the preceding section or the following section (depending on <code>NE_REPLACE_BY_PREVIOUS</code> or
   * 										<code>NE_REPLACE_BY_NEXT</code>)
   * @throws PropertyVetoException
   */
  void removeSection(NeINumericAxisSection section, int resolution) throws PropertyVetoException;
  
  /**
   * Returns the number of available sections on this numeric axis
   * @return The number of available sections
   */
  int getNoOfSections();
  
  /**
   * Returns the number of available section boundaries on this numeric axis
   * @return The number of available section boundaries
   */
  int getNoOfSeparationValues();
  
  /**
   * Returns the value of a particular separation value with a given index
   * @param index The index of the requested separation value
   * @return the value of the separation value with the given index
   */
  double getSeparationValue(int index);
  
  /**
   * Sets the value of a particular separation value with a given index
   * @param index The index of the requested separation value
   * @param value The value of the separation value with the given index
   * @throws PropertyVetoException
   */
  void setSeparationValue(int index, double value) throws PropertyVetoException;
  
  /**
   * Returns a particular section with a given index
   * @param index The index of the requested section
   */
  NeINumericAxisSection getSection(int index);
  
  /**
   * Returns a particular section containing a given value
   * @param value The value contained in the requested section
   * @param searchInTolerance The tolerance in which the section must be found, regarding the default tolerance required for finding a section at this method
   * @return The section associated with the given value
   */
  NeINumericAxisSection getSection(double value, int searchInTolerance);
  
  /**
   * Returns the index of a particular section
   * @param section The requested section
   * @return The index of the section
   */
  int getIndexOfSection(NeINumericAxisSection section);
  

}
