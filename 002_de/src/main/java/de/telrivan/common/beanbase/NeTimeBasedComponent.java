package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeRangeChangeEvent;
import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.event.NeSectionListener;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeITimeAxis;
import de.telrivan.common.intface.NeITimeAxisSection;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**	Base component class for components which are based on a time axis.
 *  The time axis maps dates to WD coordinates.
 */

public abstract class NeTimeBasedComponent extends NeGraphicalComponent 
{
  // CONSTANTS
  
  
  public static final int NE_INIT_DATE_ROUND_TO_UNIT = 	1;
  public static final int NE_INIT_DATE_DECREMENT_TO_UNIT = 2; // "decrement"
  public static final int NE_INIT_DATE_INCREMENT_TO_UNIT = 3; // "increment"
  
  public static final int NE_TIME_UNIT_NONE = 	0;
  public static final int NE_TIME_UNIT_SECOND = 1;
  public static final int NE_TIME_UNIT_MINUTE = 2;
  public static final int NE_TIME_UNIT_HOUR = 	3;   
  public static final int NE_TIME_UNIT_DAY = 	4;    
  public static final int NE_TIME_UNIT_WEEK = 	5;    
  public static final int NE_TIME_UNIT_MONTH = 	6;  
  public static final int NE_TIME_UNIT_QUARTER=	7; // jan, apr, jul, oct
  public static final int NE_TIME_UNIT_YEAR =   8; // jan 1
   
  /**
    * NE_ORIENTATION_HORIZONTAL
    */
  public static final int NE_ORIENTATION_HORIZONTAL = 0;
  /**
    * NE_ORIENTATION_VERTICAL
    */
  public static final int NE_ORIENTATION_VERTICAL = 	1;

  private NeITimeAxis timeAxis;

  private long startDate;
  private long endDate;
  private int orientation = NE_ORIENTATION_HORIZONTAL;
  /**
   * Default quantum of one day: 24 * 60 * 60 * 1000 = 86400000 ms. The day-specific branches below
   * compare against this exact value.
   */
  private long timeQuantum = 86400000L;

  /*
   * Forwards the section events of the time axis to the handle methods.
   */
  private NeSectionListener sectionListener = new NeSectionListener() {
    public void sectionAdded(NeSectionEvent e) {
      handleSectionAdded(e);
    }
    public void sectionRemoved(NeSectionEvent e) {
      handleSectionRemoved(e);
    }
    public void resolutionChanged(NeSectionEvent e) {
      handleResolutionChanged(e);
    }
    public void separationDateChanged(NeSectionEvent e) {
      handleSeparationDateChanged(e);
    }
    public void collapseCalendarChanged(NeSectionEvent e) {
      handleCollapseCalendarChanged(e);
    }
  };

  // limits of the WD range used for date conversions
  private final int wdMax = 1073741822;
  /**
   * Bounds for dateToWd. getMinDate and getMaxDate map them back to dates.
   */
  private final int wdMin = -1073741823;

  public NeTimeBasedComponent()
  {
  	initDefaultRange();
  } //END ctor

  public NeTimeBasedComponent(boolean modelOnly)
  {
  	super(modelOnly);
  	initDefaultRange();
  }

  //-------------------------------------------
  // initDefaultRange
  //-------------------------------------------

  private void initDefaultRange()
  {
    // Lenient, so month-1 and day 0 may fall outside their fields. For March (month 2), start is 1
    // Feb. End is set(year, 13, 0), which is day 0 of February next year, i.e. 31 Jan. Both are at
    // local midnight.
    GregorianCalendar dateLimiter = new GregorianCalendar();
    dateLimiter.setLenient(true);
    int year = dateLimiter.get(Calendar.YEAR);
    int month = dateLimiter.get(Calendar.MONTH);
    // clear() also zeroes the milliseconds, which set(...) alone would keep from the current time.
    dateLimiter.clear();
    dateLimiter.set(year,month-1,1,0,0,0);
    startDate = dateLimiter.getTime().getTime();
    dateLimiter.clear();
    dateLimiter.set(year,month+11,0,0,0,0);
    endDate = dateLimiter.getTime().getTime();
    timeAxis = null;
  }


