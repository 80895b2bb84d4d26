/*
 * Converts task durations, held in tenths of a minute, into the display unit named by a numeric
 * unit code, using minutes per day, minutes per week and days per month fixed in the constructor.
 * Unit codes below 32 are plain units; adding 32 gives the estimated variant, which the conversion
 * treats like its plain form, and the static helpers pick the estimated summary unit.
 */
package de.belreto.pow.util;

import org.apache.log4j.Category;

public class DurationConversionUtil {

	static Category log = Category.getInstance(DurationConversionUtil.class.getName());

	private static final int SUMMARY_IS_NOT_ESTIMATED = 21;
	private static final int SUMMARY_IS_ESTIMATED = 53;

	// -- Constantes
	public final static int MINUTES = 3;
	public final static int ELAPSED_MINUTES = 4;
	public final static int HOURS = 5;
	public final static int ELAPSED_HOURS = 6;

	public final static int DAYS = 7;
	public final static int ELAPSED_DAYS = 8;
	public final static int WEEKS = 9;
	public final static int ELAPSED_WEEKS = 10;
	public final static int MONTHS = 11;
	public final static int ELAPSED_MONTHS = 12;

	public final static int ESTIMATED_MINUTES = 35;
	public final static int ESTIMATED_ELAPSED_MINUTES = 36;
	public final static int ESTIMATED_HOURS = 37;
	public final static int ESTIMATED_ELAPSED_HOURS = 38;
	public final static int ESTIMATED_DAYS = 39;
	public final static int ESTIMATED_ELAPSED_DAYS = 40;
	public final static int ESTIMATED_WEEKS = 41;
	public final static int ESTIMATED_ELAPSED_WEEKS = 42;

	public final static int ESTIMATED_MONTHS = 43;
	public final static int ESTIMATED_ELAPSED_MONTHS = 44;

	private long m_minPerDay;
	private long m_minPerWeek;
	private long m_daysPerMonth;
	private long m_durationUnitForSummary;

	/**
	 * @param summaryDurationUnit
	 * @param minPerDay
	 * @param minPerWeek
	 * @param daysPerMonth
	 */
	public DurationConversionUtil(long summaryDurationUnit, long minPerDay, long minPerWeek, long daysPerMonth) {
		m_durationUnitForSummary = summaryDurationUnit;
		m_minPerDay = minPerDay;
		m_minPerWeek = minPerWeek;
		m_daysPerMonth = daysPerMonth;
	}

	public long getDurationUnitForSummary() {
		return m_durationUnitForSummary;
	}

   public double convertDuration2viewerDuration(long duration, long unit) {
       return convertDuration2viewerDuration(new Long( duration ).doubleValue(), unit);
   }
 
	/**
	 * Rechnet eine Dauer in Zehntelminuten in die angegebene Einheit um.
	 * Es wird double verwendet, damit Nachkommastellen erhalten bleiben.
	 * Unbekannte Einheiten werden unveraendert zurueckgegeben.
	 */

	public double convertDuration2viewerDuration(double duration, long unit) {
		// The mask clears the bit with value 16 and every bit above the low 16, so code 23 becomes
		// 7 and is converted as DAYS.
		long unit_ = (unit & 0xFFEFL);
		switch ((int) unit_) {
		case MINUTES:
		case ESTIMATED_MINUTES:
			return duration / 10.0D;
		case ELAPSED_MINUTES:
		case ESTIMATED_ELAPSED_MINUTES:
			return duration / 10.0D;
		case HOURS:
		case ESTIMATED_HOURS:
			return duration / 600.0D;
			
		case ELAPSED_HOURS:
		case ESTIMATED_ELAPSED_HOURS:
			return duration / 600.0D;

		case DAYS:
		case ESTIMATED_DAYS:
			// Working-time units divide by the configured calendar: with m_minPerDay 480, a
			// duration of 4800 gives 4800 / 4800 = 1.0 day; a zero setting gives Infinity or NaN,
			// as the division is done in double.
			return duration / (10L * m_minPerDay);
		case ELAPSED_DAYS:
		case ESTIMATED_ELAPSED_DAYS:
			// Elapsed units ignore the calendar and use fixed divisors: 14400 tenths make one
			// 24-hour day, and the elapsed week divisor 100800 is seven of those.
			return duration / (14400.0D);
        
		case WEEKS:
        case ESTIMATED_WEEKS:
			
            return duration / (10L * m_minPerWeek);
        
		case ELAPSED_WEEKS:
	    case ESTIMATED_ELAPSED_WEEKS:			
        
        return duration / 100800.0D;
		case MONTHS:
	    
	    case ESTIMATED_MONTHS:
			return duration / (10L * m_minPerDay * m_daysPerMonth);

		case ELAPSED_MONTHS:
	    case ESTIMATED_ELAPSED_MONTHS:
            // Elapsed months multiply the fixed 24-hour day by m_daysPerMonth, while working
            // months use m_minPerDay instead.
            return duration / (14400.0D * m_daysPerMonth);
        }
		// Codes that match no case come back unchanged, still in tenths of a minute.
		return duration;

	}

	/**
	 * Liefert die geschaetzte Variante der Summary-Einheit, wenn die Einheit
	 * als geschaetzt markiert ist, sonst die Summary-Einheit selbst.
	 */
	public static long getSummaryDurationUnit(long unit, long summaryDurationUnit) {
		// Example: unit 53 with summary unit 7 (DAYS) returns 39 (ESTIMATED_DAYS); any other unit
		// returns the summary unit as given.
		if (unit == SUMMARY_IS_ESTIMATED) {
			if (isNotEstimatedUnit(summaryDurationUnit))
				return getEstimatedUnit(summaryDurationUnit);
		}
		return summaryDurationUnit;
	}

	public static boolean isNotEstimatedUnit(long summaryDurationUnit) {
		if (summaryDurationUnit < 32L)
			return true;
		return false;
	}

	public static long getEstimatedUnit(long unit) {
		unit += 32L;
		return unit;
	}

}
