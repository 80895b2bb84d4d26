package de.telrivan.common.intface;

/**
 * Holds the row data for NeILayouter.insertEntity; obtain instances from
 * NeILayouter.createInsertEntityInfo.
 */
public interface NeILayouterInsertEntityInfo {
  
  // row number of the row that have been deleted above the specified row index
  int getNoofDeletedRowsAboveOldIndex();


  // index of row where to insert the entity , the index starts after the blink rows;
  // i.e. rowIndex = 0 returns 0
  int getRowIndex();
  
  
  // index of row of entity before entity was inserted into new (returned) row index; the index starts with first row ( = 0 )
  int getOldRowIndex();
  
  /**
   * Sets the value returned by getOldRowIndex, which counts from the first row as 0.
   */
  void setOldRowIndex(int oldTableRowIndex);
  
  
  /*
   * the offset of the y-value of Entry to the top-left of the row 
   * where the entry will be inserted
   */
  long getYOffsetWithinRow();

}