 	//-------------------------------------------
 	// setTimeAxis
 	//-------------------------------------------
 	
  /** 
    * Sets the time axis which maps dates to WD for this component.
    * This method fires a 'timeAxis' property change.
    *
    *@param axis the new time axis
    *@see getTimeAxis
    */
  public void setTimeAxis(NeITimeAxis axis)
  {  	
  	NeITimeAxis oldTimeAxis = this.timeAxis;
    // Detach from the old axis first so it stops forwarding section events here.
    if (this.timeAxis != null)
    	this.timeAxis.removeSectionListener(sectionListener);      	  	  	
  	this.timeAxis = axis;
  	if (timeAxis != null)
  		timeAxis.addSectionListener(sectionListener);
  	// Fired after the listener is moved, so property listeners see an axis that already reports to
  	// this component.
  	firePropertyChange("timeAxis",oldTimeAxis,axis);
  } //END setTimeAxis
  
 	public NeITimeAxis getTimeAxis()
 	{
 		// A null axis triggers a request. The field is read again afterwards, so an axis set
 		// during that request is returned.
 		if (timeAxis == null)
 			fireComponentNeeded("de.telrivan.common.intface.NeITimeAxis");
 		return timeAxis;
 	}

	protected void onComponentAvailable(NeIComponent c)
	{
 		if(NeGraphicalComponent.isInstanceOfClassName(c,new String("de.telrivan.common.intface.NeITimeAxis")))
      try
      {
        // Any exception from setting the axis is swallowed, so this callback never fails.
        setTimeAxis((NeITimeAxis)c);
      } 
      catch (Exception dummy) 
      {/* Keep PropertyVetoExceptions silent */}
	}

 	//-------------------------------------------
 	// setStartDate
 	//-------------------------------------------

  public void setStartDate(long startDate) throws PropertyVetoException
  {
    Long oldVal = new Long(this.startDate);
    Long newVal = new Long(startDate);
    if (oldVal != newVal) {
      // The veto comes before the field is written, so a PropertyVetoException leaves startDate
      // unchanged and fires nothing.
      fireVetoableChange("startDate",oldVal,newVal);
      this.startDate = startDate;
      firePropertyChange("startDate",oldVal,newVal);
      // Range listeners get the full old and new range. Only the start differs; the end is passed
      // unchanged on both sides.
      if (getHorRangeChangeSupport() != null)
        getHorRangeChangeSupport().fireRangeChange ("timeRange", oldVal, new Long(endDate), newVal, new Long(endDate));
      setDirty(true);
      refreshRange();
    }
  } //END setStartDate

  public long getStartDate()
  {
    return startDate;
  } //END getStartDate

 	//-------------------------------------------
 	// setEndDate
 	//-------------------------------------------
  public void setEndDate(long endDate) throws PropertyVetoException {
    Long oldVal = new Long(this.endDate);
    Long newVal = new Long(endDate);
    if (oldVal != newVal) {
      // Same order as setStartDate: veto first, then write, then notify.
      fireVetoableChange("endDate",oldVal,newVal);
      this.endDate = endDate;
      firePropertyChange("endDate",oldVal,newVal);
      if (getHorRangeChangeSupport() != null)
        getHorRangeChangeSupport().fireRangeChange ("timeRange", new Long(startDate), oldVal, new Long(startDate), newVal);
      setDirty(true);
      refreshRange();
    }
  } //END setEndDate

  public long getEndDate()
  {
    return endDate;
  }


  //--------------------------------------------------------------------------------------
  // getCompleteWidthWD

  protected int getCompleteWidthWD()
  {
  	// In vertical orientation the time runs along y, so the width is the extent and the length
  	// becomes the height.
  	if (orientation == NE_ORIENTATION_VERTICAL)
  		return getExtentWD();
  	else
  		return getLengthWD();
  } //END getCompleteWidth
  
