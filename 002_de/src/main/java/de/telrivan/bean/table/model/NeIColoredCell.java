/*
 * Reads and sets per-cell foreground and background colors of a table model, by row and column
 * index; the array overloads take row and column index arrays.
 */
package de.telrivan.bean.table.model;

import java.awt.Color;

public interface NeIColoredCell {

    public Color getForeground(int rowIndex, int columnIndex);

    public void setForeground(Color color, int rowIndex, int columnIndex);

    public void setForeground(Color color, int[] rowIndex, int[] columnIndex);

    public Color getBackground(int rowIndex, int columnIndex);

    public void setBackground(Color color, int rowIndex, int columnIndex);

    public void setBackground(Color color, int[] rowIndex, int[] columnIndex);

}
