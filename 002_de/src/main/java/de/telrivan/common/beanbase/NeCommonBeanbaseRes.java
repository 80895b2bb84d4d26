/*
 * Supplies the English labels for dialog buttons and font options; ListResourceBundle looks each
 * key up in the contents table.
 */
package de.telrivan.common.beanbase;

import java.util.ListResourceBundle;

public class NeCommonBeanbaseRes extends ListResourceBundle {

	static final Object[][] contents = {
	  {"Ok", "OK"},
	  {"Cancel", "Cancel"},
	  {"Help", "Help"},
	  {"Font", "Font"},
	  {"Size", "Size"},
	  {"Bold", "Bold"},
	  {"Italic", "Italic"},
	  {"Attributes", "Attributes"},
	};

	public Object[][] getContents() {
	  return contents;
	}

}
