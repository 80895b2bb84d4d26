package de.belreto.pow.project.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class represents the attributes of the task calendars 
 * that belong to a project.  
 */
public class CalendarData implements Serializable {

	/**
	 * Serial UUID
	 */
	private static final long serialVersionUID = 1795839578328185245L;

	/** 
	 * Day status attributes.
	 */
	public static final int WORKING = 1;
	/**
	 * NON_WORKING, LOOKBASELINE and EXCPTION all equal 0, so a stored 0 matches each of them.
	 * Which one it means depends on the field it was read from.
	 */
	public static final int NON_WORKING = 0;
	public static final int LOOKBASELINE = 0;
	public static final int EXCPTION = 0;

	/**
	 * Days run from 1 (SUNDAY) to 7 (SATURDAY), the same numbering as java.util.Calendar.
	 */
	public static final int SUNDAY = 1;
	public static final int MONDAY = 2;
	public static final int TUESDAY = 3;
	public static final int WEDNESSDAY = 4;
	public static final int THURSDAY = 5;
	public static final int FRIDAY = 6;
	public static final int SATURDAY = 7;

	private long m_calendarDataUniqueId = 0;
	private long m_calendarUniqueId = 0;
	/**
	 * -1 marks a value not yet set, distinct from WORKING (1) and from all the constants equal to
	 * 0.
	 */
	private long m_dayOfWeekOrException = -1;
	private long m_holidayOrWorkingDay = -1;
	private long m_fromDate = 0;
	private long m_toDate = 0;
	/**
	 * Raw collection; getCalendarPeriod names CalendarTimePeriod as its element type, but nothing
	 * here enforces that.
	 */
	private Collection m_calendarPeriod = new ArrayList();

	/**
	 * Constructor method.
	 */
	public CalendarData() {

	}

	/**
	 * This method retrives the applications specific variable.
	 *
	 * @return long
	 */
	public long getCalendarDataUniqueId() {
		return m_calendarDataUniqueId;
	}

	/**
	 * This method sets the applications specific variable.
	 *
	 * @param p_calendarDataUniqueId the unique ID of the calendar data
	 */
	public void setCalendarDataUniqueId(long p_calendarDataUniqueId) {
		m_calendarDataUniqueId = p_calendarDataUniqueId;
	}

	/**
	 * This method retrives the applications specific variable for a calendar.
	 *
	 * @return long
	 */
	public long getCalendarUniqueId() {
		return m_calendarUniqueId;
	}

	/**
	 * This method sets the applications specific variable for a calendar.
	 *
	 * @param p_calendarUniqueId the unique ID of the calendar
	 */
	public void setCalendarUniqueId(long p_calendarUniqueId) {
		m_calendarUniqueId = p_calendarUniqueId;
	}

	/**
	 * This method retrives the day of the week or whether this record is a regular day of week or an exceptional day.
	 *
	 * @return long
	 */
	public long getDayOfWeekOrException() {
		return m_dayOfWeekOrException;
	}

	/**
	 * This method sets the day of the week or whether this record is a regular day of week or an exceptional day.
	 *
	 * @param p_dayOfWeekOrException the day of week or exception marker
	 */
	public void setDayOfWeekOrException(long p_dayOfWeekOrException) {
		m_dayOfWeekOrException = p_dayOfWeekOrException;
	}

	/**
	 * This method retrives whether a day of the week was a regular day of the week 
	 * or whether it is a holiday.
	 *
	 * @return long
	 */
	public long getHoliDayOrWorkingDay() {
		return m_holidayOrWorkingDay;
	}

	/**
	 * This method sets whether a day of the week was a regular day of the week 
	 * or whether it is a holiday.
	 *
	 * @param p_holiDayOrWorkingDay the holiday or working day marker
	 */
	public void setHoliDayOrWorkingDay(long p_holiDayOrWorkingDay) {
		m_holidayOrWorkingDay = p_holiDayOrWorkingDay;
	}

	/**
	 * This method retrives start date of the day, or the first date of
	 * an exceptional period of time.
	 *
	 * @return long the start date of the holiday, if set
	 */
	public long getFromDate() {
		return m_fromDate;
	}

	/**
	 * This method sets start date of the day, or the first date of
	 * an exceptional period of time.
	 *
	 * @param p_fromDate the start date
	 */
	public void setFromDate(long p_fromDate) {
		m_fromDate = p_fromDate;
	}

	/**
	 * This method retrives end date of the day, or the last date of
	 * an exceptional period of time.
	 *
	 * @return long the end date of the holiday, if set
	 */
	public long getToDate() {
		return m_toDate;
	}

	/**
	 * This method sets end date of the day, or the last date of
	 * an exceptional period of time.
	 *
	 * @param p_toDate the end date
	 */
	public void setToDate(long p_toDate) {
		m_toDate = p_toDate;
	}

	/**
	 * Collection of all period of time.
	 *
	 * @return Collection
	 * @see de.belreto.pow.project.model.CalendarTimePeriod
	 */
	public Collection getCalendarPeriod() {
		// Returns the live collection; changes to it change this object.
		return m_calendarPeriod;
	}

	/**
	 * This method sets the Collection contained all 
	 * all working periods of the day when day is a working day.
	 *
	 * @param p_calendarPeriod Collection of CalendarTimePeriod objects
	 */
	public void setCalendarPeriod(Collection p_calendarPeriod) {
		// Must not be null, because toString iterates the collection.
		m_calendarPeriod = p_calendarPeriod;
	}

	/**
	 * toString dumps the values of the different attributes 
	 * of the object.
	 *
	 * @return String with dumped data object 
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n[");
		buffer.append("\nm_calendarDataUniqueId = " + m_calendarDataUniqueId + "\n");
		buffer.append("m_calendarUniqueId = " + m_calendarUniqueId + "\n");
		buffer.append("m_dayOfWeekOrException = " + m_dayOfWeekOrException + "\n");
		buffer.append("m_holidayOrWorkingDay = " + m_holidayOrWorkingDay + "\n");
		buffer.append("m_fromDate = " + m_fromDate + "\n");
		buffer.append("m_toDate = " + m_toDate + "\n");
		Iterator it = m_calendarPeriod.iterator();
		while (it.hasNext()) {
			buffer.append(it.next());
		}
		buffer.append("\n]");
		return buffer.toString();
	}

}
