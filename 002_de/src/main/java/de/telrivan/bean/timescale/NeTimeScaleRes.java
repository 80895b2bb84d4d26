/*
 * Provides the default texts for time-scale section editing, the zoom in and zoom out commands,
 * and the names of the selectable time scales from seconds up to quarters, plus relative and
 * dynamic variants, all returned by getContents for ListResourceBundle lookups.
 */
package de.telrivan.bean.timescale;

import java.util.ListResourceBundle;

public class NeTimeScaleRes extends ListResourceBundle {

	/**
	 * Keys containing '+' name combined scales, and a lookup must give the key string exactly, '+'
	 * included.
	 */
	static final Object[][] contents = {
	  {"NE_TS_Modify_Section_Start_Date", "Modify Section Start Date"},
      {"NE_TS_Resize_Section_Width", "Resize Section Width"},
	  {"NE_TS_SCALENAME_SECOND", "second"},
	  {"NE_TS_SCALENAME_MINUTE", "minute"},
	  {"NE_TS_SCALENAME_HOUR", "hour"},
	  {"NE_TS_SCALENAME_6HOUR", "6 hour"},
	  {"NE_TS_SCALENAME_DAY", "day"},
	  {"NE_TS_SCALENAME_WEEKDAY", "weekday"},
	  {"NE_TS_SCALENAME_WEEK", "week"},
	  {"NE_TS_SCALENAME_CALENDARWEEK", "calendarweek"},
	  {"NE_TS_SCALENAME_DAY+CALENDARWEEK", "day+calendarweek"},
	  {"NE_TS_SCALENAME_WEEKDAY+CALENDARWEEK", "weekday+calendarweek"},
	  {"NE_TS_SCALENAME_MONTH", "month"},
	  {"NE_TS_SCALENAME_QUARTER", "quarter"},
	  {"NE_TS_SCALENAME_HOUR_RELATIVE", "relative hour"},
	  {"NE_TS_SCALENAME_DAY_RELATIVE", "relative day"},
	  {"NE_TS_SCALENAME_DAY_DYNAMIC", "dynamic"},
      {"NE_TS_Next_Scale", "zoom in"},
      {"NE_TS_Previous_Scale", "zoom out"},
	};

	public Object[][] getContents() {
	  return contents;
	}
}
