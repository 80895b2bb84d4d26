/*
 * Contract for cell spans in a table model: get or set a cell's span array, ask whether a cell is
 * visible, combine rows and columns into one cell, or split a cell.
 */
package de.telrivan.bean.table.model;

public interface NeICellSpan {
    static final int ROW = 0;
    static final int COLUMN = 1;

    public int[] getSpan(int row, int column);

    public void setSpan(int[] span, int row, int column);

    public boolean isVisible(int row, int column);

    public void combine(int[] rows, int[] columns);

    public void split(int row, int column);

}
