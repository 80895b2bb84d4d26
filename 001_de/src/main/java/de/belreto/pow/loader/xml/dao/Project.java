/*
 * Holds a project's header values as the file gives them, with strings for dates and ints for
 * calendar settings, plus its tasks in the order they are added. Dates are parsed only when
 * getStartAsDate or getFinishAsDate is called, through Task.toDate. A bad date therefore surfaces
 * there as IllegalArgumentException, and a missing one as null.
 */
package de.belreto.pow.loader.xml.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Project element of an MS Project XML file, filled by the BeanReader of XML_File. Each
 * setter matches a capitalised element name (MspXmlNameMapper); the tasks come from the Tasks
 * element.
 */
public class Project {
	private String name;
	private String startDate;
	private String finishDate;
	private int durationFormat;
	private int minutesPerDay;
	private int minutesPerWeek;
	private int daysPerMonth;
	/**
	 * Created empty and never replaced, so getTasks never returns null. It returns this live list,
	 * so changes made by callers show in the project.
	 */
	private List<Task> tasks = new ArrayList<Task>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}
	public int getDurationFormat() {
		return durationFormat;
	}
	public void setDurationFormat(int durationFormat) {
		this.durationFormat = durationFormat;
	}
	public int getMinutesPerDay() {
		return minutesPerDay;
	}
	public void setMinutesPerDay(int minutesPerDay) {
		this.minutesPerDay = minutesPerDay;
	}
	public int getMinutesPerWeek() {
		return minutesPerWeek;
	}
	public void setMinutesPerWeek(int minutesPerWeek) {
		this.minutesPerWeek = minutesPerWeek;
	}
	public int getDaysPerMonth() {
		return daysPerMonth;
	}
	public void setDaysPerMonth(int daysPerMonth) {
		this.daysPerMonth = daysPerMonth;
	}
	public List<Task> getTasks() {
		return tasks;
	}
	/**
	 * Appends with no check, so null or duplicate tasks are kept as given.
	 */
	public void addTask(Task task) {
		tasks.add(task);
	}

	public Date getStartAsDate() {
		return Task.toDate(startDate);
	}
	public Date getFinishAsDate() {
		return Task.toDate(finishDate);
	}
}
