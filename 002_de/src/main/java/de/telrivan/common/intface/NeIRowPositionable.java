package de.telrivan.common.intface;

/**
 * Represents an object occuping a specific space during painting, but does not have own point (like a shape),
 * but a height above and a depth below that point, so this object can span across more than one row.
 */
public interface NeIRowPositionable extends NeIRowPositionableSource {

  /**
   * Returns the height of this object above the defined point, used for calculating the required height of the row in a NeIRowAxis.
   */
  int getHeightAboveZero();

  /**
   * Returns the depth of this object below the defined point, used for calculating the required height of the row in a NeIRowAxis.
   */
  int getHeightBelowZero();

  /**
   * Returns the row index of this object at the defined point, used for calculating the y position in the NeIRowAxis.
   */
  int getRowIndex();

  /**
   * Sets the row index of this object at the defined point, used for calculating the y position in the NeIRowAxis.
   */
  void setRowIndex(int rowIndex);
  
  /**
   * Sets the flag <code>wasShifted</code> e.g. to be not shifted it during shuffling of rows
   * @param wasShiftedFlag boolean-value of the flag
   */
  void setWasShiftedFlag(boolean wasShiftedFlag);
  

}
