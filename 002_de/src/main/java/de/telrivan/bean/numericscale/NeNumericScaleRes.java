/*
 * Gives the default texts for editing numeric-scale sections and the name of the numeric scale,
 * served by key via getContents.
 */
package de.telrivan.bean.numericscale;

import java.util.ListResourceBundle;

public class NeNumericScaleRes extends ListResourceBundle {

	static final Object[][] contents = {
	  {"NE_NS_Modify_Section_Start_Value", "Modify Section Start Value"},
      {"NE_NS_Resize_Section_Width", "Resize Section Width"},
	  {"NE_NS_SCALENAME_NUMERIC", "numeric"},
	};

	public Object[][] getContents() {
	  return contents;
	}
}
