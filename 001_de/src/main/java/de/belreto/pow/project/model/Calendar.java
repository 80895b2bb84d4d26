package de.belreto.pow.project.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class represents a task calendar object.
 */
public class Calendar implements Serializable {

	/**
	 * Serial UUID.
	 */
	private static final long serialVersionUID = -5784864180513263957L;

	/**
	 * The name starts empty and the data list starts empty, so a new calendar dumps without null
	 * checks.
	 */
	private long m_calendarUniqueId = 0;
	private long m_baseCalendarUniqueId = 0;
	private String m_calendarName = "";
	private Collection<CalendarData> m_calendarData = new ArrayList<CalendarData>();

	/**
	 * Constructor method.
	 */
	public Calendar() {

	}

	/**
	 * This method retrives the application specific variable.
	 *
	 * @return long
	 */
	public long getCalendarUniqueId() {
		return m_calendarUniqueId;
	}

	/**
	 * This method sets the application specific variable.
	 *
	 * @param p_calendarUniqueId the unique ID of the calendar
	 */
	public void setCalendarUniqueId(long p_calendarUniqueId) {
		m_calendarUniqueId = p_calendarUniqueId;
	}

	/**
	 * This method retrives the ID of the base caldendar.
	 *
	 * @return long
	 */
	public long getBaseCalendarUniqueId() {
		return m_baseCalendarUniqueId;
	}

	/**
	 * This method sets the ID of the base caldendar.
	 *
	 * @param p_baseCalendarUniqueId the unique ID of the base calendar
	 */
	public void setBaseCalendarUniqueId(long p_baseCalendarUniqueId) {
		m_baseCalendarUniqueId = p_baseCalendarUniqueId;
	}

	/**
	 * This method retrives the name of the calendar.
	 *
	 * @return String
	 */
	public String getCalendarName() {
		return m_calendarName;
	}

	/**
	 * This method sets the name of the calendar.
	 *
	 * @param p_calendarName the name of the calendar
	 */
	public void setCalendarName(String p_calendarName) {
		m_calendarName = p_calendarName;
	}

	/**
	 * Collection of all CalendarData objects that belong
	 * to this particular calendar.
	 *
	 * @return Collection of CalendarData objects
	 */
	public Collection<CalendarData> getCalendarData() {
		// Returns the live collection; adding to it changes this calendar.
		return m_calendarData;
	}

	/**
	 * This method sets the Collection contained all 
	 * all calendar data objects and belonging to this particular calendar.
	 *
	 * @param p_calendarData Collection of data objects
	 */
	public void setCalendarData(Collection<CalendarData> p_calendarData) {
		// Must not be null, because toString iterates the collection.
		m_calendarData = p_calendarData;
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
		buffer.append("\nm_calendarUniqueId = " + m_calendarUniqueId + "\n");
		buffer.append("m_baseCalendarUniqueId = " + m_baseCalendarUniqueId + "\n");
		buffer.append("m_calendarName = " + m_calendarName + "\n");
		// Each entry adds its own toString, so the nested CalendarData dumps appear inside this
		// calendar's brackets.
		Iterator it = m_calendarData.iterator();
		while (it.hasNext()) {
			buffer.append(it.next());
		}
		buffer.append("\n]");
		return buffer.toString();
	}
}
