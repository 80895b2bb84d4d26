/*
 * Edits date cells of an NeExtTable with an NeDatePicker built anew for each edit, sized to the
 * cell and using the table's date pattern. The editor listens to the picker for time changes and
 * keeps the latest time in currentValue. getCellEditorValue falls back to currentValue when the
 * picker's text cannot be read as a date.
 */
package de.telrivan.bean.table;

import de.telrivan.bean.printmanager.NeDatePicker;
import de.telrivan.common.beanbase.NeDateTextField;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

/**
 * A cell editor for fields of type date. The value is edited with a date picker which uses the
 * date format of the table.
 */
public class NeDateEditor extends NeTableCellEditor implements PropertyChangeListener {

  private NeDatePicker datePicker;

  /**
   * Constructor
   * 
   * @param textField - NeDateTextField - text field which can process dates.
   */
  public NeDateEditor(NeDateTextField textField) {
    super(textField);

    // Time-change events from the text field also reach propertyChange and update currentValue.
    textField.addPropertyChangeListener(this);
  }

  public Object getCellEditorValue() {
    Object object;
    object = this.datePicker.getValue();
    // No value but text in the entry field means the text was not accepted, so the editor beeps
    // and returns the value held before.
    if (object == null && !this.datePicker.isEntryFieldEmpty()) {
      Toolkit.getDefaultToolkit().beep();
      object = this.currentValue;
    }
    return object;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column) {
    long longValue;
    // The previous picker stops reporting to this editor before it is replaced.
    if (this.datePicker != null) {
      this.datePicker.removePropertyChangeListener(this);
    }
    final Rectangle rect = ((NeExtTable) table).getCellRect(row, column, false);

    // A value that is not a Date, null included, makes the cast fail, and the picker starts at the
    // current time.
    try {
      longValue = ((java.util.Date) value).getTime();
    } catch (Exception e) {
      longValue = new java.util.Date().getTime();
    }
    // The picker takes the cell's bounds, 13 pixels narrower.
    this.datePicker =
        new NeDatePicker(rect.width - 13, rect.height, longValue, null, "date", "date picker");
    this.datePicker.setEntryFieldEditable(true);

    if (((NeExtTable) table).getNeTable().getDateFormat() instanceof SimpleDateFormat) {
      this.datePicker.setEntryFieldPattern(((SimpleDateFormat) ((NeExtTable) table).getNeTable()
          .getDateFormat()).toPattern());
    }
    this.datePicker.addPropertyChangeListener(this);
    // The arrow button is enabled only when the table's contents definition enables the date
    // picker and NeExtTable.singlePass is false.
    if (((NeExtTable) table).getTableModel().getContentsDefinition().isDatePickerEnabled()) {
      setDatePickerEnabled(true);
      if (NeExtTable.singlePass) {
        setDatePickerEnabled(false);
      }
    }
    else {
      setDatePickerEnabled(false);
    }

    // The original cell value is kept until a time-change event replaces it.
    this.currentValue = value;
    return this.datePicker;
  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    // Only the time-change property is handled, and its new value is read as milliseconds in a
    // Long.
    if (propertyChangeEvent.getPropertyName() == "datepickertimechanged") {
      long longValue = ((Long) (propertyChangeEvent.getNewValue())).longValue();
      this.currentValue = new java.util.Date(longValue);
    }
  }

  public void setDatePickerEnabled(boolean enabled) {
    if (this.datePicker != null) {
      this.datePicker.enableArrowButton(enabled);
    }
  }
}
