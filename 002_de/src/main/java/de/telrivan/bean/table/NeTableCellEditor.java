package de.telrivan.bean.table;

import java.awt.Component;
import java.awt.Toolkit;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Text field editor for table cells. The edited text is turned back into the attribute's value
 * class through that class's String constructor; text that the class does not accept keeps the
 * cell's previous value.
 */
public class NeTableCellEditor extends DefaultCellEditor {

	/** value of the cell when editing started */
	protected Object currentValue = null;
	private Class valueClass = String.class;

	public NeTableCellEditor(JTextField textField) {
		super(textField);
	}

	public void setValueClass(Class valueClass) {
		this.valueClass = valueClass;
	}

	public Class getValueClass() {
		return valueClass;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		currentValue = value;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue() {
		String text = (String) super.getCellEditorValue();
		if (valueClass == null || valueClass == String.class || valueClass == Object.class) {
			return text;
		}
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			Constructor constructor = valueClass.getConstructor(new Class[] { String.class });
			return constructor.newInstance(new Object[] { text.trim() });
		}
		catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			return currentValue;
		}
	}
}
