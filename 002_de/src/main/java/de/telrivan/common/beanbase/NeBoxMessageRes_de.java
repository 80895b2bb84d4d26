/*
 * German counterpart of NeBoxMessageRes, chosen by getBundle for German locales; NeBoxMessage's
 * constructor also reads this class's contents field directly, which loads the class.
 */
package de.telrivan.common.beanbase;

import java.util.ListResourceBundle;

public class NeBoxMessageRes_de extends ListResourceBundle {

	/**
	 * Holds the same fifteen keys as the default table, so no lookup made by NeBoxMessage falls
	 * back to the English text for a German locale.
	 */
	static final Object[][] contents = {

	  {"NE_BM_Licence_Expired", "Ihre JGantt-Lizenz ist abgelaufen,\nbitte rufen Sie Examplesoft (0555/0100) an!"},
	  {"NE_BM_Histo_Licence_Expired", "Ihre Histogramm-Lizenz ist abgelaufen,\nbitte rufen Sie Examplesoft (0555/0100) an!"},
	  {"NE_BM_LicenceInformation", "Informationen zu Ihrer Lizenz"},
	  {"NE_BM_LicenceVersionName", "Lizenzierte Versionsgruppe: "},
	  {"NE_BM_ExactVersionName", "Genaue Version: "},
	  {"NE_BM_BuildNumber", "Build-Nummer: "},
      {"NE_BM_JavaVersion", "Java-VM: "},
	  {"NE_BM_CustomerName", "Kunde: "},
	  {"NE_BM_ExpiryDate", "Ablaufdatum: "},
	  {"NE_BM_LicenceNumbers", "Lizenzzahlen: "},
	  {"NE_BM_Histogram", "Histogramm: "},
	  {"NE_BM_DataEditing", "Editieren von Daten: "},
      {"NE_BM_Licenced", "Lizenziert"},
	  {"NE_BM_EntityLimit", "Maximale Anzahl Entitäten:"},
      {"NE_BM_Not_Licenced", "Nicht lizenziert"},
	};

	public Object[][] getContents() {
	  return contents;
	}

}
