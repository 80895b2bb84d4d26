package de.telrivan.common.intface;

/**
 * A calendar time span with start and end dates given as year, month and day. The span ID is 0 for
 * non-work time and 1 to 8 for work time variants. For the relative flags, 0 means absolute, a
 * positive value means relative, and a negative value means absolute with a special calendar role.
 * The span text looks like "120", "150+" or "100-", and setSpan returns 0 on success and -1 on
 * failure. Times are packed as hours * 100 + minutes, so 21:30 becomes 2130.
 */
public interface NeITimeSpan {
  
  
  /**
   * Sets the time span description.
   * 
   * @param span The time span.
   * @return 0 on success, -1 on failure...
   */
  int setSpan(String span);

  /**
   * Returns the time span description, e.g. "120", "150+", "100-".
   * @return The time span description.
   */
  String getSpan();

  /**
   * Sets the ID of the time span.
   * Each span has an ID, having the following meaning [SpanID]:
   *  - 0: NonWorkTimeSpan
   *  - 1: WorkTimeSpan (+line)
   *  - 2: WorkTimeSpan (-line)
   *  - 3: WorkTimeSpan (on/off)
   *  - 4: WorkTimeSpan (1st day)
   *  - 5: WorkTimeSpan (end day)
   *  - 6: WorkTimeSpan (start read)
   *  - 7: WorkTimeSpan (end read)
   *  - 8: WorkTimeSpan (start date)
   * @param ID The time span ID.
   */
  void setSpanID(int ID);
  /**
   * Returns the ID of the time span.
   */
  int getSpanID();
  
  /**
   * Denotes whether this time span is an activity time span or not.
   * @param active Whether this time span is an activity time span or not.
   */
  void setActivity(int active);
  /**
   * Returns whether this time span is an activity time span or not.
   * @return Whether this time span is an activity time span or not.
   */
  int getActivity();
  
  /**
   * Sets the start date of the time span.
   * @param year The year.
   * @param month The month.
   * @param day The day.
   * @param flag
   */
  int setStartDate(int year, int month, int day, int flag);
  /**
   * Returns the year of the start date of the time span.
   * @return The year of the start date of the time span.
   */
  int  getStartYear();
  /**
   * Returns the month of the start date of the time span.
   * @return The month of the start date of the time span.
   */
  int  getStartMonth();
  /**
   * Returns the day of the start date of the time span.
   * @return The day of the start date of the time span.
   */
  int  getStartDay();

  /**
   * Sets the end date of the time span.
   * @param year The year.
   * @param month The month.
   * @param day The day.
   * @param flag
   */
  int setEndDate(int year, int month, int day, int flag);
  /**
   * Returns the year of the end date of the time span.
   * @return The year of the end date of the time span.
   */
  int  getEndYear();
  /**
   * Returns the month of the end date of the time span.
   * @return The month of the end date of the time span.
   */
  int  getEndMonth();
  /**
   * Returns the day of the end date of the time span.
   * @return The day of the end date of the time span.
   */
  int  getEndDay();

  /**
   * Sets whether the time span is repeated daily.
   * @param isDailyRepetition Whether the time span is repeated daily.
   */
  void setDailyRepetition(boolean isDailyRepetition);
  /**
   * Returns whether the time span is repeated daily.
   * @return Whether the time span is repeated daily.
   */
  boolean  getDailyRepetition();

  /**
   * Indicates whether the start date should be handled as relative or as absolute value.
   * @param relative Defines whether start date is relative or absolute.
   * 									If the value of <code>relative</code> is <code>0</code>, the start date is absolute,otherwise the value is relative.
   * 									If the value of <code>relative</code> is smaller than <code>0</code>, the start date is absolute and it signals
   * 									then, that the time span belongs to a resource time off service calendar
   */
  void setStartRelative(int relative);
  /**
   * Returns the start date relative or absolute relative value.
   * @return Start date relative or absolute relative value. If the value of <code>relative</code> is <code>0</code>, 
   * 				 the start date is absolute, otherwise the value is relative. If the value of <code>relative</code> is smaller than
   * 				 <code>0</code>, the start date is absolute and it signals then, that the time span belongs to a resource time off service calendar
   */
  int  getStartRelative();

  /**
   * Indicates whether the end date should be handled as relative or as absolute value.
   * @param relative Defines whether end date is relative or absolute.
   * 									If the value of <code>relative</code> is <code>0</code>, the end date is absolute,otherwise the value is relative.
   * 									If the value of <code>relative</code> is smaller than <code>0</code>, the end date is absolute and it signals
   * 									then, that the time span belongs to a specially calculated end date of a basic ressource calendar
   */
  void setEndRelative(int relative);
  /**
   * Returns the end date relative or absolute relative value.
   * @return End date relative or absolute relative value. If the value of <code>relative</code> is <code>0</code>, 
   * 				 the end date is absolute, otherwise the value is relative. If the value of <code>relative</code> is smaller than
   * 				 <code>0</code>, the end date is absolute and it signals then, that the time span belongs to a specially calculated end date of a basic ressource calendar
   */
  int  getEndRelative();
  
  /**
   * Converts a time value given by hour and minutes.
   * Example: 21.30 -> 2130
   * @return The time value.
   */
  int startTimeToInt(int time);
  /**
   * Converts a time value given by hour and minutes.
   * Example: 21.30 -> 2130
   * @return The time value.
   */
  int endTimeToInt(int time);

  /**
   * Returns the reference to the calendar this time span belongs to.
   * @return the reference to the calendar this time span belongs to
   */
  NeICalendar getCalendar();
  
  /**
   * Sets the start as a single long, separate from the year/month/day form of setStartDate.
   */
  void setStart(long start);
  /**
   * Sets the end as a single long, separate from the year/month/day form of setEndDate.
   */
  void setEnd(long end);
  long getStart();
  long getEnd();

}
