/*
 * Lets a table cell be edited by picking one entry of a fixed list in a combo box. The constructor
 * fills the box once, and the same box is reused for every cell. Starting an edit selects the
 * cell's current value, and the selected entry becomes the new value when editing ends.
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

public class FieldEditor extends AbstractCellEditor implements TableCellEditor {
    static Category log =
        Category.getInstance(FieldEditor.class.getName());
    
    JComboBox combobox;
    Element currentElement;
    protected static final String EDIT = "edit";
    
    public FieldEditor(Vector fieldElementList) {
        combobox = new JComboBox(fieldElementList);
        combobox.setActionCommand(EDIT);
    }

    /** is getting called when editor is disabled */
    public Object getCellEditorValue() {
        return combobox.getSelectedItem();
    }
    
    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,
                                                 int row,int column) {
        // The cell value must be an Element; any other type fails this cast before the box is
        // shown.
        currentElement = (Element)value; 
        combobox.setSelectedItem(currentElement);
        return combobox;
    }
    
}
