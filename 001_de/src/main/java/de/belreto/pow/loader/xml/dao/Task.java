/*
 * Holds one task's values as the file writes them and converts them on demand. getDurationAsDouble
 * turns the ISO period text into tenths of a minute, and the date getters parse start and finish
 * through toDate, which Project also uses. Predecessor links build up in a list, one per
 * setPredecessorLink call, and getPredecessorLink reads back the last one. Numeric flags such as
 * summary, milestone and critical stay as ints.
 */
package de.belreto.pow.loader.xml.dao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Task element of an MS Project XML file, filled by the BeanReader of XML_File. Dates are
 * read as the file writes them (2009-03-02T08:00:00), durations as ISO periods (PT16H0M0S).
 */
public class Task {
	/**
	 * Groups 1 to 6 capture years, months, days, hours, minutes and seconds, and the seconds may
	 * have a fraction. getDurationAsDouble reads only groups 3 to 6.
	 */
	private static final Pattern DURATION = Pattern.compile(
			"-?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?)?");

	private int uid;
	private int id;
	private String name;
	private int outlineLevel;
	private String start;
	private String finish;
	private String duration;
	private int durationFormat;
	private int summary;
	private int milestone;
	private int critical;
	private long percentComplete;
	private long percentWorkComplete;
	private List<PredecessorLink> predecessorLinks = new ArrayList<PredecessorLink>();

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getOutlineLevel() {
		return outlineLevel;
	}
	public void setOutlineLevel(int outlineLevel) {
		this.outlineLevel = outlineLevel;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getFinish() {
		return finish;
	}
	public void setFinish(String finish) {
		this.finish = finish;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getDurationFormat() {
		return durationFormat;
	}
	public void setDurationFormat(int durationFormat) {
		this.durationFormat = durationFormat;
	}
	public int getSummary() {
		return summary;
	}
	public void setSummary(int summary) {
		this.summary = summary;
	}
	public int getMilestone() {
		return milestone;
	}
	public void setMilestone(int milestone) {
		this.milestone = milestone;
	}
	public int getCritical() {
		return critical;
	}
	public void setCritical(int critical) {
		this.critical = critical;
	}
	public long getPercentComplete() {
		return percentComplete;
	}
	public void setPercentComplete(long percentComplete) {
		this.percentComplete = percentComplete;
	}
	public long getPercentWorkComplete() {
		return percentWorkComplete;
	}
	public void setPercentWorkComplete(long percentWorkComplete) {
		this.percentWorkComplete = percentWorkComplete;
	}
	public List<PredecessorLink> getPredecessorLinks() {
		return predecessorLinks;
	}
	/**
	 * The file lists each PredecessorLink element right in its Task, with no wrapping element:
	 * the reader sets them one by one.
	 */
	public PredecessorLink getPredecessorLink() {
		// Null when no link has been set, otherwise the most recently added one.
		return predecessorLinks.isEmpty() ? null : predecessorLinks.get(predecessorLinks.size() - 1);
	}
	public void setPredecessorLink(PredecessorLink predecessorLink) {
		predecessorLinks.add(predecessorLink);
	}

	public Date getStartAsDate() {
		return toDate(start);
	}
	public Date getFinishAsDate() {
		return toDate(finish);
	}

	/**
	 * The duration in tenths of a minute, the unit that DurationConversionUtil converts from.
	 * Days count 24 hours, as the file writes its durations in hours.
	 */
	public double getDurationAsDouble() {
		// A task without a duration counts as zero rather than failing.
		if (duration == null) {
			return 0;
		}
		Matcher m = DURATION.matcher(duration.trim());
		// The whole trimmed text must match, so for example 16H throws with the text as its
		// message.
		if (!m.matches()) {
			throw new IllegalArgumentException(duration);
		}
		// For PT16H0M0S this is 16 * 60 = 960 minutes, giving 9600; P1DT2H30M gives 1440 + 120 +
		// 30 = 1590 minutes, giving 15900.
		double minutes = part(m, 3) * 24 * 60 + part(m, 4) * 60 + part(m, 5) + part(m, 6) / 60;
		return minutes * 10;
	}

	private static double part(Matcher m, int group) {
		return m.group(group) == null ? 0 : Double.parseDouble(m.group(group));
	}

	static Date toDate(String value) {
		if (value == null) {
			return null;
		}
		try {
			// A new formatter is made per call, since SimpleDateFormat keeps mutable state. It
			// uses the default time zone, and parse ignores any text after the seconds.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(value.trim());
		} catch (ParseException e) {
			// The ParseException is rethrown unchecked, with the input text as its message.
			throw new IllegalArgumentException(value, e);
		}
	}
}
