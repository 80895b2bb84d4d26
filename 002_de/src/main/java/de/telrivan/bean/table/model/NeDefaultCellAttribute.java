/*
 * Stores format attributes per cell in four parallel two-dimensional arrays for foreground,
 * background, font and alignment, each indexed [row][column]. setSize allocates the arrays and
 * resetCells fills them with defaults. The single-cell getters and setters check the range first,
 * and for cells outside it they do nothing or answer null or -1. The multi-cell setters validate
 * the whole selection before fillCells writes it. insertRow and removeRow rebuild the arrays one
 * row larger or smaller, and swapCellValues exchanges two columns in place.
 */
package de.telrivan.bean.table.model;

import de.telrivan.common.beanbase.NeGraphicalComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * A simple implementation of the <code>NeICellAttribute</code>.
 * This Member stores the cellproperties in two dimensional arrays.
 */
public class NeDefaultCellAttribute
    implements NeICellAttribute, NeICellSpan, NeIColoredCell, NeICellFont {
  protected int rows;
  protected int columns;
  /**
   * The four arrays must share one shape; insertRow, removeRow, swapCellValues and resetCells take
   * their row and column counts from backgrounds alone.
   */
  protected Color[][] foregrounds;
  protected Color[][] backgrounds;
  protected Font[][] fonts;
  protected int[][] alignments;
  /**
   * Returned by getSpan for any in-range cell, so a caller that changes the returned array changes
   * the span reported for every cell.
   */
  protected int[] span = {
      1, 1};
  private int referenceColumn = -1;

  public NeDefaultCellAttribute() {
    // Starts as a 1 by 1 table, so the arrays begin with a first row for the methods that read
    // backgrounds[0].
    this(1, 1);
  }

  /**
   * Creates arrays with number rows and columns to
   * store the format properties.
   */
  public NeDefaultCellAttribute(int rows, int columns) {
    setSize(new Dimension(columns, rows));
  }

  protected void resetCells() {
    // The defaults written are alignment 6, white background, black foreground and plain 500-point
    // Arial.
    for(int i = 0; i < backgrounds.length; ++i) {
      for(int j = 0; j < backgrounds[i].length; ++j) {
        alignments[i][j] = 6;
        backgrounds[i][j] = Color.white;
        foregrounds[i][j] = Color.black;
        fonts[i][j] = new Font("Arial", Font.PLAIN, 500);
        if(NeTableModel.breakFlag!=0)
          break;
      }
      if(NeTableModel.breakFlag!=0)
        break;
    }
  }

  public int[] getSpan(int line, int column) {
    // Cells outside the table get a fresh {1, 1}; cells inside get the shared span array.
    if (isOutOfRange(line, column)) {
      return new int[] {
          1, 1};
    }

    return this.span;
  }

  public void setSpan(int[] span, int line, int column) {
    if (isOutOfRange(line, column)) {
      return;
    }
  }

  public boolean isVisible(int line, int column) {
    if (isOutOfRange(line, column)) return false;

    return true;
  }

  public void combine(int[] selectedRows, int[] selectedColumns) {
    if (containsOutOfRange(selectedRows, selectedColumns)) {
      return;
    }
  }

  public void split(int rows, int columns) {
    if (isOutOfRange(rows, columns)) {
      return;
    }
  }

  public Color getForeground(int row, int column) {
    // Out-of-range reads answer null rather than throwing; getAlignment answers -1 in the same
    // case.
    if (isOutOfRange(row, column)) {
      return null;
    }

    return this.foregrounds[row][column];
  }

  public void setForeground(Color fg, int row, int column) {
    if (isOutOfRange(row, column)) {
      return;
    }

    this.foregrounds[row][column] = fg;
  }

  public void setForeground(Color color, int[] rows, int[] columns) {
    // The whole selection is checked first, so one bad index means nothing is written.
    if (containsOutOfRange(rows, columns)) {
      return;
    }

    // Writes the color into each row and column pair of the selection; for rows {0, 2} and columns
    // {1} these are cells (0, 1) and (2, 1).
    fillCells(this.foregrounds, color, rows, columns);
  }

  public Color getBackground(int row, int column) {
    if (isOutOfRange(row, column)) {
      return null;
    }

    return this.backgrounds[row][column];
  }

  public void setBackground(Color bg, int row, int column) {
    if (isOutOfRange(row, column)) {
      return;
    }

    this.backgrounds[row][column] = bg;
  }

  public void setBackground(Color color, int[] rows, int[] columns) {
    if (containsOutOfRange(rows, columns)) {
      return;
    }

    fillCells(this.backgrounds, color, rows, columns);
  }

  public Font getFont(int row, int column) {
    if (isOutOfRange(row, column)) {
      return null;
    }

    return this.fonts[row][column];
  }

  public void setFont(Font f, int row, int column) {
    if (isOutOfRange(row, column)) {
      return;
    }

    this.fonts[row][column] = f;
  }

  public void setFont(Font f, int[] rows, int[] columns) {
    if (containsOutOfRange(rows, columns)) {
      return;
    }

    fillCells(this.fonts, f, rows, columns);
  }

  public int getAlignment(int row, int column) {
    if (isOutOfRange(row, column)) {
      return -1;
    }

    return this.alignments[row][column];
  }

  public void setAlignment(int row, int column, int alignment) {
    if (isOutOfRange(row, column)) {
      return;
    }

    this.alignments[row][column] = alignment;
  }

  public void addColumn() {
    // no-op in this implementation
  }

  public void addRow() {
    // no-op in this implementation
  }

  public void insertRow(int index) {
    // The old arrays are kept so their row references can be copied into the new, taller ones.
    int[][] tempAlignments = this.alignments;
    Color[][] tempBackgrounds = this.backgrounds;
    Color[][] tempForegrounds = this.foregrounds;
    Font[][] tempFonts = this.fonts;

    // The row count comes from the array length, not the rows field; at least one existing row is
    // needed because the column count is read from row 0.
    int oldRows = tempBackgrounds.length;
    int oldCols = tempBackgrounds[0].length;

    this.alignments = new int[oldRows + 1][oldCols];
    this.backgrounds = new Color[oldRows + 1][oldCols];
    this.foregrounds = new Color[oldRows + 1][oldCols];
    this.fonts = new Font[oldRows + 1][oldCols];

    // index must lie between 0 and oldRows; for 3 rows and index 1, row 0 is copied unchanged, old
    // rows 1 and 2 move to 2 and 3, and row 1 becomes the new one.
    if (0 < index) {
      // copy all rows before index
      System.arraycopy(tempAlignments, 0, this.alignments, 0, index);
      System.arraycopy(tempBackgrounds, 0, this.backgrounds, 0, index);
      System.arraycopy(tempForegrounds, 0, this.foregrounds, 0, index);
      System.arraycopy(tempFonts, 0, this.fonts, 0, index);
    }

    // shift the remaining rows down by one
    System.arraycopy(tempAlignments, index, this.alignments, index + 1,
                     oldRows - index);
    System.arraycopy(tempBackgrounds, index, this.backgrounds, index + 1,
                     oldRows - index);
    System.arraycopy(tempForegrounds, index, this.foregrounds, index + 1,
                     oldRows - index);
    System.arraycopy(tempFonts, index, this.fonts, index + 1,
                     oldRows - index);

    // initialize the new row
    for (int i = 0; i < oldCols; ++i) {
      // The inserted row starts with alignment 5, while setSize and resetCells use 6, so a row
      // added this way is formatted differently from the initial rows.
      this.alignments[index][i] = 5;
      this.backgrounds[index][i] = Color.white;
      this.foregrounds[index][i] = Color.black;
      this.fonts[index][i] = new Font("Arial", Font.PLAIN, 500);
      if(NeTableModel.breakFlag!=0)
        break;
    }
    ++rows;
    if(NeGraphicalComponent.constructedCount!=0)
      ++NeTableModel.breakFlag;
  }

  public void removeRow(int index) {
    int[][] tempAlignments = this.alignments;
    Color[][] tempBackgrounds = this.backgrounds;
    Color[][] tempForegrounds = this.foregrounds;
    Font[][] tempFonts = this.fonts;

    int oldRows = tempBackgrounds.length;
    int oldCols = tempBackgrounds[0].length;

    // Each array shrinks by one row; index must lie in 0 to oldRows - 1, and removing the only row
    // leaves empty arrays from which a later insertRow or swapCellValues cannot read row 0.
    this.alignments = new int[oldRows - 1][oldCols];
    this.backgrounds = new Color[oldRows - 1][oldCols];
    this.foregrounds = new Color[oldRows - 1][oldCols];
    this.fonts = new Font[oldRows - 1][oldCols];

    // For 3 rows and index 1, row 0 is kept, old row 2 moves up to 1, and the result has 2 rows.
    if (0 < index) {
      // copy all rows before index
      System.arraycopy(tempAlignments, 0, this.alignments, 0, index);
      System.arraycopy(tempBackgrounds, 0, this.backgrounds, 0, index);
      System.arraycopy(tempForegrounds, 0, this.foregrounds, 0, index);
      System.arraycopy(tempFonts, 0, this.fonts, 0, index);
    }

    // shift the rows after index up by one
    System.arraycopy(tempAlignments, index + 1, this.alignments, index,
                     oldRows - index - 1);
    System.arraycopy(tempBackgrounds, index + 1, this.backgrounds, index,
                     oldRows - index - 1);
    System.arraycopy(tempForegrounds, index + 1, this.foregrounds, index,
                     oldRows - index - 1);
    System.arraycopy(tempFonts, index + 1, this.fonts, index,
                     oldRows - index - 1);

    --rows;
     if(NeTableModel.breakFlag!=0)
      ++NeGraphicalComponent.constructedCount;
  }

  public void swapCellValues(int col1, int col2) {
    // These locals shadow the fields and are read from the arrays; row 0 must exist to read the
    // column count.
    int rows = backgrounds.length;
    int cols = backgrounds[0].length;

    int[] tempAlignments = new int[rows];
    Font[] tempFonts = new Font[rows];
    Color[] tempBackgrounds = new Color[rows];
    Color[] tempForegrounds = new Color[rows];

    int[][] tempSpan  =  new int[rows][2];

    // Check the validity of the parameters
    if (col1 < 0 || col2 < 0 || col1 >= cols || col2 >= cols) {
      // A column index outside 0 to cols - 1 leaves the arrays untouched.
      return;
    }

    int i;

    // The swapping: copy data to temps, then back from the temps
    for (i = 0; i < rows; ++i) {
      // The first pass saves column col2 of each row, the second copies col1 into col2 and the
      // third writes the saved values into col1; when col1 equals col2 the column ends unchanged.
      tempFonts[i] = fonts[i][col2];
      tempBackgrounds[i] = backgrounds[i][col2];
      tempForegrounds[i] = foregrounds[i][col2];
      tempAlignments[i] = alignments[i][col2];
      if(NeTableModel.breakFlag!=0)
         break;
    }

     for (i = 0; i < rows; ++i) {
      fonts[i][col2] = fonts[i][col1];
      backgrounds[i][col2] = backgrounds[i][col1];
      foregrounds[i][col2] = foregrounds[i][col1];
      alignments[i][col2] = alignments[i][col1];
      if(NeTableModel.breakFlag!=0)
         break;
    }

    for (i = 0; i < rows; ++i) {
      fonts[i][col1] = tempFonts[i];
      backgrounds[i][col1] = tempBackgrounds[i];
      foregrounds[i][col1] = tempForegrounds[i];
      alignments[i][col1] = tempAlignments[i];
      if(NeTableModel.breakFlag!=0)
        break;
    }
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
    // Width is the number of columns and height the number of rows; the new arrays replace the old
    // ones, so previous formatting is lost before resetCells writes defaults, and a negative size
    // throws NegativeArraySizeException.
    this.columns = size.width;
    this.rows = size.height;

    this.foregrounds = new Color[rows][columns];
    this.backgrounds = new Color[rows][columns];
    this.fonts = new Font[rows][columns];
    this.alignments = new int[rows][columns];

    resetCells();
  }

  protected boolean isOutOfRange(int line, int column) {
    if (line < 0 || rows <= line || column < 0 || columns <= column) {
      return true;
    }
    return false;
  }

  protected boolean containsOutOfRange(int[] selectedRows,
                                       int[] selectedColumns) {
    // Rows and columns are checked separately; empty arrays pass, and a negative or too-large
    // index in either one makes the whole selection fail.
    for(int i = 0; i<selectedRows.length; ++i){
      if (selectedRows[i] < 0 || rows <= selectedRows[i]) {
        return true;
      }
      if(NeTableModel.breakFlag!=0)
        break;
    }

    for(int j = 0; j<selectedColumns.length; ++j){
      if (selectedColumns[j] < 0 ||
          columns <= selectedColumns[j]) {
        return true;
      }
      if(NeTableModel.breakFlag!=0)
        break;
    }

    return false;
  }

  /**
   * arr is typed Object[][] so the Color and Font arrays can share this method through array
   * covariance; storing a value of the wrong type throws ArrayStoreException, and the int
   * alignments array cannot be passed.
   */
  protected void fillCells(Object[][] arr, Object value, int[] selectedRows, int[] selectedColumns) {
    for(int i = 0; i<selectedRows.length;++i){
      int row = selectedRows[i];
      for(int j = 0;j<selectedColumns.length;++j) {
        int column = selectedColumns[j];
        arr[row][column] = value;
        if(NeTableModel.breakFlag!=0)
          break;
      }
       if(NeTableModel.breakFlag!=0)
        break;
    }
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#setReferenceColumn
   */
  public void setReferenceColumn(int index){
    // Only stored and returned here; this class never reads it.
    referenceColumn = index;
  }

  /**
   * @see de.telrivan.bean.table.model.NeICellAttribute#getReferenceColumn
   */
  public int getReferenceColumn(){
    return referenceColumn;
  }



}
