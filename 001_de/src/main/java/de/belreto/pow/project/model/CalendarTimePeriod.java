package de.belreto.pow.project.model;

import java.io.Serializable;

/**
 * This class represents the attributes of the time period that belong to 
 * a task calendar data object.  
 */
public class CalendarTimePeriod implements Serializable {

	/**
	 * Serial UUID
	 */
	private static final long serialVersionUID = 5672079747348218811L;

	/**
	 * Both times start at 0; nothing here requires the start to lie before the end.
	 */
	private long m_fromTime = 0;
	private long m_toTime = 0;

	/**
	 * Constructor method.
	 */
	public CalendarTimePeriod() {

	}

	/**
	 * This method retrives the start time of a working
	 * period.
	 * 
	 * @return the start time of working period. 
	 */
	public long getFromTime() {
		return m_fromTime;
	}

	/**
	 * This method sets the start time of a working
	 * period.
	 * 
	 * @param p_fromTime the start time of working period.
	 */
	public void setFromTime(long p_fromTime) {
		m_fromTime = p_fromTime;
	}

	/**
	 * This method retrives the end time of a working
	 * period.
	 * 
	 * @return the end time of working period.
	 */
	public long getToTime() {
		return m_toTime;
	}

	/**
	 * This method sets the end time of a working
	 * period.
	 * 
	 * @param p_toTime the end time of working period.
	 */
	public void setToTime(long p_toTime) {
		m_toTime = p_toTime;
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
		buffer.append("\nm_fromTime = " + m_fromTime + "\n");
		buffer.append("m_toTime = " + m_toTime + "\n");
		// The line before already ends with a newline, so this leaves an empty line before the
		// closing bracket.
		buffer.append("\n]");
		return buffer.toString();
	}

}