  public int getCompleteHeightWD()
  {
  	if (orientation == NE_ORIENTATION_VERTICAL)
  		return getLengthWD();
  	else
  		return getExtentWD();
  } //END getCompleteHeight

  
  
  /**
    * Returns the extent of this component in WD.
    *@return 0 in this base class
    */
  public int getExtentWD()
  {
  	return 0;		
	}


  /**
    * Returns the length of this component in WD.
    *@return 0 in this base class
    */
  public int getLengthWD()
  {
  	return 0;
	}


  /**
    * Returns the total size in DV units, one unit added in each direction.
    */
  public Dimension getTotalSize()
  {
    int width= getWidthWD();
    int height= getHeightWD();    
    int hms = distToDV(width);
    int vms = distToDV(height);    
    // One unit is added to each DV size, e.g. a DV width of 99 is reported as 100.
    hms++;
    vms++;  
		return new Dimension(hms,vms);
  } //END 


  /**
    * Takes over start and end date from a "timeRange" change.
    *@param event the range change event
    */
  public void handleRangeChange(NeRangeChangeEvent event)
  {
    // Writes the fields directly, not through the setters. No veto is asked and no range change is
    // fired back.
    if (event.getPropertyName() == "timeRange") {
      if (event.getOldStart() != event.getNewStart()) {
        long ol = ((Long)event.getNewStart()).longValue();
        if (ol != this.getStartDate()) {
          long oldL = startDate;
          startDate = ol;
          firePropertyChange("startDate",new Long(oldL),new Long(ol));
        }
      }
      if (event.getOldEnd() != event.getNewEnd()) {
        long ol = ((Long)event.getNewEnd()).longValue();
        if (ol != this.getEndDate()) {
          long oldL = endDate;
          endDate = ol;
          firePropertyChange("endDate",new Long(oldL),new Long(ol));
        }
      }
      refreshRange();
    }
    // The superclass still sees every event, whether "timeRange" or not.
    super.handleRangeChange(event);
  }

  protected void refreshRange()
  {
    scheduleRevalidate();
    setDirty(true);
    repaintAll();
  }

  /**
    * Scrolls the view of this component so that it starts at the given date.
    *@param date
    */
  public void scrollViewStartToDate(long date)
  {
 		int xWD = dateToWd(date);
 		// Only x follows the date; y keeps the current visible top.
 		int yWD = yCanvasDVToWD(getCanvas().getVisibleRect().y);
		scrollTopLeftToWD(new Point(xWD,yWD));
  	if (getViewStartDate() < date) 
  	{
		  // revalidate the canvas and scroll again
	  	getCanvas().revalidate();
			scrollTopLeftToWD(new Point(xWD,yWD));
		}  		  	  	
  } //END scrollViewStartToDate


  /**
    * returns the first visible date of the component.
    */
  public long getViewStartDate() 
  {
  	return wdToDate( getViewStartWD().x );
  }

  /**
    * returns the last visible date of the component.
    */
  public long getViewEndDate() 
  {
  	return wdToDate( getViewEndWD().x );
  }

 	//-------------------------------------------
 	// handleSectionAdded
 	//-------------------------------------------

 	protected void handleSectionAdded(NeSectionEvent event)
  {
    repaintAll();
  }


 	//-------------------------------------------
 	// handleSectionRemoved
 	//-------------------------------------------

 	protected void handleSectionRemoved(NeSectionEvent event)
  {
    repaintAll();
  }


 	//-------------------------------------------
 	// handleResolutionChanged
 	//-------------------------------------------

 	protected void handleResolutionChanged(NeSectionEvent event)
  {
    repaintAll();
  }

 	//-------------------------------------------
 	// handleSeparationDateChanged
 	//-------------------------------------------

 	protected void handleSeparationDateChanged(NeSectionEvent event)
  {
    repaintAll();
  }

 	//-------------------------------------------
 	// handleCollapseCalendarChanged
 	//-------------------------------------------

 	protected void handleCollapseCalendarChanged(NeSectionEvent event)
  {
    repaintAll();
  }

