/*
 * Supplies the entity editor's texts as a list resource bundle; NE_EE_n_OF_m holds two message
 * placeholders.
 */
package de.telrivan.bean.entityeditor;

import java.util.ListResourceBundle;

/**
 * Texts of the entity editor dialog.
 */
public class NeEntityEditorRes extends ListResourceBundle {

	static final Object[][] contents = {
		{"NE_EE_TITLE", "Edit entity"},
		{"NE_EE_OK", "OK"},
		{"NE_EE_Cancel", "Cancel"},
		{"NE_EE_n_OF_m", "{0} of {1}"},
		{"NE_EE_ATTR_COL_NAME", "Attribute"},
		{"NE_EE_VAL_COL_NAME", "Value"}
	};

	public Object[][] getContents() {
		// Returns the shared array itself, not a copy.
		return contents;
	}
}
