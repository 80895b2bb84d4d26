package de.telrivan.bean.calendar;

import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIPersistence;
import de.telrivan.common.intface.NeITimeSpan;
import de.telrivan.common.persistence.NePElement;
import de.telrivan.common.persistence.NePFiller;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Eine Zeitspanne des Kalenders.
 * <p>
 * Start und Ende werden als Datum in Millisekunden gehalten. Die relativen Zeiten sind Sekunden
 * der lokalen Uhrzeit seit dem 1.1.1970, vermindert um den Ursprung (origin), den der Kalender auf
 * den Beginn seines Gueltigkeitsbereichs setzt. Tag n beginnt damit bei 86400 * n.
 * <p>
 * Die Beschreibung (setSpan) hat die Form <code>Teil[-Teil]</code> mit
 * <code>Teil = [Tag.Monat.Jahr] [HH:mm[:ss]]</code>. Tag ist eine Zahl, ein Wochentag
 * ("Samstag", "Saturday") oder "*", Monat und Jahr eine Zahl oder "*". Ein Teil mit "*" oder
 * Wochentag ist ein Muster, das fuer jeden passenden Tag gilt ("Samstag.*.*", "24.12.*",
 * "*.*.* 08:00-17:00"). Ohne Uhrzeit umfasst ein Datum den ganzen Tag
 * ("24.12.2010-26.12.2010" endet am 27.12.2010 um 0 Uhr).
 */
public class NeTimeSpan implements NeITimeSpan, NeIPersistence, Serializable {
	static final long serialVersionUID = 4519276374209130862L;

	static final int SECONDS_PER_DAY = 86400;

	/** start and end in milliseconds */
	long start, end;
	/** local seconds that relative times are measured from */
	int origin;
	int activity;
	int spanID;
	boolean dailyRepetition;
	int startRelativeFlag, endRelativeFlag;

	/** the ID under which the span is stored in appData, null for temporary spans */
	String id;
	/** false for temporary spans and for spans that were loaded from appData */
	boolean storeInAppData = true;
	NeCalendar calendar;

	/** grows with every change that alters the days of the span */
	int version;

	/** the description of a pattern span, null for a span between two dates */
	String pattern;
	int patDay = -1, patMonth = -1, patYear = -1, patWeekday = -1;
	/** time of day in seconds of a pattern, -1 for the whole day */
	int patFrom = -1, patTo = -1;

	public NeTimeSpan() {
	}

	/* ---------------- conversions ---------------- */

