/*
 * German labels under the same keys as the default bundle; ResourceBundle picks this class for
 * German locales by its _de suffix.
 */
package de.telrivan.common.beanbase;

import java.util.ListResourceBundle;

public class NeCommonBeanbaseRes_de extends ListResourceBundle {

	static final Object[][] contents = {
	  {"Ok", "OK"},
	  {"Cancel", "Abbrechen"},
	  {"Help", "Hilfe"},
	  {"Font", "Schriftart"},
	  {"Size", "Größe"},
	  {"Bold", "Fett"},
	  {"Italic", "Kursiv"},
	  {"Attributes", "Attribute"},
	};

	public Object[][] getContents() {
	  return contents;
	}

}
