package de.telrivan.common.intface;

import de.telrivan.common.contentsdefinition.NeContentsDefinition;

/**
 * Table view settings: the contents definition, text anti-aliasing, and column order, reordering
 * and resizing. getColumnViewIndex reads back the view position set with setColumnViewIndex for
 * the same column index.
 */
public interface NeITable {
  
  /**
   * @param contentsDefinition The contents definition of this table.
   */
  void setContentsDefinition (NeContentsDefinition contentsDefinition);
  
  /**
   * @return The contents definition of this table.
   */
  NeContentsDefinition getContentsDefinition();
  
  /**
   * Defines whether anti-aliasing is used.
   * @param antialiased The anti-aliasing flag.
   */
  void setAntialiasText (boolean antialiased);

  /**
   * Returns whether anti-aliasing is used.
   * @return Whether anti-aliasing is used.
   */
  boolean isAntialiasText();
  
  /**
   * Sets the position of a column in the view represented by the table.
   * @param columnIndex the index of the column
   * @param position the position of the column in the table
   */
  void setColumnViewIndex(int columnIndex, int position);
  
  /**
   * Returns the position of a column in the view represented by the table
   * @param columnIndex the index of the column
   * @return The position of the column in the view
   */
  int getColumnViewIndex(int columnIndex);
  
  /**
   * Retrieves whether the columns of the table can be reordered.
   * @return true if the columns can be reordered, false otherwise.
   */
  boolean getColumnReorderingAllowed();
  
  /**
   * Determines whether the columns of the table can be reordered or not.
   * @param columnReorderingAllowed true if the columns shall be reorderable, false otherwise.
   */
  void   setColumnReorderingAllowed(boolean columnReorderingAllowed);

  /**
   * Retrieves whether the columns of the table can be resized.
   * @return true if the columns can be resized, false otherwise.
   */
  boolean getColumnResizingAllowed();
  
  /**
   * Determines whether the columns of the table can be resized or not.
   * @param columnResizingAllowed true if the columns shall be resizable, false otherwise.
   */
  void   setColumnResizingAllowed(boolean columnResizingAllowed);
  
  
}