	static long toLocalSeconds(long millis) {
		return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), 1000L);
	}

	static long toMillis(long localSeconds) {
		TimeZone tz = TimeZone.getDefault();
		long l = localSeconds * 1000L;
		return l - tz.getOffset(l - tz.getRawOffset());
	}

	static long dayStart(int year, int month, int day) {
		return LocalDate.of(year, month, day).toEpochDay() * SECONDS_PER_DAY;
	}

	/* ---------------- span description ---------------- */

	public int setSpan(String span) {
		if (span == null) return -1;
		span = span.trim();
		long[] left = null, right = null;
		// the separator is the first '-' that leaves two valid parts
		for (int i = span.indexOf('-'); i > 0 && right == null; i = span.indexOf('-', i + 1)) {
			left = parsePart(span.substring(0, i));
			right = left == null ? null : parsePart(span.substring(i + 1));
		}
		if (right == null) {
			left = parsePart(span);
			if (left == null) return -1;
		}
		boolean leftPattern = left[0] != 0;
		if (right != null && right[0] != 0) return -1;
		if (right != null && right[1] == Long.MIN_VALUE && right[2] < 0) return -1;
		if (leftPattern || left[1] == Long.MIN_VALUE) {
			// pattern, optionally with a time of day window
			if (right != null && right[1] != Long.MIN_VALUE) return -1;
			patDay = (int) left[3]; patMonth = (int) left[4]; patYear = (int) left[5]; patWeekday = (int) left[6];
			patFrom = (int) left[2];
			patTo = right == null ? -1 : (int) right[2];
			if (patFrom < 0 && patTo >= 0) patFrom = 0;
			pattern = span;
		} else {
			pattern = null;
			long s = left[1] + Math.max(0, left[2]);
			long e;
			if (right == null) {
				e = left[2] < 0 ? left[1] + SECONDS_PER_DAY : s;
			} else if (right[1] == Long.MIN_VALUE) {
				e = left[1] + right[2];
			} else {
				e = right[2] < 0 ? right[1] + SECONDS_PER_DAY : right[1] + right[2];
			}
			if (e < s) return -1;
			start = toMillis(s);
			end = toMillis(e);
		}
		version++;
		return 0;
	}

	/**
	 * Parses one part of a description: {pattern flag, local seconds of the day or MIN_VALUE
	 * without date, time of day or -1, day, month, year, weekday}.
	 */
	static long[] parsePart(String part) {
		part = part.trim();
		if (part.length() == 0) return null;
		long[] r = new long[] {0, Long.MIN_VALUE, -1, -1, -1, -1, -1};
		String[] tokens = part.split("\\s+");
		if (tokens.length > 2) return parseWithFormat(part, r);
		String time = null;
		if (tokens.length == 2) {
			time = tokens[1];
		} else if (tokens[0].indexOf(':') >= 0) {
			time = tokens[0];
			tokens = new String[0];
		}
		if (time != null) {
			String[] t = time.split(":");
			if (t.length < 2 || t.length > 3) return parseWithFormat(part, r);
			try {
				int h = Integer.parseInt(t[0]), m = Integer.parseInt(t[1]);
				int s = t.length == 3 ? Integer.parseInt(t[2]) : 0;
				if (h < 0 || h > 24 || m < 0 || m > 59 || s < 0 || s > 59) return null;
				r[2] = 3600 * h + 60 * m + s;
			} catch (NumberFormatException ex) {
				return parseWithFormat(part, r);
			}
		}
		if (tokens.length == 0) return r;
		String[] d = tokens[0].split("\\.", -1);
		if (d.length != 3) return parseWithFormat(part, r);
		try {
			if (d[0].equals("*")) {
				r[0] = 1;
			} else if (Character.isLetter(d[0].charAt(0))) {
				r[6] = weekday(d[0]);
				if (r[6] < 0) return null;
				r[0] = 1;
			} else {
				r[3] = Integer.parseInt(d[0]);
			}
			if (d[1].equals("*")) r[0] = 1; else r[4] = Integer.parseInt(d[1]);
			if (d[2].equals("*")) {
				r[0] = 1;
			} else {
				r[5] = Integer.parseInt(d[2]);
				if (r[5] < 100) r[5] += 2000;
			}
		} catch (NumberFormatException ex) {
			return null;
		} catch (StringIndexOutOfBoundsException ex) {
			return null;
		}
		if ((r[3] != -1 && (r[3] < 1 || r[3] > 31)) || (r[4] != -1 && (r[4] < 1 || r[4] > 12))) return null;
		if (r[0] == 0) {
			try {
				r[1] = dayStart((int) r[5], (int) r[4], (int) r[3]);
			} catch (java.time.DateTimeException ex) {
				return null;
			}
		}
		return r;
	}

	/** reads a date in the default format of the locale */
	static long[] parseWithFormat(String part, long[] r) {
		DateFormat[] formats = {DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT),
				DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM),
				DateFormat.getDateInstance(DateFormat.SHORT), DateFormat.getDateInstance(DateFormat.MEDIUM)};
		for (int i = 0; i < formats.length; i++) {
			formats[i].setLenient(false);
			try {
				Date date = formats[i].parse(part);
				long sec = toLocalSeconds(date.getTime());
				r[1] = Math.floorDiv(sec, SECONDS_PER_DAY) * SECONDS_PER_DAY;
				r[2] = i < 2 ? sec - r[1] : -1;
				return r;
			} catch (ParseException ex) {
			}
		}
		return null;
	}

	/** the weekday of a German or English name, 1 = Monday ... 7 = Sunday, -1 if unknown */
	static int weekday(String name) {
		Locale[] locales = {Locale.GERMAN, Locale.ENGLISH, Locale.getDefault()};
		for (int l = 0; l < locales.length; l++) {
			DateFormatSymbols symbols = DateFormatSymbols.getInstance(locales[l]);
			String[][] names = {symbols.getWeekdays(), symbols.getShortWeekdays()};
			for (int n = 0; n < names.length; n++) {
				// java.util.Calendar counts from Sunday = 1
				for (int i = 1; i < names[n].length; i++) {
					if (names[n][i].length() > 0 && names[n][i].replace(".", "").equalsIgnoreCase(name)) {
						return i == 1 ? 7 : i - 1;
					}
				}
			}
		}
		return -1;
	}

	public String getSpan() {
		if (pattern != null) return pattern;
		return format(toLocalSeconds(start)) + "-" + format(toLocalSeconds(end));
	}

	static String format(long localSeconds) {
		long day = Math.floorDiv(localSeconds, SECONDS_PER_DAY);
		int t = (int) (localSeconds - day * SECONDS_PER_DAY);
		LocalDate d = LocalDate.ofEpochDay(day);
		return String.format("%02d.%02d.%04d %02d:%02d:%02d", d.getDayOfMonth(), d.getMonthValue(), d.getYear(),
				t / 3600, t / 60 % 60, t % 60);
	}

	/**
	 * Passes each part of this span that lies in the given range to the consumer as day number,
	 * second of the day, end day, end second, activity and span ID.
	 */
	void generateDays(NeTimeSpan range, NeITimeSpanConsumer consumer) {
		long rangeStart = toLocalSeconds(range.start);
		long rangeEnd = toLocalSeconds(range.end);
		if (pattern == null) {
			long s = toLocalSeconds(start), e = toLocalSeconds(end);
			if (dailyRepetition) {
				int from = (int) (s - Math.floorDiv(s, SECONDS_PER_DAY) * SECONDS_PER_DAY);
				int to = (int) (e - Math.floorDiv(e, SECONDS_PER_DAY) * SECONDS_PER_DAY);
				if (to <= from) to += SECONDS_PER_DAY;
				long first = Math.max(Math.floorDiv(s, SECONDS_PER_DAY), Math.floorDiv(rangeStart, SECONDS_PER_DAY) - 1);
				for (long day = first; day * SECONDS_PER_DAY + from < Math.min(e, rangeEnd); day++) {
					if (day * SECONDS_PER_DAY + to > rangeStart) emit(consumer, day, from, day, to);
				}
			} else if (s < rangeEnd && (e > rangeStart || (e == s && s == rangeStart))) {
				long sd = Math.floorDiv(s, SECONDS_PER_DAY), ed = Math.floorDiv(e, SECONDS_PER_DAY);
				emit(consumer, sd, (int) (s - sd * SECONDS_PER_DAY), ed, (int) (e - ed * SECONDS_PER_DAY));
			}
			return;
		}
		int from = patFrom < 0 ? 0 : patFrom;
		int to = patTo < 0 ? SECONDS_PER_DAY : patTo;
		if (to <= from) to += SECONDS_PER_DAY;
		long last = Math.floorDiv(rangeEnd - 1, SECONDS_PER_DAY);
		for (long day = Math.floorDiv(rangeStart, SECONDS_PER_DAY) - 1; day <= last; day++) {
			if (matches(LocalDate.ofEpochDay(day))) emit(consumer, day, from, day, to);
		}
	}

	private void emit(NeITimeSpanConsumer consumer, long sday, int stime, long eday, int etime) {
		consumer.timeSpan((int) sday, stime, (int) eday, etime, activity, spanID);
	}

	boolean matches(LocalDate d) {
		return (patDay < 0 || d.getDayOfMonth() == patDay) && (patMonth < 0 || d.getMonthValue() == patMonth)
				&& (patYear < 0 || d.getYear() == patYear)
				&& (patWeekday < 0 || d.getDayOfWeek().getValue() == patWeekday);
	}

	/* ---------------- dates ---------------- */

	public int setStartDate(int year, int month, int day, int flag) {
		try {
			setStartLocal(dayStart(year, month, day) + 3600 * (flag / 100) + 60 * (flag % 100));
		} catch (java.time.DateTimeException e) {
			return -1;
		}
		return 0;
	}

	/** flag is the time of day as hours * 100 + minutes; 0 ends the span with the whole day */
	public int setEndDate(int year, int month, int day, int flag) {
		try {
			long d = dayStart(year, month, day);
			setEndLocal(flag == 0 ? d + SECONDS_PER_DAY : d + 3600 * (flag / 100) + 60 * (flag % 100));
		} catch (java.time.DateTimeException e) {
			return -1;
		}
		return 0;
	}

	private void setStartLocal(long seconds) {
		pattern = null;
		start = toMillis(seconds);
		version++;
	}

	private void setEndLocal(long seconds) {
		pattern = null;
		end = toMillis(seconds);
		version++;
	}

	private LocalDate startDate() {
		return LocalDate.ofEpochDay(Math.floorDiv(toLocalSeconds(start), SECONDS_PER_DAY));
	}

	/** the last day that the span covers */
	private LocalDate endDate() {
		return LocalDate.ofEpochDay(Math.floorDiv(toLocalSeconds(end) - 1, SECONDS_PER_DAY));
	}

	public int getStartYear() { return startDate().getYear(); }
	public int getStartMonth() { return startDate().getMonthValue(); }
	public int getStartDay() { return startDate().getDayOfMonth(); }
	public int getEndYear() { return endDate().getYear(); }
	public int getEndMonth() { return endDate().getMonthValue(); }
	public int getEndDay() { return endDate().getDayOfMonth(); }

	public void setStart(long start) {
		pattern = null;
		this.start = start;
		version++;
	}

	public void setEnd(long end) {
		pattern = null;
		this.end = end;
		version++;
	}

	public long getStart() { return start; }
	public long getEnd() { return end; }

	public void setStartRelative(int relative) {
		setStartLocal((long) origin + relative);
	}

	public int getStartRelative() {
		return (int) (toLocalSeconds(start) - origin);
	}

	public void setEndRelative(int relative) {
		setEndLocal((long) origin + relative);
	}

	public int getEndRelative() {
		return (int) (toLocalSeconds(end) - origin);
	}

	/** the relative time of 1.1.2037, 0:00, the end of every profile */
	int getEndOf2036Relative() {
		return (int) (dayStart(2037, 1, 1) - origin);
	}

	/** Sets the local seconds that the relative times are measured from. */
	void setOrigin(int origin) {
		this.origin = origin;
	}

	/** Converts seconds of a day to hours * 100 + minutes, e.g. 77400 (21:30) to 2130. */
	public int startTimeToInt(int time) {
		return time / 3600 * 100 + time / 60 % 60;
	}

	public int endTimeToInt(int time) {
		return startTimeToInt(time);
	}

	/* ---------------- plain properties ---------------- */

	public void setSpanID(int ID) {
		spanID = ID;
		version++;
	}

	public int getSpanID() { return spanID; }

	public void setActivity(int active) {
		activity = active;
		version++;
	}

	public int getActivity() { return activity; }

	public void setDailyRepetition(boolean isDailyRepetition) {
		if (dailyRepetition != isDailyRepetition) version++;
		dailyRepetition = isDailyRepetition;
	}

	public boolean getDailyRepetition() { return dailyRepetition; }

	public NeICalendar getCalendar() { return calendar; }

	void setCalendar(NeCalendar calendar) { this.calendar = calendar; }

	public String getID() { return id; }

	void setID(String id) { this.id = id; }

	int getVersion() { return version; }

	/* ---------------- persistence ---------------- */

	public Element toDOMElement(String name, Document doc) {
		NePElement el = new NePElement("TimeSpan", name, doc);
		el.setClass("NeTimeSpan");
		if (id != null) el.setID(id);
		el.addProperty("Span", getSpan());
		el.addProperty("Activity", activity);
		el.addProperty("SpanID", spanID);
		el.addProperty("DailyRepetition", dailyRepetition);
		return el.getElement();
	}

	public NeIPersistence fromDOMElement(Node node) {
		NePFiller f = new NePFiller(node);
		if (f.getProperty("Span") != null) setSpan((String) f.getProperty("Span"));
		if (f.getProperty("Activity") != null) setActivity(((Integer) f.getProperty("Activity")).intValue());
		if (f.getProperty("SpanID") != null) setSpanID(((Integer) f.getProperty("SpanID")).intValue());
		if (f.getProperty("DailyRepetition") != null)
			setDailyRepetition(((Boolean) f.getProperty("DailyRepetition")).booleanValue());
		if (node.getAttributes() != null && node.getAttributes().getNamedItem("ID") != null) id = f.getAttribute("ID");
		return this;
	}

	/** Takes span, activity, span ID and daily repetition of the given time span. */
	public void setPropertiesFrom(NeTimeSpan ts) {
		setSpan(ts.getSpan());
		setActivity(ts.getActivity());
		setSpanID(ts.getSpanID());
		setDailyRepetition(ts.getDailyRepetition());
	}
}
