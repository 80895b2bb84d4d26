/*
 * Reads and sets per-cell fonts and alignment in a table model, by row and column, for a single
 * cell or for arrays of rows and columns.
 */
package de.telrivan.bean.table.model;

import java.awt.Font;

public interface NeICellFont {
    public Font getFont(int row, int column);

    public void setFont(Font font, int row, int column);

    public void setFont(Font font, int[] rows, int[] columns);
    
    public int getAlignment(int row, int column);

    public void setAlignment(int alignment, int row, int column);

}
