/*
 * Builds a calendar whose valid range covers 2010 and a profile in which Saturday and Sunday have
 * activity 0, then checks working-time sums, end-time calculation, span iteration and the parsing
 * of span patterns. Tests use the profile from setUp unless they create their own.
 */
package de.telrivan.bean.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeITimeSpan;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class NeCalendarTest {

	private static final long HOUR = 3600000L;
	private NeCalendar calendar;
	private NeIProfile profile;

	/**
	 * Takes a one-based month and subtracts one because GregorianCalendar counts months from zero;
	 * the time is taken in the default time zone.
	 */
	private static long date(int y, int m, int d, int h) {
		return new GregorianCalendar(y, m - 1, d, h, 0).getTimeInMillis();
	}

	@Before
	public void setUp() {
		calendar = new NeCalendar();
		// as JGantt sets the range of the chart
		NeITimeSpan range = calendar.getValidRange();
		range.setStart(date(2010, 1, 1, 0));
		range.setEnd(date(2010, 12, 31, 0));
		calendar.setValidRange(range);
		profile = calendar.createProfile();
		// Both weekend days get activity 0; Sunday's span ID 1 differs from Saturday's 0, which
		// the iteration test relies on to see Sunday as a span of its own.
		profile.addTimeSpan(calendar.createTimeSpan("Samstag.*.*", 0, 0));
		profile.addTimeSpan(calendar.createTimeSpan("Sonntag.*.*", 0, 1));
	}

	/**
	 * Returns a temporary span from start to end; start and end may be equal, as in the end-time
	 * test, where only the start matters.
	 */
	private NeITimeSpan span(long start, long end) {
		NeITimeSpan s = calendar.createTmpTimeSpan();
		s.setStart(start);
		s.setEnd(end);
		return s;
	}

	@Test
	public void weekendsAreNoWorkingTime() {
		// Monday 8.2.2010 to Monday 15.2.2010: five working days
		assertEquals(5 * 24 * HOUR, profile.calcSpanTimeInMilli(span(date(2010, 2, 8, 0), date(2010, 2, 15, 0))));

		// a day of work from Friday noon ends on Monday noon
		NeITimeSpan s = span(date(2010, 2, 12, 12), date(2010, 2, 12, 12));
		// From Friday 12:00, twelve hours remain on Friday, the weekend adds none, and the other
		// twelve hours end on Monday at 12:00.
		profile.calcEndTime(s, 24 * HOUR, 1);
		assertEquals(date(2010, 2, 15, 12), s.getEnd());
	}

	@Test
	public void iteratesTheSpansOfAWeekend() {
		Iterator it = profile.iterateTimeSpans(date(2010, 2, 12, 12), date(2010, 2, 16, 0));
		NeITimeSpan s = (NeITimeSpan) it.next();
		assertEquals(date(2010, 2, 13, 0), s.getEnd());
		assertTrue(s.getActivity() > 0);
		assertTrue(it.hasNext());
		s = (NeITimeSpan) it.next();
		assertEquals(0, s.getActivity());
		assertEquals(date(2010, 2, 13, 0), s.getStart());
		assertEquals(date(2010, 2, 14, 0), s.getEnd());
		// Sunday has its own span ID, so it is a span of its own
		assertTrue(it.hasNext());
		s = (NeITimeSpan) it.next();
		assertEquals(1, s.getSpanID());
		assertEquals(date(2010, 2, 15, 0), s.getEnd());
	}

	@Test
	public void aHolidayRangeAndATimeWindow() {
		NeIProfile p = calendar.createProfile();
		p.addTimeSpan(calendar.createTimeSpan("24.12.2010-26.12.2010", 0, 0));
		// 23.12. to 28.12.: the three holidays leave two working days
		assertEquals(2 * 24 * HOUR, p.calcSpanTimeInMilli(span(date(2010, 12, 23, 0), date(2010, 12, 28, 0))));

		NeIProfile office = calendar.createProfile();
		office.addTimeSpan(calendar.createTimeSpan("*.*.* 17:00-08:00", 0, 0));
		// The window wraps past midnight, so 17:00-24:00 and 00:00-08:00 are off, 15 hours in all,
		// leaving 9 of the 24 hours of 1 March.
		assertEquals(9 * HOUR, office.calcSpanTimeInMilli(span(date(2010, 3, 1, 0), date(2010, 3, 2, 0))));
	}

	@Test
	public void rejectsSpansItCannotRead() {
		NeITimeSpan s = calendar.createTmpTimeSpan();
		// -1 comes back for an unknown day name, a date that does not exist and a range that ends
		// before it starts; 0 when the span was read.
		assertEquals(-1, s.setSpan("Feiertag.*.*"));
		assertEquals(-1, s.setSpan("31.02.2010"));
		assertEquals(-1, s.setSpan("26.12.2010-24.12.2010"));
		assertEquals(0, s.setSpan("24.12.2010 08:00-24.12.2010 12:00"));
		assertEquals(date(2010, 12, 24, 8), s.getStart());
		assertEquals(date(2010, 12, 24, 12), s.getEnd());
		assertFalse(s.getSpan().indexOf('*') >= 0);
	}

	@Test
	public void clearRemovesEveryProfile() {
		calendar.createProfile();
		calendar.clear();
		assertFalse(calendar.getProfiles().hasNext());
	}
}
