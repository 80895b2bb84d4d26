package de.telrivan.common.intface;

/**
 * Represents a stack of rows with adjustable height, a NeIRowPositionable can be assigned to.
 */
public interface NeIRowAxis extends NeIRowAxisEventSource {

  // position of row with respect to zero line; for internal use
  int NE_TOP_OF_ROW      = 1;
  int NE_CENTER_OF_ROW   = 2;
  int NE_BOTTOM_OF_ROW   = 3;


  /**
   * Returns the number of rows, a NeIRowPositionable can be assigned to.
   */
  int getNoOfRows();
  
  
  /**
   * Row count counterpart of getNoOfRows.
   */
  int getNoOfRowsConst();


  /**
   * Gets the minimum number of rows.
   */
  int getMinimalNoOfRows();

  
  /**
   * Sets the minimum number of rows.
   */
  void setMinimalNoOfRows(int minimalNoOfRows);


  /**
   * Gets the height of a row to be used, if the NeIRowPositionable is not canvas, if a special minimal row height has not been set.
   * @return rowHeight in [table points]
   */
  int getDefaultMinimalRowHeight();

  
  /**
   * Sets the height of a row to be used, if the NeIRowPositionable is not canvas, if a special minimal row height has not been set.
   * @param defaultMinimalRowHeight in [table points]
   */
  void setDefaultMinimalRowHeight(int defaultMinimalRowHeight);
  
  
   /**
    * Returns the default row margin, the margin counterpart of getDefaultMinimalRowHeight.
    */
   int getDefaultRowMargin();
  
 
   /**
    * Sets the value returned by getDefaultRowMargin.
    */
   void setDefaultRowMargin(int defaultRowMargin);
  

  /**
   * Calculates the inner row where the point (y-coordinate) is located.
   * If the row is in positive area, the row index must be adjusted by adding 1.
   * @param y The y coordinate
   */
  int getRowFromWD(long y);

  
  /**
   * Returns the vertical working distance of the specified row and y-coordinate, i.e. retrieves the top, center or bottom.
   * @param row The row index
   * @param offset The y coordinate inside the row
   */
  long getWDFromRow(int row, int offset);

  
  /**
   * Adds a row to the axis.
   * @param row Row index before which the new row should be added.
   */
  void addRow(int row);

  /**
   * Removes the specified row from the axis.
   * @param row The index of the row to be removed.
   * @param count The number of rows to be removed, beginning with the row specified.
   */
  void removeRows(int row, int count);

  /**
   * Set the minimum row height for the specified row.
   * @param row Row index of the row for which the minimum row height has to be set.
   * @param minRowHeight The minimal row height.
   */
  void setMinimalRowHeight(int row, int minRowHeight);

  /**
   * Gets the minimum row height for the specified row.
   * @param row Row index
   * @return The minimum row height for the specified row.
   */
  int getMinimalRowHeight(int row);
  
  
  /**
   * Sets the margin of a single row; the per-row counterpart of setDefaultRowMargin.
   */
  void setRowMargin(int row, int rowMargin);
  
  
  /**
   * Returns the margin of the given row.
   */
  int getRowMargin(int row);


  /**
   * Gets the height of the specified row.
   * @param row The row index.
   */
  int getRowHeight(int row);

  /**
   * Gets the height of the specified row above zero.
   * @param row The row index.
   */
  int getRowHeightAboveZero(int row);

  /**
   * Gets the height of the specified row below zero.
   * @param row The row index.
   */
  int getRowHeightBelowZero(int row);

  /**
   * Set row height centered at specified row.
   * @param row The row index.
   * @param rowHeight The row height.
   */
  void setInnerRowHeight(int row, int rowHeight);
  
  /**
   * Variant of setInnerRowHeight that takes a position relative to the zero line, as the
   * NE_*_OF_ROW constants name; the two-argument form centers the height.
   */
  void setInnerRowHeight(int row, int rowHeight, int position);

  /**
   * Set row height above zero.
   * @param row The row index
   * @param heightAboveZero The row height above zero.
   */
  void setInnerRowHeightAboveZero(int row, int heightAboveZero);

  /**
   * Set row height below zero.
   * @param row The row index
   * @param heightBelowZero The row height below zero.
   */
  void setInnerRowHeightBelowZero(int row, int heightBelowZero);

  /**
   * Returns the current height of the NeIRowAxis.
   */
  long getHeightWD();


}
