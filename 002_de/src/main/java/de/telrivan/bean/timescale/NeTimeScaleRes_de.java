/*
 * German texts for the time scale, used for German locales; a lookup falls back to NeTimeScaleRes
 * for any key this table lacks.
 */
package de.telrivan.bean.timescale;

import java.util.ListResourceBundle;

public class NeTimeScaleRes_de extends ListResourceBundle {

	/**
	 * The second and minute scale names are absent here, so a German lookup of those two keys
	 * returns the English texts from the base bundle.
	 */
	static final Object[][] contents = {
	  {"NE_TS_Modify_Section_Start_Date", "Abschnittsstart modifizieren"},
      {"NE_TS_Resize_Section_Width", "Abschnittsbreite modifizieren"},
	  {"NE_TS_SCALENAME_HOUR", "Stunden"},
	  {"NE_TS_SCALENAME_6HOUR", "6 Stunden"},
	  {"NE_TS_SCALENAME_DAY", "Tage"},
      {"NE_TS_SCALENAME_WEEKDAY", "Wochentage"},
      {"NE_TS_SCALENAME_WEEK", "Wochen"},
      {"NE_TS_SCALENAME_CALENDARWEEK", "Kalenderwochen"},
      {"NE_TS_SCALENAME_DAY+CALENDARWEEK", "Tage+Kalenderwochen"},
      {"NE_TS_SCALENAME_WEEKDAY+CALENDARWEEK", "Wochentage+Kalenderwochen"},
      {"NE_TS_SCALENAME_MONTH", "Monate"},
      {"NE_TS_SCALENAME_QUARTER", "Quartale"},
	  {"NE_TS_SCALENAME_HOUR_RELATIVE", "Stunden (relativ)"},
      {"NE_TS_SCALENAME_DAY_RELATIVE", "Tage (relativ)"},
      {"NE_TS_SCALENAME_DAY_DYNAMIC", "dynamisch"},
      {"NE_TS_Next_Scale", "vergrößern"},
      {"NE_TS_Previous_Scale", "verkleinern"},
	};

	public Object[][] getContents() {
	  return contents;
	}
}
