/*
 * Supplies the English texts of the property browser as key and text pairs, which
 * ListResourceBundle looks up through getContents.
 */
package de.telrivan.jgantt.persistence;

import java.util.ListResourceBundle;

/**
 * Texts of the property browser (JGPropertyBrowser).
 */
public class JGPropertyBrowserRes extends ListResourceBundle {

	/**
	 * ListResourceBundle rejects a null key or text here with a NullPointerException.
	 */
	static final Object[][] contents = {
	  {"LoadPropertiesFrom", "Load properties from ..."},
	  {"HelpForProperty", "Help for property"},
	  {"HelpForAllClasses", "Help for all classes"},
	  {"EditingEnabled", "Editing enabled"},
	  {"Apply", "Apply"},
	  {"SavePropertiesTo", "Save properties to ..."},
	  {"AnyType", "Any type"},
	  {"LoadHelpEditAndSave", "Load, help, edit and save"},
	  {"GoToProperty", "Go to property"},
	  {"ShowOnlyPropertiesOfType", "Show only properties of type"},
	};

	public Object[][] getContents() {
	  return contents;
	}
}
