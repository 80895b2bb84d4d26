package de.telrivan.common.beanbase;

import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeILineAttributes;
import de.telrivan.common.intface.NeITimeAxis;
import de.telrivan.common.intface.NeIVertLineGrid;
import de.telrivan.common.intface.NeIVertLineGrids;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Base implementation of the <CODE>NeIVertLineGrid</CODE> interface
 */
public class NeVertLineGrid
	extends NeLineAttributes
	implements NeIVertLineGrid, NeILineAttributes, Serializable
{
	/**
	 * Grids are serializable, but drawOffset and the owner's transient fields are not written.
	 */
	static final long serialVersionUID =	-4237898864120030731L;

	public static final int NE_RIBBON_TYPE_SECOND = 1;
	public static final int NE_RIBBON_TYPE_MINUTE = 2;
	public static final int NE_RIBBON_TYPE_HOUR = 3;
	public static final int NE_RIBBON_TYPE_DAY = 4;
	public static final int NE_RIBBON_TYPE_CALENDARWEEK = 5;
	public static final int NE_RIBBON_TYPE_MONTH = 6;
	public static final int NE_RIBBON_TYPE_QUARTER = 7;
	public static final int NE_RIBBON_TYPE_YEAR = 8;
	public static final int NE_RIBBON_TYPE_CALENDAR = 9;
	public static final int NE_RIBBON_TYPE_ANNOTATION = 10;
	public static final int NE_RIBBON_TYPE_WEEKDAY = 11;

	public static final int NE_RIBBON_TYPE_NUMERIC = 12;

	/**
	 * Outside the 1..12 sequence. Advances in minutes, five at a time.
	 */
	public static final int NE_RIBBON_TYPE_5_MINUTES = 25;

	int noOfElementsBetweenLines = 0;
	int timeScaleType = NE_RIBBON_TYPE_MONTH;

	private NeVertLineGrids vertLineGrids;

	/**
	 * Transient, so it is 0 again after deserialization. It is added to every line's column.
	 */
	private transient int drawOffset = 0;

	/**
	 * Constructor for internal use
	 */
	public NeVertLineGrid()
	{
		super();
		noOfElementsBetweenLines = 0;
		timeScaleType = NE_RIBBON_TYPE_MONTH;
	}

	/**
	 * Copy constructor
	 */
	public NeVertLineGrid(NeVertLineGrid ribbon)
	{
		super();

		if(ribbon != null)
		{
			noOfElementsBetweenLines = ribbon.noOfElementsBetweenLines;
			timeScaleType = ribbon.timeScaleType;
			// The copy shares the same owner reference, so both grids report to the same
			// NeVertLineGrids.
			vertLineGrids = ribbon.vertLineGrids;
		}
	}

	/**
	 * Event firing helper
	 */
	protected void  fireModified(boolean structure)
	{
		// With zero elements between lines no event is sent. The event name is the one
		// NeVertLineGrids.propertyChange reacts to.
		if(noOfElementsBetweenLines > 0 && structure == true)
			propertyChangeSupport.firePropertyChange("vertLineGridModified", null, null);
	}

	/**
	 * Generates the drawing elements for the grid.
	 */
	public void draw(NeDEList c)
	{
		// The grid must have been registered through setVertLineGrids before drawing.
		NeTimeBasedComponent mainComponent = vertLineGrids.getTimeBasedComponent();
		// The grid's position in the owner's list selects the axis section it covers. Grid 0
		// starts at the chart start, and the last section ends at the chart end.
		int sectionIndex = vertLineGrids.getGridIndex(this);
		NeITimeAxis axis = mainComponent.getTimeAxis();
		int numberOfSections = axis.getNoOfSections();

		NeDELine element = null;
		long start = 0;
		long end = 0;
		long cur = 0;

		//time reference for alignment
		Calendar align = new GregorianCalendar();

		//determine time boundaries, start at section beginning
		if(sectionIndex == 0)
			start = mainComponent.getStartDate();
		else
			start = axis.getSeparationDate(sectionIndex - 1);

		//end at section end
		if(sectionIndex == numberOfSections - 1)
			end = mainComponent.getEndDate();
		else
			end = axis.getSeparationDate(sectionIndex);

		//start loop at aligned timestamp
		align.setTime(new Date(start));
		// The start is rounded down to the grid unit and then moved one unit on. A line therefore
		// never falls on the section start itself. Month grid: start 15 March gives a first line
		// on 1 April.
		alignCalendar(align, 1, start, end);

		cur = align.getTime().getTime();

		//create drawing elements in given timespan
	   	while (cur < end)
	    {
			// The column is taken before advancing, so the line marks the current date and the
			// next iteration marks the following one.
			int col = drawOffset + mainComponent.dateToWd(cur);
			// Every line spans the full chart height, from 0 down.
			int bottom = mainComponent.getCompleteHeightWD();
			int top = 0;

			//five minute grids step by five units
			boolean advanced;
			if(timeScaleType == NE_RIBBON_TYPE_5_MINUTES)
				advanced = advanceCalendar(align, 5);
			else
				advanced = advanceCalendar(align, 1);
			if(!advanced)
				break;

			//next date
			cur = align.getTime().getTime();

			element = new NeDELine();
			element.setStartEnd(col, top, col, bottom);
			element.setColor(getLineColor());
			c.addObject(element);
		}
	}

	/**
	 * Advance the calendar by given count, specified by the current grid mode.
	 *
	 * @param amount    The number of units to advance by.
	 * @return boolean  True if successful, false for calendar and annotation types.
	 */
	private boolean advanceCalendar(Calendar calendar, int amount)
	{
		// CALENDAR and ANNOTATION leave the calendar unchanged and report false.
		boolean success = true;
	    switch(getTimeScaleType())
	    {
	    case NE_RIBBON_TYPE_SECOND:
	    	{
	    		calendar.add(Calendar.SECOND, amount);
	    		break;
	    	}
	    case NE_RIBBON_TYPE_MINUTE:
	    case NE_RIBBON_TYPE_5_MINUTES:
	    	{
		    	calendar.add(Calendar.MINUTE, amount);
	    		break;
	    	}
	    case NE_RIBBON_TYPE_HOUR:
    	{
	    	calendar.add(Calendar.HOUR_OF_DAY, amount);
    		break;
    	}
	    case NE_RIBBON_TYPE_CALENDARWEEK:
	    {
	    	 // A week is seven calendar days.
	    	 calendar.add(Calendar.DAY_OF_MONTH, amount * 7);
    		break;
	    }
	    case NE_RIBBON_TYPE_MONTH:
	    {
	    	calendar.add(Calendar.MONTH, amount);
    		break;
	    }
		case NE_RIBBON_TYPE_QUARTER:
		{
			// A quarter is three calendar months.
			calendar.add(Calendar.MONTH, amount*3);
    		break;
		}
	    case NE_RIBBON_TYPE_YEAR:
		{
			calendar.add(Calendar.YEAR, amount);
    		break;
		}
	    case NE_RIBBON_TYPE_CALENDAR:
	    case NE_RIBBON_TYPE_ANNOTATION:
	    {
	    	success = false;
    		break;
	    }
	    case NE_RIBBON_TYPE_NUMERIC:
	    {
	    	// Numeric scales step in seconds, like SECOND.
	    	calendar.add(Calendar.SECOND, amount);
			break;
	    }
	    case NE_RIBBON_TYPE_DAY:
		default:
	    {
	    	calendar.add(Calendar.DAY_OF_MONTH, amount);
			break;
	    }
		}
	    return success;
	}

	/**
	 * Rounds the given start date to the line grid's resolution and, except for
	 * five minute grids, advances it by one step.
	 */
	private void alignCalendar(Calendar calendar, int amount, long start, long end)
	{
		calendar.setTime(new Date(start));

		// Fields a case does not read keep these base values. A month grid therefore lands on day
		// 1 at 00:00:00.
		int year = 0;
		int month = 0;
		int date = 1;
		int hour = 0;
		int minute = 0;
		int second = 0;

		year = calendar.get(Calendar.YEAR);

	    switch(getTimeScaleType())
	    {
	    case NE_RIBBON_TYPE_SECOND:
    	{
    		month = calendar.get(Calendar.MONTH);
    		date = calendar.get(Calendar.DATE);
    		hour = calendar.get(Calendar.HOUR_OF_DAY);
    		minute = calendar.get(Calendar.MINUTE);
    		second = calendar.get(Calendar.SECOND);
    		break;
    	}
	    case NE_RIBBON_TYPE_MINUTE:
	    case NE_RIBBON_TYPE_5_MINUTES:
    	{
    		month = calendar.get(Calendar.MONTH);
    		date = calendar.get(Calendar.DATE);
    		hour = calendar.get(Calendar.HOUR_OF_DAY);
    		minute = calendar.get(Calendar.MINUTE);
    		break;
    	}
	    case NE_RIBBON_TYPE_HOUR:
    	{
    		month = calendar.get(Calendar.MONTH);
    		date = calendar.get(Calendar.DATE);
    		hour = calendar.get(Calendar.HOUR_OF_DAY);
    		break;
    	}
	    case NE_RIBBON_TYPE_CALENDARWEEK:
	    {
	    	month = calendar.get(Calendar.MONTH);
    		date = calendar.get(Calendar.DATE);

    		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
	    	int firstDayOfWeek = calendar.getFirstDayOfWeek();
	    	if(dayOfWeek != firstDayOfWeek)
	    	{
	    		// Steps back to the calendar's first day of the week. A date below 1 is rolled
	    		// into the previous month by the lenient calendar. With Monday first, Thursday the
	    		// 3rd gives 0, which is the last day of the previous month.
	    		date = date - ((dayOfWeek - firstDayOfWeek + 7) % 7);
	    	}
	    	break;
	    }
	    case NE_RIBBON_TYPE_MONTH:
	    {
	    	month = calendar.get(Calendar.MONTH);
    		break;
	    }
		case NE_RIBBON_TYPE_QUARTER:
		{
	    	// Integer division rounds down to the quarter's first month, e.g. May (4) becomes
	    	// April (3).
	    	month = calendar.get(Calendar.MONTH)/3*3;
    		break;
		}
	    case NE_RIBBON_TYPE_YEAR:
		{
			calendar.add(Calendar.YEAR, amount);
    		break;
		}
	    case NE_RIBBON_TYPE_CALENDAR:
	    case NE_RIBBON_TYPE_ANNOTATION:
	    {
    		break;
	    }
	    case NE_RIBBON_TYPE_NUMERIC:
	    {
    		month = calendar.get(Calendar.MONTH);
    		date = calendar.get(Calendar.DATE);
    		hour = calendar.get(Calendar.HOUR_OF_DAY);
    		minute = calendar.get(Calendar.MINUTE);
    		second = calendar.get(Calendar.SECOND);
    		break;
		}
	    case NE_RIBBON_TYPE_DAY:
		default:
    	{
    		month = calendar.get(Calendar.MONTH);
    		date = calendar.get(Calendar.DATE);
    		break;
    	}
		}
	    calendar.set(year, month, date, hour, minute, second);
	    // Five-minute grids are not advanced. Their first line sits at the start's whole minute,
	    // which may be before the start, and later lines follow every five minutes from there.
	    if ( timeScaleType != NE_RIBBON_TYPE_5_MINUTES ) {
	    	advanceCalendar(calendar, 1);
	    }
	}

	/**
	 * Setter for number of elements between vert line grid lines
	 */
	public void setNoOfElementsBetweenLines(int noOfElementsBetweenLines)
	{
		int old = this.noOfElementsBetweenLines;
		this.noOfElementsBetweenLines = noOfElementsBetweenLines;

		// This event is always sent. The structural event follows when the new value is above
		// zero, or when the lines are switched off.
		propertyChangeSupport.firePropertyChange("noOfElementsBetweenLines",
	      new Integer(old), new Integer(noOfElementsBetweenLines));

		if (noOfElementsBetweenLines == 0 && old > 0)
			propertyChangeSupport.firePropertyChange("vertLineGridModified", null, null);
		else
			fireModified(true);
	}

	/**
	 * Getter for number of elements between vert line grid lines
	 */
	public int getNoOfElementsBetweenLines()
	{
		return this.noOfElementsBetweenLines;
	}

	/**
	 * Getter for time scale type
	 */
	public int getTimeScaleType()
	{
		return this.timeScaleType;
	}

	/**
	 * Setter for time scale type
	 */
	public void setTimeScaleType(int timeScaleType)
	{
		// No event is sent, so the owner redraws only after some other invalidation.
		this.timeScaleType = timeScaleType;
	}

	/**
	 * Setter for Reference for vert line grids
	 */
	public void setVertLineGrids(NeIVertLineGrids vertLineGrids)
	{
		// Only a NeVertLineGrids is accepted. Any other implementation fails the cast.
		this.vertLineGrids = (NeVertLineGrids) vertLineGrids;
	}

	/**
	 * Getter for Reference for vert line grids
	 */
	public NeIVertLineGrids getVertLineGrids()
	{
		return this.vertLineGrids;
	}
}
