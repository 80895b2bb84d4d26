/*
 * Defines seven fixed task filters, each an id with a language key, and decides for a Task whether
 * it passes. createFilterList builds the full set in id order, and getDefaultFilter returns a
 * fresh all-tasks filter. apply branches on the id. The date filters build a calendar range for
 * the current day, week or month and pass tasks whose start-to-finish span overlaps it. The other
 * filters test the milestone flag or percent-complete values.
 */
package de.belreto.pow.configuration.model;

import de.belreto.pow.project.model.Task;
import de.belreto.util.list.ListElement;
import de.belreto.util.msproj.Msp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.DateUtils;

public class Filter implements ListElement {
	
	/**
	 * Ids checked by apply's switch; createFilterList pairs each one with its language key.
	 */
	private static final int FINISHED = 6;
	private static final int STARTED = 5;
	private static final int THIS_MONTH = 4;
	private static final int THIS_WEEK = 3;
	private static final int TODAY = 2;
	private static final int MILESTONES = 1;
	private static final int ALL_TASKS = 0;
	int id;
	String languageId;
	
	public Filter(int id, String languageId) {
		this.id = id;
		this.languageId = languageId;
	}
	
	public String getLanguageId() {
		return languageId;
	}

	public int getId() {
		return id;
	}
	
	/**
	 * Equal only to the same instance, so two filters with the same id compare unequal although
	 * they share a hash code, and a new getDefaultFilter result never equals a list entry.
	 */
	public boolean equals(Object obj) {
		if((obj instanceof Filter) == false) return false;
		if(this == obj) return true;
		return false;
	}
	
	public int hashCode() {
		return id;
	}
	
	public static Collection createFilterList() {
		Collection filters = new ArrayList();
		filters.add(new Filter(ALL_TASKS, "FILTER_ALL_TASKS"));
		filters.add(new Filter(MILESTONES, "FILTER_MILESTONES"));
		filters.add(new Filter(TODAY, "FILTER_TODAY"));
		filters.add(new Filter(THIS_WEEK, "FILTER_THIS_WEEK"));
		filters.add(new Filter(THIS_MONTH, "FILTER_THIS_MONTH"));
		filters.add(new Filter(STARTED, "FILTER_STARTED"));
		filters.add(new Filter(FINISHED, "FILTER_FINISHED"));
		return filters;
	}
	
	public static Filter getDefaultFilter() {
		return new Filter(ALL_TASKS, "FILTER_ALL_TASKS");
	}
	
	public boolean apply(Task task) {
		switch(id) {
			case ALL_TASKS:
				return true;
			case MILESTONES:
				return task.getBooleanField(Msp.TASK_MILESTONE);
			case TODAY: {
				// Truncating to DATE gives midnight today in the default time zone; the end is one
				// millisecond before the next midnight, that is 23:59:59.999.
				GregorianCalendar startOfDay = (GregorianCalendar) DateUtils.truncate(new GregorianCalendar(), GregorianCalendar.DATE);
				GregorianCalendar endOfDay = (GregorianCalendar) startOfDay.clone();
				endOfDay.add(GregorianCalendar.DATE, 1);
				endOfDay.add(GregorianCalendar.MILLISECOND, -1);
				return isInside(task, startOfDay, endOfDay);
			}
			case THIS_WEEK : {
				GregorianCalendar startOfWeek = (GregorianCalendar) DateUtils.truncate(new GregorianCalendar(), GregorianCalendar.DATE);
				// go back to the first day of the current week
				int offset = -startOfWeek.get(GregorianCalendar.DAY_OF_WEEK) + startOfWeek.getFirstDayOfWeek();
				// The offset is the first day of the week minus today's day number, and a positive
				// value means the week began in the prior calendar week, so 7 is subtracted. With
				// Monday (2) first and today Sunday (1) the offset is +1, which becomes -6 and
				// lands on the previous Monday.
				if(offset > 0) offset -= 7;
				startOfWeek.add(GregorianCalendar.DATE, offset);
				GregorianCalendar endOfWeek = (GregorianCalendar) startOfWeek.clone();
				endOfWeek.add(GregorianCalendar.DATE, 7);
				endOfWeek.add(GregorianCalendar.MILLISECOND, -1);
				return isInside(task, startOfWeek, endOfWeek);
			}
			case THIS_MONTH: {
				// Truncating to MONTH gives midnight on the 1st; adding one month and subtracting
				// 1 ms gives the month's last instant, whatever its length.
				GregorianCalendar startOfMonth = (GregorianCalendar) DateUtils.truncate(new GregorianCalendar(), GregorianCalendar.MONTH);
				GregorianCalendar endOfMonth = (GregorianCalendar) startOfMonth.clone();
				endOfMonth.add(GregorianCalendar.MONTH, 1);
				endOfMonth.add(GregorianCalendar.MILLISECOND, -1);
				return isInside(task, startOfMonth, endOfMonth);
			}
			case STARTED: {
				// A task counts as started when either percent value lies strictly between 0 and
				// 100, so exactly 0 or exactly 100 fails both checks.
				if(task.getLongField(Msp.TASK_PERCENT_COMPLETE) > 0 && 
						task.getLongField(Msp.TASK_PERCENT_COMPLETE) < 100) {
					return true;
				}
				if(task.getLongField(Msp.TASK_PERCENT_WORK_COMPLETE) > 0 &&
						task.getLongField(Msp.TASK_PERCENT_WORK_COMPLETE) < 100) {
					return true;
				}
				return false;
			}
			case FINISHED: {
				// Only percent complete is checked, and only an exact 100 passes.
				if(task.getLongField(Msp.TASK_PERCENT_COMPLETE) == 100) {
					return true;
				}
				return false;
			}
			default:
				return true; // no filtering in failure case
		}
	}
	
	/**
	 * Overlap test that is inclusive at both ends: the task fails only if it starts after the
	 * range end or finishes before the range start. It also prints the range to standard output on
	 * each call.
	 */
	private boolean isInside(Task task, GregorianCalendar start, GregorianCalendar end) {
		System.out.println("start=" + start.getTime() + " end=" + end.getTime());
		if(task.getDateField(Msp.TASK_START).after(end.getTime())) return false;
		if(task.getDateField(Msp.TASK_FINISH).before(start.getTime())) return false;
		return true;
	}

}
