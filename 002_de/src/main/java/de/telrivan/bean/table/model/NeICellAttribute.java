package de.telrivan.bean.table.model;

import java.awt.Dimension;

/**
 * Interface for the implementation of a class with information for fonts,
 * span, alignment and color for each cell of the table.
 */

public interface NeICellAttribute
    extends NeICellFont, NeICellSpan, NeIColoredCell {

  /**
   * Adds an additional column.
   */
  void addColumn();

  /**
   * Adds an additional row.
   */
  void addRow();

  /**
   * Removes the row.
   * @param row index of the row to remove
   */

  void removeRow(int row);
  
  /**
   * Inserts an additional row at the passed position.
   *
   * @param index 0-based index of the additional row.
   */
  void insertRow(int index);

  /**
   * Returns the number of rows and columns the object can store.
   */
  Dimension getSize();

  /**
   * Modifies the number of rows and columns to store attributes.
   *
   * @param size as a Dimension containing the number of rows and columns.
   */
  void setSize(Dimension size);

  /**
   * Sets the index to reference column
  */
  void setReferenceColumn(int index);

  /**
   * Returns the index to the reference column
  */
  int getReferenceColumn();

}
