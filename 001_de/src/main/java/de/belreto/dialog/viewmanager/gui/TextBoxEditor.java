package de.belreto.dialog.viewmanager.gui;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor with a text field. The table model's setValueAt receives the entered text.
 */
public class TextBoxEditor extends AbstractCellEditor implements TableCellEditor {

	JTextField textField = new JTextField();

	public Object getCellEditorValue() {
		return textField.getText();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		textField.setText(value == null ? "" : value.toString());
		return textField;
	}
}
