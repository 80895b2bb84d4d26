/*
 * Renders date cells as text through a DateFormat that callers set by pattern or by instance. When
 * none is set, it falls back to the medium-length date format of the default locale.
 */
package de.telrivan.bean.table;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * This is a cell renderer for date values.
 */
public class NeDateRenderer extends NeTableCellRenderer {
  DateFormat dateFormat;

  public void setDateFormat(String f) {
    // The pattern is compiled at once, so an invalid pattern throws IllegalArgumentException here.
    this.dateFormat = new SimpleDateFormat(f);
  }

  public void setDateFormat(DateFormat f) {
    this.dateFormat = f;
  }

  public DateFormat getDateFormat() {
    // Built lazily, so the default is only created when no format was set before first use.
    if (dateFormat == null) {
      dateFormat = createDefaultDateFormat();
    }
    return this.dateFormat;
  }

  public String getFormattedString(Object value) {
    String s = "";
    try {
      // Same lazy default as getDateFormat, so formatting works without any setter having been
      // called.
      if (dateFormat == null) {
        dateFormat = createDefaultDateFormat();
      }
      s = dateFormat.format((Date) value);
    } catch (Exception e) {
      // values that cannot be formatted are shown as empty text
    }
    return s;
  }

  public Component getTableCellRendererComponent(final JTable table, final Object value,
      final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // The text comes from the inherited cellValue field, not the value argument, and replaces
    // whatever text the superclass call left in textElement.
    this.textElement.setText(getFormattedString(this.cellValue));

    return this;
  }

  /** Factory method for producing default format */
  static DateFormat createDefaultDateFormat() {
    return DateFormat.getDateInstance(DateFormat.MEDIUM);
  }
}
