package de.telrivan.common.intface;

public interface NeIRowInfo {

  // definitions of row types
  public static final int NE_ROW_TYPE_NONE  = 0;
  public static final int NE_ROW_TYPE_GROUP = 1;
  public static final int NE_ROW_TYPE_NODE  = 2;
  /**
   * The value is 4, not 3, so keep the existing values unchanged when adding row types.
   */
  public static final int NE_ROW_TYPE_ROW   = 4;

  // returns the level of the row (>= 0) that determines the separation line width
  int getSeparationLineLevel();
  
  // returns the level of the row (>= 0) that determines the first background color to be used;
  // the viewer can determine the colors to be used from this value 
  int getBackgroundLevel();

  /**
   * Returns one of the NE_ROW_TYPE_* constants.
   */
  int getRowType();
  
}
