/*
 * Supplies the default texts that NeBoxMessage fetches through ResourceBundle.getBundle: the
 * expiry notices returned by getMessage and getHistoMessage, and the row labels of the licence
 * information box built in showMessages.
 */
package de.telrivan.common.beanbase;

import java.util.ListResourceBundle;

public class NeBoxMessageRes extends ListResourceBundle {

	/**
	 * Most labels end in a colon and a space because showMessages appends the value directly, so
	 * the customer row reads as the label followed by the customer name.
	 */
	static final Object[][] contents = {

	  {"NE_BM_Licence_Expired", "Your JGantt-Licence has expired,\nplease call Examplesoft (0049/555/0100)!"},
	  {"NE_BM_Histo_Licence_Expired", "Your Histogram-Licence has expired,\nplease call Examplesoft (0049/555/0100)!"},
	  {"NE_BM_LicenceInformation", "Information about your licence"},
	  {"NE_BM_LicenceVersionName", "Licenced version group: "},
	  {"NE_BM_ExactVersionName", "Exact version: "},
	  {"NE_BM_BuildNumber", "Build number: "},
      {"NE_BM_JavaVersion", "Java VM: "},
	  {"NE_BM_CustomerName", "Customer: "},
	  {"NE_BM_ExpiryDate", "Expiry date: "},
	  {"NE_BM_LicenceNumbers", "Licence numbers: "},
	  {"NE_BM_Histogram", "Histogram: "},
	  {"NE_BM_DataEditing", "Data Editing: "},
      {"NE_BM_Licenced", "Licenced"},
	  {"NE_BM_EntityLimit", "Max number of entities:"},
      {"NE_BM_Not_Licenced", "Not licenced"},

	};

	public Object[][] getContents() {
	  return contents;
	}
}
