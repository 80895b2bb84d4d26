package de.telrivan.common.intface;

import java.util.Iterator;

/**
 * Calendar profile built from time spans. calcSpanTime returns calendar days and
 * calcSpanTimeInMilli milliseconds. calcEndTime and calcStartTime are overloaded on int calendar
 * days versus long duration, so an int argument such as 5 selects the calendar-day version and 5L
 * selects the other. The application must add spans in order, and getCurrentTimeSpan returns false
 * once past the last entry.
 */
public interface NeIProfile {
 
  // finds out if time value is in work and/or nonworktime span
  int NE_ANY_TIME = 0;
  /**
   * NE_ACTIVE_TIME is 1 and NE_INACTIVE_TIME is -1, so the sign separates active from inactive
   * time; NE_ANY_TIME (0) matches both.
   */
  int NE_ACTIVE_TIME = 1;
  int NE_INACTIVE_TIME = -1;
  
  
  // Actions
  
  /**
   * Adds a time span to the calendar. The application has to take care of the order of the activities.
   * Checks and take care of overlapping activities and tries to reduce activities.
   * @param timeSpan The time span to add.
   */
  void addTimeSpan(NeITimeSpan timeSpan);
  
  /**
   * Removes a time span from calendar. Used when calendar is modified via profileEntity view.
   * @param timeSpan The time span to remove.
   */
  void removeTimeSpan(NeITimeSpan timeSpan);

  
  /*********************************************************************************************  
    Calculation of time values
  *********************************************************************************************/  
  
  /**
   * Finds out duration in work/nonworktime span using timespan object.
   * @param span A time span.
   * @return The duration of the time span in calendar days.
   */
  int calcSpanTime(NeITimeSpan span);
  /**
   * Finds out duration in work/nonworktime span using timespan object.
   * @param span A time span.
   * @return The duration of the time span in milliseconds.
   */
  long calcSpanTimeInMilli(NeITimeSpan span);

  
  /**
   * Fills the end date fields using the given start date plus duration (and profile!).
   * @param span A time span.
   * @param durationInCalenderDays The duration in calendar days.
   * @param timeSpanID
   */
  void calcEndTime(NeITimeSpan span, int durationInCalenderDays, int timeSpanID);
  /**
   * Fills the start date fields using the given end date plus duration (and profile)
   * @param span A time span.
   * @param durationInCalenderDays The duration in calendar days.
   * @param timeSpanID
   */
  void calcStartTime(NeITimeSpan span, int durationInCalenderDays, int timeSpanID);
  
  /**
   * Fills the end date fields using the given start date plus duration (and profile!).
   * @param span A time span.
   * @param duration The duration.
   * @param timeSpanID
   */
  void calcEndTime(NeITimeSpan span, long duration, int timeSpanID);
  /**
   * Fills the start date fields using the given end date plus duration (and profile)
   * @param span A time span.
   * @param duration The duration.
   * @param timeSpanID
   */
  void calcStartTime(NeITimeSpan span, long duration, int timeSpanID);
  
  /*********************************************************************************************  
  access to timespans
*********************************************************************************************/  
  /**
   * Finds out the row containing the current time, or next row if none current one is available.
   * @param currentTime The time span whose current instance has to be found.
   * @return true if entry has been found, false otherwise, i.e. when entry is beyond last entry.
   */
  boolean getCurrentTimeSpan(NeITimeSpan currentTime);
  /**
   * Finds out the next current time span.
   * @param currentTime The time span whose next instance has to be found.
   */
  boolean getNextTimeSpan(NeITimeSpan currentTime);
  /**
   * Finds out the last current time span.
   * @param currentTime The time span whose last instance has to be found.
   */
  boolean getPrevTimeSpan(NeITimeSpan currentTime);

  /**
   * Sets the name of the profile.
   * @param name The name of the profile.
   */
  boolean setName(String name);
  /**
   * Returns the name of the profile.
   */
  String  getName();
  
  /**
   * Returns the reference to the calendar this profile belongs to.
   */
  NeICalendar getCalendar();
  
  /**
   * Returns an iterator on all time span entries within specified start and end date.
   * @param startDate The start date.
   * @param endDate The end date.
   */
  Iterator iterateTimeSpans(long startDate, long endDate);
  
  
}
