/*
 * German texts for numeric-scale editing; under ResourceBundle lookup, a German request for a key
 * not listed here falls back to NeNumericScaleRes.
 */
package de.telrivan.bean.numericscale;

import java.util.ListResourceBundle;

public class NeNumericScaleRes_de extends ListResourceBundle {

	static final Object[][] contents = {
	  {"NE_NS_Modify_Section_Start_Value", "Abschnittsstart modifizieren"},
      {"NE_NS_Resize_Section_Width", "Abschnittshöhe modifizieren"},
	  {"NE_NS_SCALENAME_DAY_NUMERIC", "numerisch"},
	};

	public Object[][] getContents() {
	  return contents;
	}
}
