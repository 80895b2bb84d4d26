/*
 * Same combo-box cell editor as FieldEditor, but without an action command: one box filled once
 * from the given list, preselected with each cell's Element value, returning the chosen entry when
 * editing ends.
 */
package de.belreto.dialog.viewmanager.gui;

import de.belreto.util.list.Element;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Category;

public class ListElementEditor extends AbstractCellEditor implements
		TableCellEditor {
	static Category log = Category.getInstance(FieldEditor.class.getName());

	JComboBox combobox;

	Element currentElement;

	public ListElementEditor(Vector fieldElementList) {
		combobox = new JComboBox(fieldElementList);
	
	}

	/** is getting called when editor is disabled */
	public Object getCellEditorValue() {
		return combobox.getSelectedItem();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Writes the class name of each edited value to standard output before the cast below
		// requires it to be an Element.
		System.out.println(value.getClass().getName());
		currentElement = (Element) value;
		combobox.setSelectedItem(currentElement);
		return combobox;

	}

}
