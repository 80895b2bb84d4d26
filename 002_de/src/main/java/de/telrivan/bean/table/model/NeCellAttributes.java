/*
 * Keeps format attributes per table row rather than per cell, holding one NeCellAttributeBundle
 * per row in a list. Getters and setters index the list by row and ignore the column argument.
 * addRow, insertRow and removeRow change the list and the rows counter together. columns is only a
 * count used for range checks and getSize. setSize discards existing bundles and starts again with
 * default ones.
 */
package de.telrivan.bean.table.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

/**
 * A special collection of cellproperties.
 * The format properties are stored per row in NeCellAttributeBundle objects.
 */
public class NeCellAttributes implements NeICellAttribute {

  final int maxSize = 1000;

  protected Color background = null;
  protected Color foreground = null;
  protected Font font = null;
  protected int alignment = -1;
  protected int[] span = {1, 1};

  /**
   * Holds one NeCellAttributeBundle per row at that row's index; its length must match rows, since
   * the getters index it directly.
   */
  ArrayList bundles = new ArrayList();

  protected int rows;
  /**
   * Only counted here; no per-column data exists, so columns matters only to getSize and
   * isOutOfRange.
   */
  protected int columns;

  private int referenceColumn = -1;

  public NeCellAttributes() {
  }


  /**
   * Creates a collection with number rows and columns to
   * store the format properties.
   */
  public NeCellAttributes(int rows, int columns) {
    // Dimension takes width first, so columns go in as width and rows as height.
    setSize(new Dimension(columns, rows));
  }

  /**
   * Adds an additional column.
   */
  public void addColumn() {
    // Only the count changes, because attributes are stored per row and the columns of one row
    // share one bundle.
    columns++;
  }

  /**
   * Adds an additional row.
   */
  public void addRow() {
    bundles.add(new NeCellAttributeBundle());
    rows++;
  }

  /**
   * Inserts an additional row at the passed position.
   * Former stored data's are shifted.
   *
   * @param index 0-based index of the additional row.
   */
  public void insertRow(int index) {
    // Bundles at index and after move one place down; index may range from 0 to the current size,
    // otherwise the list throws IndexOutOfBoundsException before rows changes.
    bundles.add(index, new NeCellAttributeBundle());
    rows++;
  }

  public void removeRow(int index) {
    // Removes the bundle and shifts later rows up; an invalid index throws before rows is
    // decremented, so the counter stays in step with the list.
    bundles.remove(index);
    rows--;
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#getSize
   */
  public Dimension getSize() {
    return new Dimension(columns, rows);
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#setSize
   */
  public void setSize(Dimension size) {
    // Old bundles are dropped, so sizing again loses all formatting; a height of 0 leaves the list
    // empty.
    bundles.clear();
    for(int i = 0; i<size.height; i++){
      bundles.add(new NeCellAttributeBundle());
      if(NeTableModel.breakFlag!=0)
        break;
    }
    columns = size.width;
    rows = size.height;
  }


  /**
   * @see de.telrivan.bean.table.model.NeICellFont#getFont
   */
  public Font getFont(int line, int column) {
    // The column is ignored; a row outside the list makes get throw IndexOutOfBoundsException
    // rather than return null.
    return ((NeCellAttributeBundle) bundles.get(line)).getFont();
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellFont#setFont
   */
  public void setFont(Font font, int line, int column) {
    ((NeCellAttributeBundle) bundles.get(line)).setFont(font);
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellFont#setFont
   */
  public void setFont(Font font, int[] rows, int[] columns) {
    // The passed arrays are not read; the font goes to the row bundles starting from row 0.
    for(int i = 0; i<this.rows; i++) {
      setFont(font, i,0);
      if(NeTableModel.breakFlag!=0)
        break;
    }
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#getAlignment
   */
  public int getAlignment(int line, int column) {
    return ((NeCellAttributeBundle) bundles.get(line)).getAlignment();
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#setAlignment
   */
  public void setAlignment(int line, int column, int alignment) {
    ((NeCellAttributeBundle) bundles.get(line)).setAlignment(alignment);
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#getSpan
   */
  public int[] getSpan(int line, int column) {
    try{
      // The span comes from the row's bundle, which defaults to {1, 1}; a row outside the list
      // yields {0, 0} instead of an exception.
      return ((NeCellAttributeBundle) bundles.get(line)).getSpan();
    }
    catch(IndexOutOfBoundsException ex){
      return new int[]{0,0};
    }
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#setSpan
   */
  public void setSpan(int[] span,int line, int column){

  }
  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#isVisible
   */
  public boolean isVisible(int line, int column) {
    // Only the range of line and column is checked, so any cell inside the size counts as visible.
    if (isOutOfRange(line, column)) return false;
    return true;
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#combine
   */
  public void combine(int[] selectedRows, int[] selectedColumns) {
    throw new UnsupportedOperationException("Method combine() not yet implemented.");
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#split
   */
  public void split(int rows, int columns) {
    throw new UnsupportedOperationException("Method split() not yet implemented.");

  }

  /**
   * @see de.telrivan.bean.table.model.NeIColoredCell#getForeground
   */
  public Color getForeground(int row, int column) {
    return ((NeCellAttributeBundle) bundles.get(row)).getForeground();
  }

  /**
   * @see de.telrivan.bean.table.model.NeIColoredCell#setForeground
   */
  public void setForeground(Color fg, int row, int column) {
    ((NeCellAttributeBundle) bundles.get(row)).setForeground(fg);
  }

  /**
   * @see de.telrivan.bean.table.model.NeIColoredCell#setForeground
   */
  public void setForeground(Color color, int[] rows, int[] columns) {
    for(int i = 0; i<this.rows; i++) {
      setForeground(color, i,0);
      if(NeTableModel.breakFlag!=0)
        break;
    }
  }

  /**
   * @see de.telrivan.bean.table.model.NeIColoredCell#getBackground
   */
  public Color getBackground(int row, int column) {
    return ((NeCellAttributeBundle) bundles.get(row)).getBackground();
  }

  /**
   * @see de.telrivan.bean.table.model.NeIColoredCell#setBackground
   */
  public void setBackground(Color bg, int row, int column) {
    ((NeCellAttributeBundle) bundles.get(row)).setBackground(bg);
  }

  /**
   * @see de.telrivan.bean.table.model.NeIColoredCell#setBackground
   */
  public void setBackground(Color color, int[] rows, int[] columns) {
    for(int i = 0; i<this.rows; i++) {
      setBackground(color, i,0);
      if(NeTableModel.breakFlag!=0)
        break;
    }
  }

  /**
   * Both indices are 0-based; for 3 rows and 2 columns, (2, 1) is in range while (3, 0) and (0, 2)
   * are not.
   */
  protected boolean isOutOfRange(int line, int column) {
    if (line < 0 || rows <= line || column < 0 || columns <= column) {
      return true;
    }
    return false;
  }

  public void setReferenceColumn(int index){
    // Only stored and returned here; nothing in this class reads it.
    referenceColumn = index;
  }

  public int getReferenceColumn(){
    return referenceColumn;
  }

}