	// when non-zero, initCalendarToUnit goes on to the next larger unit,
	// adjustWidth handles only one section and getWidthWD always uses the dates
	public static int calendarFlag = 0;
	/** guard flags read by other classes; never set, so they stay 0 */
	public static int controlFlag, oc;

	/**
	  * Moves the calendar to the beginning of the given time unit.
	  *@param unit NE_TIME_UNIT_SECOND ... NE_TIME_UNIT_YEAR
	  *@param mode NE_INIT_DATE_ROUND_TO_UNIT, NE_INIT_DATE_DECREMENT_TO_UNIT, NE_INIT_DATE_INCREMENT_TO_UNIT
	  *@param db the calendar, modified in place
	  *@return the shift that was applied, counted in the next smaller unit
	  *        (days for weeks and months, months for quarters and years)
	  */
	public static int initCalendarToUnit(int unit, int mode, Calendar db) 
  {
		// Shift reported back. It stays 0 when the calendar is already on a unit boundary. It also
		// stays 0 for NE_TIME_UNIT_NONE or an unknown unit, which leave the calendar untouched.
		int	d = 0;
		int year;
		int month;
		int day;
		int hour;
		int min;
		int sec;
		int millis;
		int daysInMonth;
		switch (unit) 
		{
			case NE_TIME_UNIT_SECOND:
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				millis = db.get(Calendar.MILLISECOND);
				// Already on a whole second, so nothing is changed. With calendarFlag set this
				// also ends the cascade: a larger unit is adjusted only while each smaller one
				// needed a change.
				if (millis <= 0) return d;
				// clear() before set() drops the milliseconds, which set(...) alone would keep.
				db.clear();
				db.set(year,month,day,hour,min,sec);
				if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
					||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
				     &&(millis >= 500)))
				{ 
					db.add(Calendar.SECOND,1);
					// Example: 10:00:45.700 rounds to 10:00:46 and returns 300 (ms).
					d = 1000 - millis;
					if (calendarFlag == 0) return d;
				}
				d = -millis;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_MINUTE: 
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				if (sec <= 0) return d;
				db.clear();
				db.set(year,month,day,hour,min,0);
				if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
					||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
				     &&(sec >= 30)))
				{ 
					db.add(Calendar.MINUTE,1);
					d = 60 - sec;
					if (calendarFlag == 0) return d;
				}
				d = -sec;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_HOUR: 
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				if (min <= 0 && sec <= 0) return d;
				db.clear();
				db.set(year,month,day,hour,0,0);
				if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
					||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
				     &&(min >= 30)))
				{ 
					db.add(Calendar.HOUR_OF_DAY,1);
					// Counted in minutes. Seconds only decide whether a change is needed, not its
					// direction.
					d = 60 - min;
					if (calendarFlag == 0) return d;
				}
				d = -min;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_DAY:
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				if (hour <= 0 && min <= 0 && sec <= 0) return d;
				db.clear();
				db.set(year,month,day,0,0,0);
				if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
					||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
				     &&(hour >= 12)))
				{ 
					db.add(Calendar.DAY_OF_MONTH,1);
					// Example: 15:20 rounds to the next midnight and returns 24 - 15 = 9 (hours).
					d = 24 - hour;
					if (calendarFlag == 0) return d;
				}
				d = -hour;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_WEEK:
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				// First aligns to midnight, rounding at noon, without recording a shift. d then
				// holds only the day shift.
				if (hour > 0 || min > 0 || sec > 0)
				{
					db.clear();
					db.set(year,month,day,0,0,0);
					if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
						||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
					     &&(hour >= 12)))
					{ 
						db.add(Calendar.DAY_OF_MONTH,1);
					}				 	
				}
				// days since the first day of the week
				int wd = db.getFirstDayOfWeek();
				// Relative to the calendar's first day of week, which depends on its locale.
				// Example with Monday first: Thursday gives 3 and rounds back 3 days. Friday gives
				// 4 and rounds forward 7 - 4 = 3 days to the next Monday.
				int dayShift = db.get(Calendar.DAY_OF_WEEK) - wd;
				if (dayShift < 0) dayShift += 7;
				if (dayShift <= 0) return d;
				if (mode == NE_INIT_DATE_DECREMENT_TO_UNIT)
				{
					dayShift = -dayShift;
				}
				else if (mode == NE_INIT_DATE_INCREMENT_TO_UNIT) 
				{ 
					dayShift = 7 - dayShift;
				}
				else if (mode == NE_INIT_DATE_ROUND_TO_UNIT)
				{ 
					if (dayShift > 3)
					{
						dayShift = 7 - dayShift;
						if (calendarFlag != 0) dayShift = -dayShift;
					}
					else dayShift = -dayShift;
				}
				db.add(Calendar.DAY_OF_MONTH,dayShift);
				d = dayShift;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_MONTH: 
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				// Read before clear(), while the calendar still holds the original month.
				daysInMonth = db.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (day <= 1 && hour <= 0 && min <= 0 && sec <= 0) return d;
				db.clear();
				db.set(year,month,1,0,0,0);
				if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
					||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
				     &&(day >= daysInMonth/2)))
				{ 
					db.add(Calendar.MONTH,1);
					// Example: 20 Jan rounds to 1 Feb and returns 31 - 20 + 1 = 12 (days).
					d = daysInMonth - day + 1;
					if (calendarFlag == 0) return d;
				}
				d = 1 - day;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_QUARTER:
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				daysInMonth = db.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (day > 1 || hour > 0 || min > 0 || sec > 0)
				{
					db.clear();
					db.set(year,month,1,0,0,0);
					if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
						||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
					     &&(day >= daysInMonth/2)))
					{ 
						db.add(Calendar.MONTH,1);
					}
				}
				// months since the first month of the quarter
				int monthShift = db.get(Calendar.MONTH) % 3;
				if (monthShift <= 0) return d;
				if (mode == NE_INIT_DATE_DECREMENT_TO_UNIT)
				{
					monthShift = -monthShift;
				}
				else if (mode == NE_INIT_DATE_INCREMENT_TO_UNIT) 
				{ 
					monthShift = 3 - monthShift;
				}
				else if (mode == NE_INIT_DATE_ROUND_TO_UNIT)
				{
					if (monthShift > 1)
					{
						monthShift = 3 - monthShift;
						if (calendarFlag != 0) monthShift = -monthShift;
					}
					else monthShift = -monthShift;
				}
				db.add(Calendar.MONTH,monthShift);
				d = monthShift;
				if (calendarFlag == 0) return d;
				// fall through to the next unit

			case NE_TIME_UNIT_YEAR:
				year = db.get(Calendar.YEAR);
				month = db.get(Calendar.MONTH);
				day = db.get(Calendar.DAY_OF_MONTH);
				hour = db.get(Calendar.HOUR_OF_DAY);
				min = db.get(Calendar.MINUTE);
				sec = db.get(Calendar.SECOND);
				if (month > 0 || day > 1 || hour > 0 || min > 0 || sec > 0)
				{
					db.clear();
					db.set(year,0,1,0,0,0);
					if ((mode == NE_INIT_DATE_INCREMENT_TO_UNIT)
						||((mode==NE_INIT_DATE_ROUND_TO_UNIT)
					     &&(month >= 6)))
					{ 
						db.add(Calendar.YEAR,1);
						d = 12 - month;
						if (calendarFlag == 0) return d;
					}
					d = -month;
				}
				// The year case is the last one and always returns, whatever calendarFlag says.
				return d;

			default:
				return d;
		}
  } //END 

  
  
