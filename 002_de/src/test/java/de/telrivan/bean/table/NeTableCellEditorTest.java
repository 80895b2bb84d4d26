/*
 * Checks that the cell editor turns its field's text into a value of the set value class. " 42 "
 * becomes Integer 42 after trimming; text the class rejects gives back the value the editor was
 * started with (7); empty text gives null. With String as the class, the text comes back
 * unchanged.
 */
package de.telrivan.bean.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class NeTableCellEditorTest {

	@Test
	public void editedTextBecomesAValueOfTheAttributesClass() {
		JTextField field = new JTextField();
		NeTableCellEditor editor = new NeTableCellEditor(field);
		editor.setValueClass(Integer.class);
		editor.getTableCellEditorComponent(new JTable(), Integer.valueOf(7), false, 0, 0);
		field.setText(" 42 ");
		assertEquals(Integer.valueOf(42), editor.getCellEditorValue());
		// text the class does not accept keeps the value the cell had
		field.setText("forty");
		assertEquals(Integer.valueOf(7), editor.getCellEditorValue());
		field.setText("");
		assertNull(editor.getCellEditorValue());
		editor.setValueClass(String.class);
		field.setText("text");
		assertEquals("text", editor.getCellEditorValue());
	}
}