public boolean exportAsVMF(NeVMFEncoder vmf) 
{
	boolean nodesFinished = false;
	super.exportAsVMF(vmf);
	return nodesFinished;
} 

/**
	 * Getter for property timeQuantum.
	 * @return Value of property timeQuantum.
	 */
	public long getTimeQuantum() {
		return timeQuantum;
	}
	
	/**
	 * Setter for property timeQuantum.
	 * @param timeQuantum New value of property timeQuantum.
	 */
	public void setTimeQuantum(long timeQuantum) 
	{
		long oldTimeQuantum = this.timeQuantum;
		long newTimeQuantum = timeQuantum;
		this.timeQuantum =  timeQuantum;
		firePropertyChange("timeQuantum", oldTimeQuantum, newTimeQuantum );
	}
	
	/**
     * Rounds a given date according to the timeQuantum setting.
     *
     */
    public long roundDateByTimeQuantum(long date) 
    {
        long returnDate = roundByTimeQuantum(date);
        // Special treatment for days required.
        if (timeQuantum == 86400000L) {
            TimeZone timeZone = TimeZone.getDefault();
            // Rounded on the local clock, then mapped back with the zone offset in effect there.
            long localDate = roundByTimeQuantum(date + timeZone.getOffset(date));
            returnDate = localDate - timeZone.getOffset(localDate - timeZone.getRawOffset());
        }
        return returnDate;
    }

    public long roundByTimeQuantum(long x)
    {
    	// Rounds the magnitude and restores the sign, so -x rounds to minus the rounding of x. A
    	// remainder of exactly half a quantum rounds toward zero: with one day, 1.5 days gives 1
    	// day. timeQuantum must not be 0, or the % throws ArithmeticException.
    	long negFactor = 1;
    	if(x<0)
    	{
    		negFactor = -1;
    		x = x*-1;
    	}
    	long z = x % timeQuantum;
        long roundedDate = x - z;
        if(z>(timeQuantum/2)) roundedDate += timeQuantum;
        
        return roundedDate * negFactor;
    }

	/**
	 * Returns the WD of the first visible x position.
	 */
	protected int getVisibleXOriginWD() {
        if (orientation == NE_ORIENTATION_VERTICAL ) 
        	return super.getVisibleXOriginWD();
        else {
        	// Dates lie on x only in horizontal orientation. A visible start at or before the
        	// start date maps to WD 0.
        	if (getVisibleXStart() > this.getStartDate()) 
        		return dateToWd(getVisibleXStart());
	    	else
	    		return 0;
        }
	}
	
	/**
	 * Returns the WD of the last visible x position.
	 */
	protected int getClampedXEnd() {
        if (orientation == NE_ORIENTATION_VERTICAL) 
        	return super.getClampedXEnd();
		else {
			// A visible end of 0 or less counts as unset and yields the full length, as does one
			// at or after the end date.
			if ((getVisibleXEnd() > 0)&&(getVisibleXEnd() < this.getEndDate()))
				return dateToWd(getVisibleXEnd());
			else
				return getLengthWD();
		}
		
	}

    public long getDefaultVisibleXStart() {
    	return getStartDate();
    }

    public long getDefaultVisibleXEnd() {
    	return getEndDate();
    }
    
	/**
	 * Converts a y value to WD.
	 */
	protected int clampYToInt(long y) {
		if (orientation == NE_ORIENTATION_HORIZONTAL) 
        	return super.clampYToInt(y);
        else {
			// In vertical orientation dates lie on y, and the same clamping as for x applies.
			if (y > this.getStartDate()) 
				return dateToWd(y);
			else
				return 0;
        }        	
	}
	
	/**
	 * Returns the WD of the last visible y position.
	 */
	protected int getClampedYEnd() {
    	if (orientation == NE_ORIENTATION_HORIZONTAL) 
    		return super.getClampedYEnd();
		else {
			if ((getVisibleYEnd() > 0)&&(getVisibleYEnd() < this.getEndDate()))
    		return dateToWd(getVisibleYEnd());
		else
			return getLengthWD();
		}			
	}
	
	public int getComponentBaseType() {
		return 1;
	}

	public long xDVToDate(int xDV, Point origin) {
		int tx = 0;
		if (origin != null) {
			// When a different origin is given, the DV position is first shifted by the distance
			// between that origin's WD and the visible origin's WD.
			if ((origin.x >= 0) && (this.getVisibleXStart() != origin.x)) {
				int vO = getVisibleXOriginWD();
				int cWD = clampXToInt(origin.x);
				int wdMove = cWD - vO;
				tx = distToDV(wdMove);
			}
		}
		long date = wdToDateSafe(xDVToWD(xDV + tx));
		return date;
	}
	
	private long wdToDateSafe(int wd) {
		// getTimeAxis may first request an axis. Without one the result is -1.
		if (getTimeAxis() != null) {
			return wdToDate(wd);
		}
		else {
			return -1L;
		}
	}

	public long adjustToSameTimeOfDayWhenNeeded(long dateToAdjust, long referenceDate) {
		// Only for the one-day quantum. Hour, minute and second come from referenceDate, while the
		// day and the milliseconds stay from dateToAdjust. Both are read in the default time zone.
		if (getTimeQuantum() == 86400000L) {
			GregorianCalendar gcDate = new GregorianCalendar();
			GregorianCalendar gcReferenceDate = new GregorianCalendar();
			gcDate.setTime(new Date(dateToAdjust));
			gcReferenceDate.setTime(new Date(referenceDate));
			gcDate.set(Calendar.SECOND, gcReferenceDate.get(Calendar.SECOND));
			gcDate.set(Calendar.MINUTE, gcReferenceDate.get(Calendar.MINUTE));
			gcDate.set(Calendar.HOUR_OF_DAY, gcReferenceDate.get(Calendar.HOUR_OF_DAY));
			return gcDate.getTime().getTime();
		}
		else {
			return dateToAdjust;
		}
	}
	
	/**
	 * Scales the resolution of all time axis sections so that the range between the
	 * given dates gets the width wdWidth. A date of -1 stands for the start or end date.
	 */
	public int adjustWidth(int wdWidth, long includeStartDate, long includeEndDate) {
		long currentWd = getWidthWD(includeStartDate, includeEndDate);
		if (wdWidth != currentWd) {
			// Example: a current width of 200 and a wanted 100 give factor 2.0, which multiplies
			// every section's resolution.
			double factor = ((double)currentWd) / wdWidth;

			NeITimeAxis timeAxis = getTimeAxis();
			int noOfSections = timeAxis.getNoOfSections();
			for (int n = 0; n < noOfSections; n++) {
				NeITimeAxisSection section = timeAxis.getSection(n);
				// A vetoed section keeps its resolution, and the loop goes on with the next one.
				try {
					section.setResolution(section.getResolution() * factor);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
				if (calendarFlag != 0) break;
			}
		}
		
		// Measured again, so the result is the width actually reached, which can differ from
		// wdWidth.
		currentWd = getWidthWD(includeStartDate, includeEndDate);
		return (int)currentWd;
	}

	/**
	 * Returns the width in WD between the given dates. A date of -1 stands for the start
	 * or end date; if both are -1, the width of the component is returned.
	 */
	public int getWidthWD(long includeStartDate, long includeEndDate) {
		long startDate;
		long endDate;
		long wdWidth;
	
		if ((includeStartDate == -1) && (includeEndDate == -1)) {
			wdWidth = getWidthWD();
			// With calendarFlag set, the width is instead measured between the start and end
			// dates.
			if (calendarFlag == 0) {
				return (int)wdWidth;
			}
		}

		if (includeStartDate == -1) {
			startDate = getStartDate();
		}
		else {
			startDate = includeStartDate;
		}
		
		if (includeEndDate == -1) {
			endDate = getEndDate();
		}
		else {
			endDate = includeEndDate;
		}
		
		wdWidth =	getTimeAxis().DateToWD(startDate, endDate);
		return (int)wdWidth;
	}
	

  public int dateToWd(long date_tick) 
  {
    // Clamped while still a long, so far dates saturate at wdMin or wdMax instead of wrapping on
    // the int cast.
    return (int) Math.max(Math.min(getTimeAxis().DateToWD(getStartDate(), date_tick), wdMax), wdMin);
  }

  public long wdToDate(int wd) 
  {
    // Both directions are measured from startDate, so changing it shifts every date-to-WD mapping.
    return getTimeAxis().WDToDate(getStartDate(), wd);
  }

    public long getMaxDate() {
        return wdToDate(wdMax);
    }

    public long getMinDate() {
        return wdToDate(wdMin);
    }

}
