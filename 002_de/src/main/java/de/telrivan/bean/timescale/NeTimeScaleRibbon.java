/*
 * Builds the drawing elements of one horizontal ribbon of a time scale section: a background,
 * calendar-profile spans, collapse-calendar areas, tick lines and labels showing dates, quarters
 * or serial numbers. The caller sets the origin with setPosition and then calls
 * updateDrawingElements with the section's update info; that refills the ribbon's own element
 * list, inserts it into the parent list and runs doUpdateDrawingElements. That method steps a
 * GregorianCalendar from tick to tick, converts times to x positions through the time axis, and
 * widens the major tick spacing until sample label text fits. Settings are stored in inherited
 * fields and read through getters that replace -1 with type-dependent defaults; setters mark the
 * ribbon dirty and most also fire vetoable and property change events. Many steps take another
 * path when the inherited singleIteration flag is set; the comments describe the path with it
 * cleared.
 */
package de.telrivan.bean.timescale;

import de.telrivan.bean.calendar.NeProfileUpdater;
import de.telrivan.common.beanbase.NeGraphicalComponent;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeTmpTimeSpanHolder;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;
import de.telrivan.common.drawingelement.NeDEPolygon;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.drawingelement.NeDESymbol;
import de.telrivan.common.drawingelement.NeDEText;
import de.telrivan.common.intface.NeICalendar;
import de.telrivan.common.intface.NeIProfile;
import de.telrivan.common.intface.NeIProfileUser;
import de.telrivan.common.intface.NeITimeAxis;
import de.telrivan.common.intface.NeITimeAxisSection;
import de.telrivan.common.intface.NeITimeSpan;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Supports horizontal ribbons in the x-axis.
 * 
 */
public class NeTimeScaleRibbon extends NeTimeScaleRibbonProperties implements NeIProfileUser {

    /**
     * Major ticks are derived from seconds.
     */
    public static final int NE_RIBBON_TYPE_SECOND = 1;
    
    /**
     * Major ticks are derived from minutes.
     */  
    public static final int NE_RIBBON_TYPE_MINUTE = 2;

    /**
     * Major ticks are derived from hours.
     */  
    public static final int NE_RIBBON_TYPE_HOUR = 3;
	
    /**
     * Major ticks are derived from days.
     */  
    public static final int NE_RIBBON_TYPE_DAY = 4;
	
    /**
     * Major ticks are derived from calendar weeks.
     */  
    public static final int NE_RIBBON_TYPE_CALENDARWEEK = 5;

    /**
     * Major ticks are derived from months.
     */  
    public static final int NE_RIBBON_TYPE_MONTH = 6;


    /**
     * Major ticks are derived from annual quarters.
     */  
    public static final int NE_RIBBON_TYPE_QUARTER = 7;
	
    /**
     * Major ticks are derived from years.
     */  
    public static final int NE_RIBBON_TYPE_YEAR = 8;

    /**
     * Just a graphical presentation of the calendar ribbon.
     */
    public static final int NE_RIBBON_TYPE_CALENDAR = 9;

    /**
     * Only annotations.
     */
    public static final int NE_RIBBON_TYPE_ANNOTATION = 10;

    /**
     * Major ticks are derived from weekdays.
     */  
    public static final int NE_RIBBON_TYPE_WEEKDAY = 11;

    /**
     * Tick type not specified.
     */  
    public static final int NE_TICK_TYPE_NOT_SET = -1;

    /**
     * No ticks.
     */  
    public static final int NE_TICK_TYPE_NONE = 0;
    
    /**
     * Short tick.
     */  
    public static final int NE_TICK_TYPE_TICK = 1;

    /**
     * Full extent of the ribbon.
     */  
    public static final int NE_TICK_TYPE_FULL = 2;
    	
    /**
     * Tick position not specified.
     */  
    public static final int NE_TICK_POSITION_NOT_SET = -1;
    
    /**
     * Normal position.
     */  
    public static final int NE_TICK_POSITION_NORMAL = 0;
    
    /**
     * Mirrored position.
     */  
    public static final int NE_TICK_POSITION_MIRRORED = 1;

    /**
     * Text alignment not specified.
     */  
    public static final int NE_TEXT_ALIGNMENT_NOT_SET = -1;

    /**
     * Text is placed at the corresponding major tick.
     */  
    public static final int NE_TEXT_ALIGNMENT_AT_MAJOR_TICK = 0;

    /**
     * Text is placed after the corresponding major tick.
     */  
    public static final int NE_TEXT_ALIGNMENT_AFTER_MAJOR_TICK = 1;

    /**
     * Text is centered between the corresponding major tick and the next.
     */  
    public static final int NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS = 2;

    /**
     * Serial numbers not specified.
     */  
    public static final int NE_SERIAL_NUMBERS_NOT_SET = -1;

    /**
     * No serial numbers.
     */  
    public static final int NE_SERIAL_NUMBERS_NONE = 0;

    /**
     * Serial numbers starting with 1.
     */  
    public static final int NE_SERIAL_NUMBERS_ZERO_EXCLUDED = 1;

    /**
     * Serial numbers starting with 0.
     */  
    public static final int NE_SERIAL_NUMBERS_ZERO_INCLUDED = 2;

    /**
     * Countdown not specified.
     */  
    public static final int NE_COUNTDOWN_TYPE_NOT_SET = -1;

    /**
     * No countdown; just counting up.
     */  
    public static final int NE_COUNTDOWN_TYPE_NONE = 0;

    /**
     * Countdown stopping at the reference date.
     */  
    public static final int NE_COUNTDOWN_TYPE_STOP_AT_REF_DATE = 1;    

    /**
     * Countdown towards the section's end date.
     */  
    public static final int NE_COUNTDOWN_TYPE_STOP_AT_END_DATE = 2;    

    /**
     * Default reference date.
     */  
    public static final int NE_DEFAULT_REF_DATE = 0;    

    /**
     * Modes for drawing inactive collapse-calendar spans: drawCollapseSpan draws a borderless
     * rectangle, a bordered rectangle, a wavy-edged polygon or a symbol, and drawCollapseAreas
     * draws nothing for COLLAPSE_DISPLAY_NONE.
     */
    public static final int COLLAPSE_DISPLAY_NONE = 0;
    public static final int COLLAPSE_DISPLAY_RECT = 1;
    public static final int COLLAPSE_DISPLAY_WAVE = 2;
    public static final int COLLAPSE_DISPLAY_DARKEN = 3;
    public static final int COLLAPSE_DISPLAY_BOWTIE = 4;

    /**
     * When true, doUpdateDrawingElements, drawText and formatLabel print tick and label traces to
     * standard output.
     */
    private static boolean debugOutput = false;
    
    /**
     * Cleared by doUpdateDrawingElements when it widens the major tick spacing itself, which makes
     * getMajorTickExtent draw short ticks instead of the configured type; set back to true at the
     * end of each update.
     */
    private boolean autoTickAdjust = true;
    
    /**
     * Enables the extra day-of-month text that drawText adds on weekday ribbons.
     */
    private boolean showDayLabel = true;
    
    /**
     * Makes determineInternalExtent give weekday ribbons 1.5 times the normal height, room for the
     * second text row.
     */
    private boolean expandWeekdayExtent = true;

    /**
     * Fill for collapse areas in every mode except darken, which uses a translucent black from
     * getCollapseColor; collapseLineColor is the border of wave polygons and bordered rectangles.
     */
    private Color collapseAreaColor = Color.black;
    private Color collapseLineColor = null;

    /**
     * With the default none, drawCollapseAreas returns before drawing anything.
     */
    private int collapseDisplayMode = COLLAPSE_DISPLAY_NONE;
    


    /**
     * Calendar listener that setCalendarProfile moves from the old profile's calendar to the new
     * one.
     */
    private NeProfileUpdater profileUpdater = new NeProfileUpdater(this, 1);


    /**
     * Created on the first update and cleared and refilled on later ones; every draw method adds
     * to it, so it must exist before they run.
     */
    private transient NeDEList drawingElements = null;

    /**
     * Origin of the ribbon in drawing coordinates, set by setPosition; ticks, labels and
     * rectangles are offset from it.
     */
    private transient int positionX = 0;
    private transient int positionY = 0;


    /**
     * Change support for the properties set in this class; setters fire the vetoable event before
     * storing, so a veto leaves the old value.
     */
    private transient PropertyChangeSupport propertyChangeSupport2 = new PropertyChangeSupport(this);

    private transient VetoableChangeSupport vetoableChangeSupport2 = new VetoableChangeSupport(this);
	
    /**
     * Hands out the scratch span that drawCollapseAreas walks through the collapse calendar.
     */
    private transient NeTmpTimeSpanHolder tmpTimeSpanHolder = new NeTmpTimeSpanHolder();

    /**
     * Cached collapse span for isCollapsedAt, refetched only when a queried time falls outside it.
     */
    private transient NeITimeSpan tmpTimeSpan;

    /**
     * Built lazily by getDateFormat and reset to null when the type or the output pattern changes.
     */
    private transient DateFormat dateFormat = null;

    private transient NumberFormat numberFormat = null;
    /**
     * Label formats ordered from widest to narrowest text; findFormatIndex picks an index from it
     * and formatLabel falls back through it. setType resets it.
     */
    private DateFormat[] formats = null;
    NeTimeScaleUpdateInfo updateInfo;
    public DateFormat[] getFormats() {
		return formats;
	}

	public void setFormats(DateFormat[] formats) {
		this.formats = formats;
	}

	public NeTimeScaleRibbon(NeTimeScaleSection parent) {
        super(parent);
        // colorMode holds the ribbon type; the other assignments reuse inherited fields whose
        // names differ from what they store. Tick type, tick position, text alignment and serial
        // numbers start at -1, which their getters read as the type default; the reference date
        // starts at 0 and the countdown at 0, no countdown.
        this.colorMode = NE_RIBBON_TYPE_MONTH;
        this.textAlignment = NE_TEXT_ALIGNMENT_NOT_SET;
        this.lineWidth = NE_TICK_POSITION_NOT_SET;
		this.borderWidth = NE_SERIAL_NUMBERS_NOT_SET;
        this.baseUnit = NE_DEFAULT_REF_DATE;
		this.spacing = NE_COUNTDOWN_TYPE_NOT_SET;
		this.height = COLLAPSE_DISPLAY_NONE;
	}
	
	
	/**
	 * Copies the settings into a new ribbon under the given parent through the setters, so the
	 * clone fires its own events and is marked dirty. A PropertyVetoException from any setter ends
	 * the copying there, and the clone is returned with the settings copied so far.
	 */
	public NeTimeScaleRibbon createNewClone(NeTimeScaleSection parent) {
        NeTimeScaleRibbon obj = new NeTimeScaleRibbon(parent);
        try {
            // Field mapping: colorMode the type, majorTickLength the extent, minorTickLength the
            // major tick count, tickSpacing the minor tick frequency, textAlignment the major tick
            // type, lineWidth the tick position, borderWidth the text alignment, baseUnit the
            // reference date, spacing the serial numbers and height the countdown type.
            obj.setType(colorMode);
            obj.setExtent(majorTickLength);
            obj.setDateOutputFormat(dateOutputFormat);
            obj.setMajorTicks(minorTickLength);
            obj.setMinorTicks(tickSpacing);
            obj.setMajorTickType(textAlignment);
            obj.set3DMode(mode3D);
            obj.setCurFont(font);
            obj.setTickPosition(lineWidth);
            obj.setTextAlignment(borderWidth);
            obj.setBackgroundColor(backgroundColor);
            obj.setBackgroundTwoColor(backgroundTwoColor);
            obj.setBackgroundThreeColor(backgroundThreeColor);
            obj.setTextColor(textColor);
            obj.setLineColor(lineColor);
            obj.setReferenceDate(baseUnit);
            obj.setSerialNumbers(spacing);
            obj.setCountdownType(height);
            obj.setCollapseAreaStyle(collapseAreaColor);
            obj.setCollapseDisplayMode(collapseDisplayMode);
        } catch (Exception e) {
        }
        return obj;
    }


     /**
      * Only the coordinates are kept, so later changes to the Point do not move the ribbon; call
      * it before updateDrawingElements.
      */
     public void setPosition(Point position) {
         this.positionX = position.x;
         this.positionY = position.y;
     }
    
    
    /**
     * Gives the ribbon height. A calendar ribbon uses the configured extent, or 150 when that is
     * negative; other types derive a height from the font and raise it to the configured extent
     * when that is larger.
     */
    public int determineInternalExtent() {
        boolean singleIteration = super.singleIteration;
		int extent;
		int fontSize = getCurFont().getSize();
		if (colorMode == NE_RIBBON_TYPE_CALENDAR && !singleIteration) {
			extent = (majorTickLength < 0) ? 150: majorTickLength;
		} else {
			// One and a half font sizes plus two quarter sizes; with the default size 250 this is
			// 250 + 125 + 2 × 62 = 499.
			extent = fontSize+fontSize*5/10 + 2*getFontSizeQuarter();
			if (majorTickLength > extent) {
				extent = majorTickLength;
			}
		}
		// Weekday ribbons get room for the day-number row drawText adds at half height; 499
		// becomes 748.
		if (colorMode == NE_RIBBON_TYPE_WEEKDAY && expandWeekdayExtent) {
			return extent*3/2;
		}
        return extent;
    }

	/**
	 * Returns 1/4 of the current font size.
	 */
	private int getFontSizeQuarter() {	
	    return getCurFont().getSize()/4;
	}

	/**
	 * Returns the length of a major tick.
	 */
	private int getMajorTickExtent() {
        boolean singleIteration = super.singleIteration;
		int extent;
		int tickType = getMajorTickType();
		// doUpdateDrawingElements clears autoTickAdjust after widening the spacing itself, so such
		// ribbons get short major ticks even when full-height ones are configured.
		if (!autoTickAdjust) {
			tickType = NE_TICK_TYPE_TICK;
		}
		// A full tick spans the whole ribbon height and a short tick is half the font size, 125
		// for size 250; a tick type of none ends at 0, and doUpdateDrawingElements adds no line
		// for a zero extent.
		if (tickType == NE_TICK_TYPE_FULL) {			
			extent = determineInternalExtent();
            if(!singleIteration) { return extent; }
		}
		if (tickType == NE_TICK_TYPE_TICK) {
			extent = getCurFont().getSize()*5/10;
            if(!singleIteration) { return extent; }
		}
		extent = 0;
		
		return extent;
	}

	/**
	 * Returns the length of a minor tick.
	 */
	private int getMinorTickExtent() {
		int extent;	
		// A quarter of the font size, 62 for size 250, half the length of a short major tick.
		extent = getCurFont().getSize()*25/100;
		return extent;
	}
	
	/**
	 * The stored extent, or 0 while it is -1; the height actually used comes from
	 * determineInternalExtent.
	 */
	public int getExtent() {
		int extent = 0;

		if (majorTickLength == -1) { 
			switch (colorMode) {
				default :
					extent = 0;
					break;
			}
		} else {
			extent = majorTickLength;
		}
		return extent;
	}

	/**
	 * majorTickLength is the minimum ribbon height in determineInternalExtent, or the whole height
	 * of a calendar ribbon.
	 */
	public void setExtent(int extent) {
        this.majorTickLength = extent;
		setDirty(true);
	}

	/**
	 * minorTickLength holds the number of base units per major tick.
	 */
	public void setMajorTicks(int majorTicks) {
        this.minorTickLength = majorTicks;
		setDirty(true);
	}

	/**
	 * Base units per major tick; -1 gives 7 for second, minute, hour and day ribbons and 1 for the
	 * rest. doUpdateDrawingElements only starts from this: unless its width checks raise it, an
	 * hour ribbon's 7 is rounded to 8 and a minute ribbon's to 5.
	 */
	public int getMajorTicks() {
		int majorTicks = 1;
		if (minorTickLength == -1) {
			switch (colorMode) {
				case NE_RIBBON_TYPE_SECOND :
				case NE_RIBBON_TYPE_MINUTE :
				case NE_RIBBON_TYPE_HOUR :
				case NE_RIBBON_TYPE_DAY :
					majorTicks = 7;
					break;
				default :
					majorTicks = 1;
					break;
			}
		} else {
			majorTicks = minorTickLength;
		}
		return majorTicks;
	}
	
	/**
	 * tickSpacing holds the minor tick frequency; doUpdateDrawingElements also overwrites it on
	 * minute and second ribbons.
	 */
	public void setMinorTicks(int minorTicks) {
        this.tickSpacing = minorTicks;
		setDirty(true);
	}

	/**
	 * Every n-th base tick gets a minor tick. -1 gives 1, each tick, for hour and day ribbons and
	 * 0 for the rest, and doUpdateDrawingElements draws no minor ticks for a frequency that is not
	 * positive.
	 */
	public int getMinorTicks() {
		int minorTicks = 1;

		if (tickSpacing == -1) { 
			switch (colorMode) {
				case NE_RIBBON_TYPE_HOUR :		// Default 1 Minor Tick by hour.
				case NE_RIBBON_TYPE_DAY :		// Default 1 Minor Tick by day.
					minorTicks = 1;
					break;
				default :
					minorTicks = 0;
					break;
		}
		} else {
			minorTicks = tickSpacing;
		}
		return minorTicks;
	}

	public void setTickPosition(int tickPosition) {
        this.lineWidth = tickPosition;
			setDirty(true);
	}

	/**
	 * -1 reads as the normal position, with ticks ending at the far edge positionY plus the ribbon
	 * height; mirrored ticks start at positionY.
	 */
	public int getTickPosition() {
		int tickPosition = NE_TICK_POSITION_NOT_SET;
		if (lineWidth == -1) {
			tickPosition = NE_TICK_POSITION_NORMAL;
		} else {
			tickPosition =  lineWidth;
		}
		return tickPosition;
	}

	/**
	 * A type change drops the cached date format and label format list, so getDateFormat and
	 * ensureDefaultFormats rebuild them for the new type on the next update; setting the same type
	 * keeps them.
	 */
	public void setType(int type) {
        if (type != colorMode) {
            dateFormat = null;
            formats = null;
        }
        this.colorMode = type;
        setDirty(true);
	}

	public int getType() {
		return colorMode;
	}

	/**
	 * Rebuilds the drawing elements of this ribbon and adds them to the given list.
	 */
	public void updateDrawingElements(NeTimeScaleUpdateInfo info, NeDEList parent) {
        boolean singleIteration = super.singleIteration;
        // The list is created on the first update and cleared on later ones, so elements from an
        // earlier run do not remain.
        if(drawingElements == null) {
            drawingElements = new NeDEList();
            if(singleIteration) { drawingElements.clear(); }
                   
        }
        else {
            drawingElements.clear();
        }

        updateInfo = info;
        int currentIndex = info.getCurrentIndex();
        // With a negative current index the list is rebuilt but not inserted into the parent.
        if(currentIndex > -1) {
            parent.add(info.getCurrentIndex(), drawingElements);
        }	
            
        drawingElements.setPosition(positionX, positionY);
        // The width is the axis distance of the whole section and the height the ribbon height,
        // matching the background rectangle.
        int extentX = (int) info.getTimeAxis().DateToWD(info.getSectionStartDate(), 
                                                        info.getSectionEndDate());
        int extentY = determineInternalExtent();
        drawingElements.setExtension(extentX, extentY);
        
        doUpdateDrawingElements(info);

        // Cleared only after the rebuild; every setter sets it again.
        setDirty(false);
    }

     // Finds the index of the first format whose labels fit into the tick distance.
      private int findFormatIndex(long fromTimeDate, long toTimeDate, int tickDistance, DateFormat[] formatList) {
    	 boolean singleIteration = super.singleIteration;
		int resultIndex = 0;
		Date date = new Date();
		String text = "";
		Calendar cal = new GregorianCalendar();
		cal.setTime(
			new Date(fromTimeDate));
		long timeDiff = toTimeDate - fromTimeDate;
		boolean inMonths;
		// Only day and month ribbons have a format list, so every other type returns index 0. A
		// day ribbon counts whole days in the range, capped at 30; a month ribbon counts 31-day
		// periods, capped at 12.
		switch (getType()) {
			
			case NE_RIBBON_TYPE_DAY:
		        timeDiff /= (1000 * 60 * 60 * 24);
		        if (timeDiff > 365) {
		            timeDiff = 365;
		        }
		        inMonths = false;
		        if (timeDiff > 30) {
		            timeDiff = 30;
		            inMonths = singleIteration;
		        }
		        break;
			case NE_RIBBON_TYPE_MONTH:
				inMonths = true;
				break;
			default:
				return 0;
		}
		if (inMonths) {
			timeDiff /= (1000L * 60L * 60L * 24L * 31L);
			if (timeDiff > 12) {
				timeDiff = 12;
				if(singleIteration) { return 0; }
			}
		}
		long tt = fromTimeDate;
		// Samples count-1 tick dates from the range start, stepping the calendar one ribbon unit
		// each time; a ten-day day ribbon checks nine labels, beginning with the first day.
		for (int i=0; i< timeDiff-1; i++) {
			date.setTime(tt);
			tt = nextTickTime(cal, date);
			DateFormat dfObj = null;
			if (resultIndex < formatList.length) {
				dfObj = formatList[resultIndex];
				if(singleIteration) { dfObj = formatList[0]; }
			} else {
				dfObj = formatList[0];
			}

			text = dfObj.format(date);

			double labelWidth = getTextWidth(text, getCurFont());
			// While a sampled label is wider than the tick distance the index moves to the next,
			// shorter format. It never moves back, so the result is the largest index any sampled
			// label needed, or the last index when even that was too wide.
			while ((labelWidth > tickDistance) && (resultIndex < formatList.length-1)) {
					resultIndex++;
					dfObj = formatList[resultIndex];

					text = dfObj.format(date);
					labelWidth = getTextWidth(text, getCurFont());

			if(singleIteration) { break; }
			}
		if(singleIteration) { break; }
		}
		if(resultIndex < formatList.length) {
    	return resultIndex;
	} else {
    	return formatList.length-1;
	}
    }
	
	/**
	 * Creates the drawing elements (background, calendar, collapse areas, ticks and labels) of this ribbon.
	 */
	public void doUpdateDrawingElements(NeTimeScaleUpdateInfo info) {
        boolean singleIteration = super.singleIteration;

        NeITimeAxis timeAxis      = info.getTimeAxis();
        long        sectionStartT = info.getSectionStartDate();
        long        sectionEndT   = info.getSectionEndDate();
		
		// Height and alignment are read once; the width checks below may override the local
		// alignment for this run only.
		int ribbonExtentY = determineInternalExtent();
		int ribbonTextAlignment = getTextAlignment();

		// bLabelAtTickStart decides whether the first major tick only opens a label interval;
		// maxIterations and maxLabels cap the tick loop and are raised for hour, minute and second
		// ribbons.
		boolean bLabelAtTickStart = true;		
		int maxIterations = 20000;
		int maxLabels 	  = 10000;
        int currentX = 0;

		// fill background color of this ribbon section
		Color bgColor = getBackgroundColor();
		// The plain background is skipped only for calendar ribbons in a non-zero 3D mode; a null
		// background colour draws nothing.
		if (bgColor != null && (get3DMode() == 0 || colorMode != NE_RIBBON_TYPE_CALENDAR)) {
			int ribbonExtentX = (int) timeAxis.DateToWD(sectionStartT, sectionEndT);
			NeDERect rect = new NeDERect();
            rect.set3DMode(get3DMode());
            rect.setPosition(positionX, positionY);
            rect.setExtension(ribbonExtentX, ribbonExtentY);
            rect.setAreaStyle(bgColor);
            drawingElements.addObject(rect);
		}
		
		// The label formats must exist before findFormatIndex and formatLabel read them.
		ensureDefaultFormats();
		Calendar incrCal = new GregorianCalendar();
		incrCal.setTime(new Date(sectionStartT));

		int majorTickDistance = getMajorTicks();

		// incrCal starts at the section start and is passed through initCalendarToUnit for the
		// ribbon's axis unit; its time afterwards is the first tick, read below as
		// currentTicksTime.
		initCalendarToType(colorMode, 2, incrCal);

		int noOfCurrentMajorTick = 0;
        // Serial numbers are counted from the reference date to the first tick; without them the
        // counter starts at 0 and only feeds labels that are not shown.
        if(getSerialNumbers() != NE_SERIAL_NUMBERS_NONE) {
            noOfCurrentMajorTick = calculateSerialNo(colorMode, sectionEndT, incrCal);
        }

		// Calendar spans and collapse areas are added before any tick or label. Calendar ribbons
		// stop after their spans and get no collapse areas, ticks or labels.
		drawCalendarRibbon(info.getSectionStartDate(), 
                           info.getSectionEndDate(), 
                           timeAxis);
        if(colorMode != NE_RIBBON_TYPE_CALENDAR) {
            drawCollapseAreas(info);
        }
        if(colorMode != NE_RIBBON_TYPE_CALENDAR) {
            
            int ribbonFontExtent = getCurFont().getSize();

            int curY;
            
            Date startDate = new Date(sectionStartT);
    		long currentTicksTime = incrCal.getTime().getTime();

            // The hour and weekday of the first tick, read before incrCal moves on; the hour is
            // what the first label test in the loop checks.
            int refFullHour = incrCal.get(Calendar.HOUR_OF_DAY);
            int refDayOfWeek = incrCal.get(Calendar.DAY_OF_WEEK);
            Date textBaseStartDate = new Date(currentTicksTime);

            // incrCal now sits one tick later, so the axis distance between the two times is the
            // pixel width of one base unit.
            addUnits(incrCal, 1); // one tick after the first tick

            long currentTime;
            int tickDist;

            currentTime = incrCal.getTime().getTime();
            
            // Without a collapse calendar the tick distance can be taken directly from the time axis.
            NeITimeAxisSection currentSection = timeAxis.getSection(info.getSectionIndex());
            // A collapse calendar changes the width per unit along the section, so tickDist then
            // comes from the section's average scale in computeTickCount.
            if (currentSection.getCollapseCalendar() == null) {
                tickDist = (int) timeAxis.DateToWD(currentTicksTime, currentTime);
                if(singleIteration) { tickDist=computeTickCount(info); }
            }
            else {
                tickDist = computeTickCount(info);
            }
            // A zero distance would make the width ratios below infinite and the widening loops
            // endless, so at least 1 is used.
            if (tickDist == 0) {
                tickDist = 1;
            }
			
			int firstTickDist = (int) timeAxis.DateToWD(sectionStartT, currentTime);			
			
			////////////////

			if (colorMode == NE_RIBBON_TYPE_DAY
			    || colorMode == NE_RIBBON_TYPE_WEEKDAY
				|| colorMode == NE_RIBBON_TYPE_CALENDARWEEK) {
					
				// Width of a two-digit sample label; major ticks are spread until this text takes
				// at most 0.7 of their distance.
				double textWidth = getTextWidth("05", getCurFont());
				
				// widen the label for the number of digits of the serial numbers
                if (getSerialNumbers() != NE_SERIAL_NUMBERS_NONE) {
                    // The largest serial number is estimated as the section's day count plus the
                    // starting number; above 99, 9999 or 999999 the sample width is doubled,
                    // tripled or quadrupled, and only the first matching factor applies.
                    long labelNumbers = (sectionEndT - sectionStartT) / (1000 * 60 * 60 * 24) + noOfCurrentMajorTick;
                    boolean widened = false;
                    if (labelNumbers > 999999) {
                    	textWidth *= 4.0;
                        widened = !singleIteration;
                    }
                    if (!widened && labelNumbers > 9999) {
                    	textWidth *= 3.0;
                        widened = !singleIteration;
                    }
                    if (!widened && labelNumbers > 99) {
                    	textWidth *= 2.0;
                    } 
                }
                
                int tickDistDays = tickDist * majorTickDistance; 
                
                // Steps through 2, 7 and then the next multiples of 7 until the ratio fits.
                // Example: sample width 300 and tickDist 100 give 3.0 at 1 and 1.5 at 2, then
                // about 0.43 at 7, which stops.
                while ((textWidth/tickDistDays) > 0.7) {
                    boolean adjusted = false;
                    if (majorTickDistance <= 1) {
                    	majorTickDistance = 2;
                        adjusted = !singleIteration;
                    }
                    if (!adjusted && majorTickDistance >= 2 && majorTickDistance < 7) {
                    	majorTickDistance = 7;
                        adjusted = !singleIteration;
                    }
                    if (!adjusted && majorTickDistance >= 7) {
                    	majorTickDistance = ((majorTickDistance / 7) + 1) * 7;
                    }
                    tickDistDays = tickDist * majorTickDistance;                             
					// An adjusted spacing forces short major ticks through getMajorTickExtent
					// until the update ends.
					autoTickAdjust = false;
                    if(singleIteration) { break; }
                }
				// With more than one unit per major tick, labels are placed at the tick instead of
				// after it.
				if (majorTickDistance > 1) {
					ribbonTextAlignment = NE_TEXT_ALIGNMENT_AT_MAJOR_TICK;
					if (!expandWeekdayExtent) {
						ribbonTextAlignment = NE_TEXT_ALIGNMENT_AT_MAJOR_TICK;
					}
				}				
            } 

			
			////////////////
				
			if (colorMode == NE_RIBBON_TYPE_HOUR 
				|| colorMode == NE_RIBBON_TYPE_MINUTE
				|| colorMode == NE_RIBBON_TYPE_SECOND) {
                //
                //                                     MAJOR TICKS AUTOMATIC ADJUSTMENT FUNCTION
                //
				// divide hours or minutes
				
				int tickDistM = tickDist * majorTickDistance; 
				
				// Same sample width and serial widening as for days, but the largest number is
				// estimated from the section's hour count.
				double textWidth = getTextWidth("05", getCurFont());

				// widen the label for the number of digits of the serial numbers
                if (getSerialNumbers() != NE_SERIAL_NUMBERS_NONE) {
                    long labelNumbers = (sectionEndT - sectionStartT) / (1000 * 60 * 60) + noOfCurrentMajorTick;
                    boolean widened = false;
                    if (labelNumbers > 999999) {
                    	textWidth *= 4.0;
                        widened = !singleIteration;
                    }
                    if (!widened && labelNumbers > 9999) {
                    	textWidth *= 3.0;
                        widened = !singleIteration;
                    }
                    if (!widened && labelNumbers > 99) {
                    	textWidth *= 2.0;
                    } 
                }                                           
                // Small units produce many more ticks, so the loop caps go up to 605000 ticks and
                // 302500 labels.
                maxIterations = 605000;
                maxLabels     = maxIterations/2;
                if (colorMode == NE_RIBBON_TYPE_MINUTE || colorMode == NE_RIBBON_TYPE_SECOND) {
                	// Minute and second ribbons first widen until the sample takes at most 0.35 of
                	// the spacing; every type then continues to the 0.75 limit below, one unit at
                	// a time.
                	while(((textWidth/tickDistM) > 0.35)) {
                        majorTickDistance++;
                		tickDistM = tickDist * majorTickDistance; 
                        if(singleIteration) { break; }
                    }
                }	

				while((textWidth/tickDistM) > 0.75) {		 	
                    majorTickDistance++;
					tickDistM = tickDist * majorTickDistance; 
                    if(singleIteration) { break; }
				}

				// Hour spacings are rounded to divisors of 24: 3 or 4 give 4, 9 to 12 give 12, and
				// larger values stay. Minute and second spacings are rounded to 1, 5, 10, 15 or
				// 30, divisors of 60.
				boolean roundAsMinutes = colorMode != NE_RIBBON_TYPE_HOUR;
				if (colorMode == NE_RIBBON_TYPE_HOUR) {
					if (majorTickDistance == 1) {
						majorTickDistance  = 1;
					} else if (majorTickDistance == 2) {
						majorTickDistance  = 2;
					} else if (majorTickDistance == 3 || majorTickDistance == 4) {
						majorTickDistance  = 4;
					} else if (majorTickDistance == 5 || majorTickDistance == 6) {
						majorTickDistance  = 6;
					} else if (majorTickDistance == 7 || majorTickDistance == 8) {
						majorTickDistance  = 8;
					} else if (majorTickDistance >= 9 && majorTickDistance <= 12) {
						majorTickDistance  = 12;
						roundAsMinutes = singleIteration;
					}
				}
				if (roundAsMinutes) {
					// These writes go to tickSpacing, the stored minor tick frequency, so they
					// remain after the update. Example: a spacing of 9 minutes becomes 10, with a
					// minor tick every 5 minutes.
					tickSpacing = 1; 
					if (majorTickDistance == 1 || majorTickDistance == 2) {
						majorTickDistance =  1;
					} else if (majorTickDistance >= 3 && majorTickDistance <= 7) {
						majorTickDistance =  5;
					} else if (majorTickDistance >=8 && majorTickDistance <= 12) {
						majorTickDistance  = 10;
						tickSpacing = 5;
					} else if (majorTickDistance >=13 && majorTickDistance <= 22) {
						majorTickDistance  = 15;
						tickSpacing = 5;
					} else if (majorTickDistance >=23) {
						majorTickDistance = 30;
						tickSpacing = 10;
					}
				}
				// Labels move to the tick, and major ticks become short ticks for this update.
				if(majorTickDistance > 1) { 
					ribbonTextAlignment = NE_TEXT_ALIGNMENT_AT_MAJOR_TICK;
					autoTickAdjust = false;
				}
			}
			
			int noOfClipMajorTick;
			// 0 when the section starts exactly on a tick, else -1; the loop counter starts one
			// higher, and a tick is major where that counter is a multiple of majorTickDistance.
			if (sectionStartT == currentTicksTime) {
				noOfClipMajorTick = 0;
				if(singleIteration) { noOfClipMajorTick = -1; }
			} else {
				noOfClipMajorTick = -1;
			}


			// Week-long day spacing and minute and second ribbons instead align the counter to the
			// calendar. Example: incrCal at minute 12 with spacing 5 gives (12-1) % 5 = 1, so the
			// counter is 2 at minute 12 and reaches 5, a major tick, at minute 15.
			if ((colorMode == NE_RIBBON_TYPE_DAY 
			    || colorMode == NE_RIBBON_TYPE_WEEKDAY)
				&& majorTickDistance % 7 == 0) { 
				noOfClipMajorTick = refDayOfWeek  - incrCal.getFirstDayOfWeek();
			} else if (colorMode == NE_RIBBON_TYPE_MINUTE) {
				noOfClipMajorTick = (incrCal.get(Calendar.MINUTE)-1) % majorTickDistance;
			} else if (colorMode == NE_RIBBON_TYPE_SECOND) {
				noOfClipMajorTick = (incrCal.get(Calendar.SECOND)-1) % majorTickDistance;
			}

            // Calculate the initial tick offset
			if (firstTickDist < 0) {                // required, because the section starting point 
				firstTickDist += tickDist*majorTickDistance;	// can be before the reference point 
				if (singleIteration && majorTickDistance > 1) {
					firstTickDist += tickDist*(majorTickDistance-1);
				}
			} else if (majorTickDistance > 1) {
				firstTickDist += tickDist*(majorTickDistance-1);
			}

            if (debugOutput) {
                System.out.println("NeTimeScaleRibbon type:" + colorMode + 
                                   " noOfmajorTicks:" + majorTickDistance + " firstDist:" + firstTickDist + 
                                   " dist:" + tickDist + " majorTickDistance:" + tickDist * majorTickDistance +
                                   " curNoOfTicks:" + noOfClipMajorTick + 
                                   " sectionStart:" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(sectionStartT)) +
                                   " refTime:" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(currentTicksTime)) +
                                   " currentTime:" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(currentTime))
                                  );
            }

            long d1 = currentTicksTime;
            long d2 = currentTime;
            int noOfLabels = 0;
    		
    		// Zero-excluded numbering does not start the labels at 0.
    		if (noOfCurrentMajorTick == 0) {
    		    if(getSerialNumbers() == NE_SERIAL_NUMBERS_ZERO_EXCLUDED) {
    				    noOfCurrentMajorTick = 1;
    			}
    		}
    		
    		int noOfCurrentMajorTicks = noOfCurrentMajorTick;
			    
			// Label position: weekday ribbons place the text a quarter font size from positionY,
			// leaving the half-height row for the day number; other types use a quarter of the
			// free height plus 70.
			if (colorMode == NE_RIBBON_TYPE_WEEKDAY) {
				curY = positionY + 1 * ribbonFontExtent/4;
				if(singleIteration) {
					curY = positionY + (ribbonExtentY - ribbonFontExtent)/4 + 70;
				}
			}
			else {curY = positionY + (ribbonExtentY - ribbonFontExtent)/4 + 70;}
            // Short major ticks push the text 40 away from the edge the ticks are drawn on.
            if (getMajorTickType() == NE_TICK_TYPE_TICK) {
				if (getTickPosition() == NE_TICK_POSITION_MIRRORED) {
			        curY += 40;
                    if(singleIteration) { curY -= 40; }
				} else {
                    curY -= 40;
				}
			}
			
			// zoomX is the pixel distance between major ticks; it picks the label format and is
			// compared with each interval's width in drawText.
			int zoomX = tickDist * majorTickDistance; 
			int formatIndex = findFormatIndex(sectionStartT, sectionEndT, zoomX, getFormats());
			
            // With centered labels, or when the counter starts on a major tick, the first major
            // tick already closes a label interval; otherwise it only opens one and the stretch
            // before it gets no text.
            if(getTextAlignment() == NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS
               || (noOfClipMajorTick % majorTickDistance) == 0) {
				bLabelAtTickStart = false;

            }
				
			////////////////
			
            int noOfCurrentTick = noOfClipMajorTick+1;
            // Each pass handles the tick at d2, with d1 the previous tick. d2 is clipped to the
            // section end, so the pass that reaches the end runs once and then d1 ends the loop.
            while (d1 < sectionEndT) {

                if (d2 > sectionEndT) {
                    d2 = sectionEndT;
                }
                
                // Ends the loop once the counter passes maxIterations.
                if (noOfCurrentTick > maxIterations) { break; }
				// x-Koordinate bestimmen
				currentX = positionX + (int) timeAxis.DateToWD(sectionStartT, d2);
				boolean bLabelAtTick = false; 				
                
                if (majorTickDistance > 0) {
                    if (d2 >= sectionStartT) {
                        boolean hourChecked = false;
                        // Hour ribbons pick major ticks by clock hour instead of the counter: the
                        // previous tick's hour is tested, so a tick is major when its own hour is
                        // a multiple of the spacing. Example: spacing 4 and previous hour 7 give 7
                        // % 4 = 3, so 08:00 is major.
                        if (getType() == NE_RIBBON_TYPE_HOUR && majorTickDistance <= 24) {
                            if (majorTickDistance <= 1 || (refFullHour % majorTickDistance) >= majorTickDistance-1) {
                                bLabelAtTick = true;
                            }
                        	refFullHour = incrCal.get(Calendar.HOUR_OF_DAY);
                            hourChecked = !singleIteration;
                        }
							
                        // All other types use the counter aligned above.
                        if (!hourChecked && (noOfCurrentTick % majorTickDistance) == 0) {
                            bLabelAtTick = true;
                        }
                    }
                }
                int tickExtent = 0;
                boolean tickDone = false;
                if (bLabelAtTick) {
                    // Ends the loop once more than maxLabels labels were counted.
                    if (noOfLabels > maxLabels) { break; }
                    noOfLabels++;
                    // Last tick
                    if (d2 == sectionEndT) {                  	
                    	// At the section end zoomX becomes the width from the last interval start
                    	// to the end plus majorTickDistance-1 units, the value drawText compares
                    	// with the clipped interval.
                    	int x2Distance = (int) (timeAxis.DateToWD(sectionStartT, d2) - timeAxis.DateToWD(sectionStartT, textBaseStartDate.getTime()));
                        if (majorTickDistance > 1) {
                            int addtionalDistance = tickDist * (majorTickDistance-1);
                            x2Distance += addtionalDistance;                            
                        }
                        zoomX = x2Distance;
                    }
                    // x2 is the x of the open interval's start, textBaseStartDate; currentX is its
                    // end at d2.
                    int x2 = positionX + ((int) timeAxis.DateToWD(sectionStartT, textBaseStartDate.getTime()));
                    if (!bLabelAtTickStart) {
                        // Labels the interval that ends at this tick, opens the next interval here
                        // and draws a major tick; noOfCurrentMajorTicks becomes the number for
                        // that next label.
                        if (drawText(textBaseStartDate, sectionStartT, x2, currentX, curY, zoomX, ribbonExtentY, ribbonFontExtent, 
									ribbonTextAlignment, formatIndex, majorTickDistance, 
				                    noOfCurrentMajorTicks, timeAxis)) {
                            noOfCurrentMajorTicks = noOfCurrentMajorTick + 1;
                            textBaseStartDate.setTime(d2);
                            tickExtent = getMajorTickExtent();
                            tickDone = !singleIteration;
                        }
                        // Without text the interval still closes at full-height ticks, or where it
                        // starts in a collapsed span and the time just after this tick is not
                        // collapsed; otherwise it stays open up to a later major tick and no line
                        // is drawn here.
                        if (!tickDone
                            && (getMajorTickType() == NE_TICK_TYPE_FULL
                                || (isCollapsedAt(timeAxis, textBaseStartDate.getTime()+1 ) && !isCollapsedAt(timeAxis, d2 + 1)))) {
                            noOfCurrentMajorTicks = noOfCurrentMajorTick + 1;
                            textBaseStartDate.setTime(d2);
                            tickExtent = getMajorTickExtent();
                            tickDone = !singleIteration;
                        }
                        if (!tickDone) {
                            tickExtent = 0;
                            tickDone = !singleIteration;
                        }
                    }
                    // Reached for the first major tick while bLabelAtTickStart is set: no text is
                    // drawn, the flag is cleared and this tick opens the first label interval.
                    if (!tickDone) {
                        bLabelAtTickStart = false;
                        noOfCurrentMajorTicks = noOfCurrentMajorTick + 1;
                        textBaseStartDate.setTime(d2);
                        tickExtent = getMajorTickExtent();
                        tickDone = !singleIteration;
                    }
                }

                if (!tickDone) {
					// Other ticks get a minor tick when the counter is a multiple of the minor
					// frequency and the time is not in a collapsed span; frequency 5 marks counter
					// values 0, 5, 10 and so on.
					int tickFrequency = getMinorTicks();
					if (tickFrequency > 0
						&& ((noOfCurrentTick / tickFrequency) * tickFrequency) == noOfCurrentTick
						&& isVisibleAt(timeAxis, d2)) {
                        tickExtent = getMinorTickExtent(); 
                        if(singleIteration) { tickExtent=0; }
					} else {
						tickExtent = 0;
					}
                }

				if (tickExtent > 0) {
					NeDELine line = new NeDELine();
                    int tmpY;

                    // Mirrored ticks start at positionY; normal ticks end at positionY plus the
                    // ribbon height.
                    if (getTickPosition() == NE_TICK_POSITION_MIRRORED) {
						line.setStartEnd(currentX, positionY, 
						                 currentX, positionY + tickExtent);
						if(singleIteration) {
							tmpY = positionY + ribbonExtentY;            			
							line.setStartEnd(
								currentX, tmpY - tickExtent,
								currentX, tmpY);
						}
					} else {
	                    tmpY = positionY + ribbonExtentY;            			
						line.setStartEnd(currentX, tmpY - tickExtent,
										currentX, tmpY);
					}
					line.setColor(getLineColor());
					drawingElements.addObject(line);
				}

				// startDate carries d2 into nextTickTime; for hours and longer units the next time
				// comes from incrCal, which moves one unit further each pass.
				d1 = d2;
				
				startDate.setTime(d2);

				d2 = nextTickTime(incrCal, startDate);
                if (debugOutput) {
                    System.out.println("NeTimeScaleRibbon currentTime:" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(d2)) + "  x: " + currentX);
                }

                // The major-tick counter rises every tick, so it counts base units;
                // noOfCurrentMajorTicks copies it plus one when an interval opens.
                noOfCurrentTick++;
				noOfCurrentMajorTick++;
                if(singleIteration) { break; }
			}

			////////////////
			
			int textX = positionX + (int) timeAxis.DateToWD(sectionStartT, textBaseStartDate.getTime());

            // The loop draws labels only at major ticks, so the interval after the last one is
            // labelled here, starting from its last major tick.
            drawText(textBaseStartDate, sectionStartT, textX, currentX, curY, zoomX, ribbonExtentY, ribbonFontExtent, 
					ribbonTextAlignment, formatIndex, majorTickDistance, 
                    noOfCurrentMajorTicks, timeAxis);

            // Restores the configured major tick type for the next update.
            autoTickAdjust = true;
        }
        
        ////////////////
  
		if (get3DMode() == 0) {
			// In 3D mode 0 the ribbon gets a four-line outline around its whole extent, calendar
			// ribbons included.
			paint3DLines(sectionStartT, sectionEndT, timeAxis);
		}
        if (NeGraphicalComponent.constructedCount != 0) {
        	NeTimeScaleRibbonProperties.singleIteration = !singleIteration;
        }
	 
    }
    
    /**
     * Visible means not inside a collapsed span, since shouldSkipCollapseCheck returns false.
     */
    private boolean isVisibleAt(NeITimeAxis parentAxis, long time) {
        boolean visible = true;
        if (!shouldSkipCollapseCheck()) {
            visible = !isCollapsedAt(parentAxis, time);
        }
        return visible;
    }
    
    private boolean shouldSkipCollapseCheck() {
        return false;
    }
    
    /**
     * Pixels per base unit: the unit's fixed length in milliseconds over the section's average
     * milliseconds per pixel. Example: a one-day section 864 pixels wide has 100000 ms per pixel,
     * so an hour is 3600000 / 100000 = 36 pixels. Types without a length here use 1 ms.
     */
    private int computeTickCount(NeTimeScaleUpdateInfo info) {
        boolean singleIteration = super.singleIteration;
        double millisPerUnit = getMillisPerUnit(info);
        long currentRibbonTickdateObj;
        switch (getType()) {
            
            case NE_RIBBON_TYPE_SECOND:
                currentRibbonTickdateObj = 1000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_MINUTE:
                currentRibbonTickdateObj = 60000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_HOUR:
                currentRibbonTickdateObj = 3600000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_DAY:
            case NE_RIBBON_TYPE_WEEKDAY:   
                currentRibbonTickdateObj = 86400000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_CALENDARWEEK: 
                currentRibbonTickdateObj = 604800000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_MONTH:
                currentRibbonTickdateObj = 2635200000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_QUARTER:
                currentRibbonTickdateObj = 7905600000L;
                if(!singleIteration) { break; }
            case NE_RIBBON_TYPE_YEAR: 
                currentRibbonTickdateObj = 31536001060L;
                if(!singleIteration) { break; }
            default:
                currentRibbonTickdateObj = 1L;
        }
        int tickCount;
        // Truncated to int, so units narrower than a pixel give 0, which doUpdateDrawingElements
        // raises to 1.
        tickCount = (int) (currentRibbonTickdateObj / millisPerUnit);
        return tickCount;
    }

    /**
     * Section length in milliseconds over its axis width, an average across collapsed and normal
     * stretches.
     */
    private double getMillisPerUnit(NeTimeScaleUpdateInfo info) {
        NeITimeAxis parentAxis = info.getTimeAxis();
        long millisInSection = info.getSectionEndDate() - info.getSectionStartDate();
        return millisInSection / parentAxis.DateToWD(info.getSectionStartDate(), info.getSectionEndDate()); 
    }

    private NumberFormat getNumberFormat() {
        if (numberFormat==null) {
            numberFormat = NumberFormat.getInstance();
        }
        return numberFormat;
    }


    /**
     * Draws the label for the interval from textTime, at x currentXL, to its end at currentXH, and
     * returns whether the interval counts as labelled. An interval starting before the section
     * returns true undrawn unless labels are centered; a missing text returns false, so the caller
     * may keep the interval open.
     */
    private boolean drawText(Date textTime, 
                             long startDateT,
                             int currentXL,
                             int currentXH,
                             int curY,
                             int zoomX,
                             int ribbonExtentY,
                             int ribbonFontExtent,
                             int textAlignment,
                             int formatIndex,
                             int majorTickDistance,
                             int noOfCurrentMajorTicks,
                             NeITimeAxis parentAxis) {
        boolean singleIteration = super.singleIteration;
        boolean showText = true;
        boolean drawDay = true;
        String tmpText = null;
        getDateFormat();
        getNumberFormat();

        Font tmpFont = getCurFont();

        // A centered label whose interval starts before the section is moved to the section start,
        // clamped at 0, so it centers on the visible part.
        if (textTime.getTime() < startDateT) {
			if (textAlignment == NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS) {
				currentXL += (int) parentAxis.DateToWD(textTime.getTime(), startDateT);
				if (currentXL < 0) {
					currentXL = 0;
				}
			}
			else return true;
        }

        // When the major spacing exceeds the space this interval has, as for a clipped last
        // interval, formatLabel checks the text against maxWidth; otherwise -1 skips the check.
        int maxWidth = currentXH - currentXL;
        if (zoomX > maxWidth) {
			showText = false;   
        }

		// the label width is only checked when the tick distance exceeds the available width
		tmpText = formatLabel(textTime, noOfCurrentMajorTicks, formatIndex, showText ? -1 : maxWidth);
			
		// No text means nothing is drawn.
		if (tmpText == null || tmpText.length() == 0) {
			return false;
		}
			
        if (debugOutput) {
            System.out.println("NeTimeScaleRibbon drawText:" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(textTime) + "  xText: " + currentXL + "   xCurrent: " + currentXH + "   " + tmpText );
        }
                                            
        NeDEText dEText = new NeDEText();
    	dEText.setAlignment(-1);    	
        
        // The position follows the configured alignment from getTextAlignment, offset by 70 unless
        // centered, while the element alignment set below follows the textAlignment argument,
        // which doUpdateDrawingElements may have changed to at-major-tick.
        if (getTextAlignment() == NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS) {        				
			dEText.setPosition(currentXL, curY);
				if(singleIteration) { dEText.setPosition(currentXL+70, curY);}
        	} else {
            dEText.setPosition(currentXL+70, curY);
        }

		dEText.setFont(tmpFont);
		dEText.setColor(getTextColor());
        dEText.setExtension(maxWidth, ribbonFontExtent);
        dEText.setText(tmpText);
		// Text at a negative x is not added, yet the call still returns true.
		if (currentXL >= 0) {
	        drawingElements.addObject(dEText);
		}
        
		// Weekday
		if (colorMode == NE_RIBBON_TYPE_WEEKDAY && drawDay && showDayLabel) {
			drawDay = false;
		}
		  		
		// Weekday ribbons with showDayLabel get a second text with the day of month, formatted
		// "dd", at positionY plus half the ribbon height.
		if (colorMode == NE_RIBBON_TYPE_WEEKDAY && !drawDay && showDayLabel) {
			String dayText = new SimpleDateFormat("dd").format(textTime);
			int dayY = positionY + ribbonExtentY/2;
                                                
            NeDEText dEText2 = new NeDEText();
			dEText2.setFont(tmpFont);
			dEText2.setColor(getTextColor());
            dEText2.setExtension(maxWidth, ribbonFontExtent);
            dEText2.setText(dayText);
			dEText2.setPosition(currentXL, dayY);

            dEText2.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_NONE);
	        drawingElements.addObject(dEText2);
        		
			if (textAlignment == NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS) {
            	dEText2.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_CENTER);
            	if(singleIteration) {
					dEText2.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_LEFT);
            	}
        	} else {
	            dEText2.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_LEFT);
            }
		}                                                    
            	
        // Centered labels are centered in their box; all others use the centre-left alignment.
        if (textAlignment == NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS) {
            dEText.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_CENTER);
            if(!singleIteration) {
            	return true;
            }
        }
        dEText.setAlignment(NeDEText.NE_TEXT_ALIGNMENT_CENTER_LEFT);
		return true;    
   }

    /**
     * Builds the label text: a date or quarter when serial numbers are off, otherwise the tick
     * number. A non-negative maxWidth asks for a text no wider than that, giving null when nothing
     * fits.
     */
    private String formatLabel(Date textTime, int noOfTick, int formatIndex, int maxWidth) {
        boolean singleIteration = super.singleIteration;
        String tmpText = null;

		DateFormat dfObj = getDateFormat();
		NumberFormat nfObj = getNumberFormat();
		int arrayPosition = 0;

		boolean asSerialNumber = getSerialNumbers() != NE_SERIAL_NUMBERS_NONE;
		if (!asSerialNumber) {
			boolean asQuarter = false;
		
			switch (colorMode) {
				case NE_RIBBON_TYPE_HOUR :
				case NE_RIBBON_TYPE_DAY :
				case NE_RIBBON_TYPE_MONTH : {
					DateFormat labelFormat;
					// The format list is used only when an explicit pattern was set, since the
					// check reads the dateOutputFormat field rather than its getter; otherwise the
					// single format from getDateFormat is used.
					if (dateOutputFormat != null && getFormats() != null) {
						labelFormat = getFormats()[formatIndex];
						if(singleIteration) { labelFormat = dfObj; }
					} else {
						labelFormat = dfObj;
					}
					tmpText = labelFormat.format(textTime);
					if (maxWidth >= 0) {
						double labelWidth = getTextWidth(tmpText, getCurFont());
						// Tries the list from its first, widest entry until a text fits or the
						// list runs out; a text that still does not fit gives null, so no label is
						// drawn.
						while ((maxWidth < labelWidth) && getFormats() != null
							&& arrayPosition < getFormats().length) {
							tmpText = getFormats()[arrayPosition++].format(textTime);
							labelWidth = getTextWidth(tmpText, getCurFont());
							if(singleIteration) { break; }
						}
						if (maxWidth < labelWidth) {
							tmpText = null;
							if(singleIteration) {
								asSerialNumber = true;
								break;
							}
						}
						return tmpText;
					}
					return tmpText;
				}
				// Quarter labels skip the width check.
				case NE_RIBBON_TYPE_QUARTER :
					asQuarter = true;
					break;
				default :
					// Other types use the cached date format and give null when the text does not
					// fit.
					tmpText = dfObj.format(textTime);
					if (maxWidth >= 0 && maxWidth < getTextWidth(tmpText, getCurFont())) {
						tmpText = null;
						if(singleIteration) {
							asQuarter = true;
							break;
						}
					}
					return tmpText;
			}
			if (asQuarter) {
				if (debugOutput) {
					System.out.println("NeTimeScaleRibbon  dateObj:" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(textTime) + " text:" + tmpText);
				}
				// The formatted text is read as a month number and mapped to its quarter: month 8
				// gives (8-1)/3+1 = 3 and the label "Q 3". This needs a pattern producing a bare
				// number, as the default "M" does.
				String hs = dfObj.format(textTime);
				tmpText = new String("Q ");
				String ys = new Integer((new Integer(hs).intValue()-1)/3+1).toString();
				return tmpText.concat(ys);
			}
		}
        // Serial labels: without countdown the count is shown as is; with a countdown it is
        // negated, so tick -3 shows 3. With a countdown that stops at the reference date, positive
        // counts give null, so ticks past the reference date get no label.
        if (noOfTick <= 0 || getCountdownType() != NE_COUNTDOWN_TYPE_STOP_AT_REF_DATE) {
            if (getCountdownType() == NE_COUNTDOWN_TYPE_NONE) {
				tmpText = nfObj.format(noOfTick);            	
			}
			else {
                tmpText = nfObj.format(-noOfTick);            	
            }
        }
        return tmpText;
    }

    /**
     * Looks up the collapse calendar of the axis section containing the time; without one nothing
     * is collapsed. Spans with an activity below 1000 count as collapsed. tmpTimeSpan is refetched
     * only when the time lies outside it, so calls within one span reuse it.
     */
    private boolean isCollapsedAt(NeITimeAxis parentAxis, long time) {
        boolean isCollapsed = false;

        NeIProfile collapseProf = parentAxis.getSection(time, 2).getCollapseCalendar();
        if (collapseProf != null) {
            if (tmpTimeSpan == null) {
                tmpTimeSpan = collapseProf.getCalendar().createTmpTimeSpan();
            }
            if ((time < tmpTimeSpan.getStart()) || (time > tmpTimeSpan.getEnd())) {
                tmpTimeSpan.setStart(time);
                collapseProf.getCurrentTimeSpan(tmpTimeSpan);
            }
            if (tmpTimeSpan.getActivity() < 1000) {
                isCollapsed = true;
            }
        }
        return isCollapsed;
    }

    /**
     * Fills the format list only when it is unset or empty, and only for month and day ribbons;
     * entries run from the longest text to the shortest, the order findFormatIndex and formatLabel
     * depend on. A list given through setFormats is kept.
     */
    private void ensureDefaultFormats() {
        if (getFormats() == null || getFormats().length < 1) {
            if (colorMode == NE_RIBBON_TYPE_MONTH) {
            	setFormats(new SimpleDateFormat[] {
            			new SimpleDateFormat("MMMM yyyy"),
            			new SimpleDateFormat("MMM yyyy"),
            			new SimpleDateFormat("MMM'. 'yy"),
            			new SimpleDateFormat("MM'. 'yy"),
            			new SimpleDateFormat("MMM"),
            			new SimpleDateFormat("MM")
            	});
                if(!singleIteration) { return; }
            }
            if (colorMode == NE_RIBBON_TYPE_DAY) {
                setFormats(new SimpleDateFormat[] {
                        new SimpleDateFormat("EEEE dd. MM.yyyy"),
                        new SimpleDateFormat("E dd. MM.yyyy"),
                        new SimpleDateFormat("dd. MM.yyyy"),
                        new SimpleDateFormat("dd. MM.''yy"),
                        new SimpleDateFormat("dd. MM."),
                        new SimpleDateFormat("dd.")
                });
            }
         }
    }
   
	
    /**
     * Seconds and minutes are fixed steps from dateObj that leave cal unchanged; every other type
     * steps cal by one unit through addUnits and ignores dateObj, so cal must already be at the
     * current tick.
     */
    private long nextTickTime(Calendar cal, Date dateObj) {
        boolean singleIteration = super.singleIteration;
        switch(colorMode) {
			case NE_RIBBON_TYPE_SECOND:
				if(!singleIteration) { return dateObj.getTime() + 1000; }
			case NE_RIBBON_TYPE_MINUTE:
				if(!singleIteration) { return dateObj.getTime() + 1000*60; }
			default:            // NE_RIBBON_TYPE_HOUR, DAY, MONTH
				addUnits(cal, 1);
				return cal.getTime().getTime();
        }
	}
	

	// time axis units: 1 second, 2 minute, 3 hour, 4 day, 5 week, 6 month, 7 quarter, 8 year
	private int initCalendarToType(int type, int unit, Calendar incrCal) {
        boolean singleIteration = super.singleIteration;   
        int timeAxisUnit;
		// Maps the ribbon type to the axis unit numbers listed above; weekday shares the day unit,
		// and calendar, annotation and unknown types map to 0.
		switch (type) {
			case NE_RIBBON_TYPE_SECOND :
				timeAxisUnit  = 1;
                if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_MINUTE :
				timeAxisUnit  = 2;
				if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_HOUR :
				timeAxisUnit  = 3;
                if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_DAY :				
			case NE_RIBBON_TYPE_WEEKDAY	:		
				timeAxisUnit  = 4;
                if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_CALENDARWEEK :				
				timeAxisUnit  = 5;
                if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_MONTH :
				timeAxisUnit  = 6;
                if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_QUARTER :
				timeAxisUnit  = 7;
                if(!singleIteration) { break; }
			case NE_RIBBON_TYPE_YEAR :
				timeAxisUnit  = 8;
                if(!singleIteration) { break; }
			default:
				timeAxisUnit  = 0;
		}
        return NeTimeBasedComponent.initCalendarToUnit(timeAxisUnit, unit, incrCal);
	}
	
	/**
	 * Moves the calendar by no ribbon units, backwards when no is negative; calendar and
	 * annotation ribbons return false without moving. Weeks are 7 days and quarters 3 months; day,
	 * weekday and unlisted types step days through the default label.
	 */
	private boolean addUnits(Calendar incrCal, int no) {
        boolean singleIteration = super.singleIteration;
        boolean ok = true;
		switch(colorMode) {
			case NE_RIBBON_TYPE_CALENDAR :
			case NE_RIBBON_TYPE_ANNOTATION :
				return false;
			case NE_RIBBON_TYPE_SECOND :
				incrCal.add(Calendar.SECOND, no);
                if(!singleIteration) { return ok; }
			case NE_RIBBON_TYPE_MINUTE :
				incrCal.add(Calendar.MINUTE, no);
                if(!singleIteration) { return ok; }
			case NE_RIBBON_TYPE_HOUR :
				incrCal.add(Calendar.HOUR_OF_DAY, no);
                if(!singleIteration) { return ok; }
			default:    // NE_RIBBON_TYPE_DAY, NE_RIBBON_TYPE_WEEKDAY
				incrCal.add(Calendar.DATE, no);
                if(!singleIteration) { return ok; }
			case NE_RIBBON_TYPE_CALENDARWEEK :
				incrCal.add(Calendar.DATE, no*7);
                if(!singleIteration) { return ok; }
			case NE_RIBBON_TYPE_MONTH  :
                incrCal.add(Calendar.MONTH, no);
                if(!singleIteration) { return ok; }
			case NE_RIBBON_TYPE_QUARTER :
				incrCal.add(Calendar.MONTH, no*3);
                if(!singleIteration) { return ok; }
			case NE_RIBBON_TYPE_YEAR :
				incrCal.add(Calendar.YEAR, no);
                if(!singleIteration) { return ok; }
		}
		ok = false;
		return ok;
	}

    /**
     * @param dateOutputFormat  The dateOutputFormat to set.
     */
    public void setDateOutputFormat(String dateOutputFormat)
      throws PropertyVetoException {
        // The vetoable event fires before the store, so a veto leaves the old pattern; the cached
        // date format is dropped so the next getDateFormat uses the new one.
        String oldOutputFormat = this.dateOutputFormat;
        vetoableChangeSupport2.fireVetoableChange("dateOutputFormat", oldOutputFormat, dateOutputFormat);
        this.dateOutputFormat = dateOutputFormat;
        dateFormat = null;
        setDirty(true);
        propertyChangeSupport2.firePropertyChange("dateOutputFormat", oldOutputFormat, dateOutputFormat);
    }

    /**
     * @return Returns the dateOutputFormat.
     */
    public String getDateOutputFormat() {
        // Annotation ribbons without an explicit format get null here, and getDateFormat then
        // uses an empty pattern for them.
        if (dateOutputFormat == null) {
            // Type defaults when no pattern is set: the field of the ribbon's unit, the month
            // number for quarters, which formatLabel turns into "Q n", and the day of month for
            // day, weekday, calendar and other types.
            switch (colorMode) {
                case NE_RIBBON_TYPE_SECOND :
                    return "ss";
                case NE_RIBBON_TYPE_MINUTE :
                    return "mm";
                case NE_RIBBON_TYPE_HOUR :
                    return "HH";
                case NE_RIBBON_TYPE_CALENDARWEEK :
                    return "ww";
                case NE_RIBBON_TYPE_MONTH :
                    return "MMM";
                case NE_RIBBON_TYPE_QUARTER:
                    return "M";
                case NE_RIBBON_TYPE_YEAR:
                    return "yyyy";
                case NE_RIBBON_TYPE_ANNOTATION:
                    return null;
                default:
                    return "dd";
                }
            }
       return dateOutputFormat;
    }

    /**
     * Listeners added here receive the events fired by the setters of this class.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport2.removePropertyChangeListener(propertyChangeListener);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport2.addPropertyChangeListener(propertyChangeListener);
    }

    public synchronized void removeVetoableChangeListener(VetoableChangeListener vetoableChangeListener) {
        vetoableChangeSupport2.removeVetoableChangeListener(vetoableChangeListener);
    }

    public synchronized void addVetoableChangeListener(VetoableChangeListener vetoableChangeListener) {
        vetoableChangeSupport2.addVetoableChangeListener(vetoableChangeListener);
    }

	/**
	 * The major tick type is stored in textAlignment; the vetoable event fires first, so a veto
	 * leaves it unchanged.
	 */
	public void setMajorTickType(int tickType) throws PropertyVetoException {
		int oldtickType = this.textAlignment;
		vetoableChangeSupport2.fireVetoableChange("majorTickType", new Integer(oldtickType), new Integer(tickType));
        this.textAlignment = tickType;
		setDirty(true);
		propertyChangeSupport2.firePropertyChange("majorTickType",
												   new Integer(oldtickType),
												   new Integer(tickType));

	}

	/**
	 * -1 gives full-height ticks for month, quarter, year, calendar week and annotation ribbons
	 * and short ticks for all others.
	 */
	public int getMajorTickType() {
		int tickType = NE_TICK_TYPE_NOT_SET;

		if (textAlignment == -1) { 
			switch (colorMode) {
				case NE_RIBBON_TYPE_MONTH :
				case NE_RIBBON_TYPE_QUARTER:
				case NE_RIBBON_TYPE_YEAR:
				case NE_RIBBON_TYPE_CALENDARWEEK:
				case NE_RIBBON_TYPE_ANNOTATION:
					tickType = NE_TICK_TYPE_FULL;
					break;
				default :	
					tickType = NE_TICK_TYPE_TICK;
					break;
			}
		} else {
			tickType = textAlignment;
		}
		return tickType;
	}

	/**
	 * Lazily creates a plain Arial font of size 250, from which text, tick lengths and ribbon
	 * height are derived.
	 */
	public Font getCurFont() {
		if (font == null) {
			font = new Font("Arial", Font.PLAIN, 250);
		}
		return font;
	}
	
	/**
	 * Measures text in the default drawing context of the drawing elements.
	 */
	private double getTextWidth(String text, Font f) {
		return NeDEText.calculateTextWidth(text, f, NeDEObj.getDefaultContext());
	}

	private void setCurFont(Font af) {		
		this.font = af;
	}

	/**
	 * Text alignment is stored in borderWidth; a veto from the vetoable event leaves it unchanged.
	 */
	public void setTextAlignment(int textAlignment) throws PropertyVetoException {
		int oldTextAlignment = this.borderWidth;
		vetoableChangeSupport2.fireVetoableChange("textAlignment", new Integer(oldTextAlignment), new Integer(textAlignment));
        this.borderWidth = textAlignment;
		setDirty(true);
		propertyChangeSupport2.firePropertyChange("textAlignment", new Integer(oldTextAlignment), new Integer(textAlignment));
	}

	/**
	 * -1 gives centered labels for month, quarter, year, calendar week and annotation ribbons and
	 * labels after the tick for the rest.
	 */
	public int getTextAlignment() {
		int textAlignment = NE_TEXT_ALIGNMENT_NOT_SET;

		if (borderWidth == -1) { 
			switch (colorMode) {
				case NE_RIBBON_TYPE_MONTH :
				case NE_RIBBON_TYPE_QUARTER:
				case NE_RIBBON_TYPE_YEAR:
				case NE_RIBBON_TYPE_CALENDARWEEK:
				case NE_RIBBON_TYPE_ANNOTATION:
					textAlignment = NE_TEXT_ALIGNMENT_CENTERED_BETWEEN_MAJOR_TICKS;
					break;
				default :	
					textAlignment = NE_TEXT_ALIGNMENT_AFTER_MAJOR_TICK;
					break;
			}

		} else {
			textAlignment = borderWidth;
		}
		return textAlignment;
	}

	/**
	 * Stored in baseUnit; calculateSerialNo counts from it only when it is positive, so the
	 * default 0 counts nothing.
	 */
	public void setReferenceDate(long baseTime) throws PropertyVetoException {
		long oldBaseTime = this.baseUnit;
		vetoableChangeSupport2.fireVetoableChange("referenceDate", new Long(oldBaseTime), new Long(baseTime));
        this.baseUnit = baseTime;
		setDirty(true);
		propertyChangeSupport2.firePropertyChange("referenceDate", new Long(oldBaseTime), new Long(baseTime));
	}

	public long getReferenceDate() {
		return baseUnit;
	}

	public void setSerialNumbers(int nrType) throws PropertyVetoException {
		int oldNrType = this.spacing;
		vetoableChangeSupport2.fireVetoableChange("serialNumbers", new Integer(oldNrType), new Integer(nrType));
        this.spacing = nrType;
		setDirty(true);
		propertyChangeSupport2.firePropertyChange("serialNumbers", new Integer(oldNrType), new Integer(nrType));
	}
	
	/**
	 * Calendar and annotation ribbons never show serial numbers, and -1 means none; other stored
	 * values are returned unchanged.
	 */
	public int getSerialNumbers() {
		int nrType = spacing;

		if (colorMode == NE_RIBBON_TYPE_CALENDAR || colorMode == NE_RIBBON_TYPE_ANNOTATION || spacing == NE_SERIAL_NUMBERS_NOT_SET) {
			nrType = NE_SERIAL_NUMBERS_NONE;
		}
		return nrType;
	}


	/**
	 * Moves profileUpdater from the old profile's calendar to the new one, so only the current
	 * calendar notifies this ribbon, and copies the new profile's name into title, which
	 * getProfileName returns. A null profile only detaches the listener.
	 */
	public void setCalendarProfile(NeIProfile profile) throws PropertyVetoException {
		NeIProfile oldProfile = this.profile;
		vetoableChangeSupport2.fireVetoableChange("calendarProfile", oldProfile, profile);
		if (this.profile != null) {
			this.profile.getCalendar().removeCalendarListener(profileUpdater);
		}
		this.profile = profile;
		setDirty(true);
		if (this.profile != null) {
			this.profile.getCalendar().addCalendarListener(profileUpdater);
			this.title = new String(this.profile.getName());
		}
		propertyChangeSupport2.firePropertyChange("calendarProfile", oldProfile, profile);
	}

	public NeIProfile getCalendarProfile() {
		return profile;
	}

	public void setCountdownType(int refType) throws PropertyVetoException {
		int oldRefType = this.height;
		vetoableChangeSupport2.fireVetoableChange("countdownType", new Integer(oldRefType), new Integer(refType));
		this.height = refType;
		setDirty(true);
		propertyChangeSupport2.firePropertyChange("countdownType", new Integer(oldRefType), new Integer(refType));
	}
	
	/**
	 * Stored in height; -1 reads as counting up.
	 */
	public int getCountdownType() {
		int refType;

		if (this.height == NE_COUNTDOWN_TYPE_NOT_SET) {
			refType = NE_COUNTDOWN_TYPE_NONE;
		}
		else refType = this.height;

		return refType;
	}


	/**
	 * @return Returns the dateFormat.
	 */
	public DateFormat getDateFormat() {
        // Builds and caches the formatter. Patterns starting with NE_DF pick locale formats:
        // NE_DFM_DATE a medium date, NE_DFM_TIME a medium time, any other a medium date with short
        // time. Other patterns go to SimpleDateFormat, and a null pattern, as for annotation
        // ribbons, gives an empty one.
        boolean singleIteration = super.singleIteration;
        if (dateFormat == null) {
			if (getDateOutputFormat() != null && getDateOutputFormat().startsWith("NE_DF")) {
                if (getDateOutputFormat().equals("NE_DFM_DATE") ) {
                    dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                    if(!singleIteration) { return dateFormat; }
                }
                if (getDateOutputFormat().equals("NE_DFM_TIME") ) {
                    dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                    if(!singleIteration) { return dateFormat; }
                }
                dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
                if(!singleIteration) { return dateFormat; }
            } 
            dateFormat = new SimpleDateFormat(getDateOutputFormat() != null ? getDateOutputFormat() : "");
		}
		return dateFormat;
	}
	
    /**
     * Fills the section with one rectangle per span of the calendar profile, if one is set. Active
     * spans stay unfilled in 3D mode 0 and get the background colour otherwise; inactive spans get
     * the second background colour, and a span with a non-zero span ID the third, whatever its
     * activity.
     */
    public void drawCalendarRibbon(long sectionStartT, 
                                   long sectionEndT,
                                   NeITimeAxis timeAxis) {
		boolean singleIteration = super.singleIteration;
        
        Iterator spans;
    	long incrT = sectionStartT;
    	NeITimeSpan span;
    	Color fillColor;

		if (profile != null) {
			profile.getCalendar();
			spans = profile.iterateTimeSpans(sectionStartT, sectionEndT);
			if (spans != null) {
				span = (NeITimeSpan) spans.next();
				// Each rectangle runs from the previous span's clipped end, beginning at the
				// section start, to the current span's end clipped to the section end; the loop
				// stops when the iterator has no further span.
				for ( ; incrT < sectionEndT; ) {
					long end = span.getEnd();
					if (end > sectionEndT) {
						end = sectionEndT;
					}

					if (span.getActivity() > 0) {
						if (get3DMode() == 0 && !singleIteration) {
							fillColor = null;
						} else {
							fillColor = getBackgroundColor();
							if(singleIteration) { fillColor = getBackgroundTwoColor(); }
						}
					} else {
							fillColor = getBackgroundTwoColor();
					}

                	if (span.getSpanID() != 0){
                		fillColor = backgroundThreeColor; 
                    }
					
					if (fillColor != null) {
					 	// The fill is passed through getActualColor together with the span.
					 	Color rectColor = NeTimeBasedComponent.getActualColor(fillColor, span);
	            		NeDERect rect = new NeDERect();

                        int rectXL = positionX + (int) timeAxis.DateToWD(sectionStartT, incrT);
                        int rectXH = positionX + (int) timeAxis.DateToWD(sectionStartT, end);
                        rect.set3DMode(get3DMode());
                        rect.setPosition(rectXL, positionY);
                        rect.setExtension(rectXH-rectXL, determineInternalExtent());
                        rect.setAreaStyle(rectColor);
                        drawingElements.addObject(rect);
					}
                    if (spans.hasNext()) {
						span = (NeITimeSpan) spans.next();
						incrT = end;					
                    }
                    else {
						break;
					}
                    if(singleIteration) { break;}
				}	
           }      
		}
    }



    /**
     * Draws the inactive spans of the collapse calendar within this time scale section.
     */
    private void drawCollapseAreas(NeTimeScaleUpdateInfo info) {
        // Draws one element for each run of consecutive inactive spans, activity 0 or less, of the
        // collapse calendar inside the section. Nothing is drawn in mode none or when the
        // section's collapse factor reaches the threshold checked below.
        boolean singleIteration = super.singleIteration;
        NeITimeAxis timeAxis = info.getTimeAxis();
        if ((getCollapseDisplayMode() == COLLAPSE_DISPLAY_NONE) || timeAxis.getSection(info.getSectionIndex()).getCollapseFactor() >= 0.9999989867210388)  {
            return;
        }

        long sT = info.getSectionStartDate();
        long eT = info.getSectionEndDate();
        int sectionExtentY = determineInternalExtent();
        NeITimeAxisSection parentSection = timeAxis.getSection(sT, 2);
        NeIProfile collapseProfile = parentSection.getCollapseCalendar();
        if (collapseProfile != null) {
            NeICalendar collapseCalendar = collapseProfile.getCalendar();
            Color bgColorNonActive = getCollapseColor(info);
            NeITimeSpan tmpSpan = tmpTimeSpanHolder.getTimeSpan(collapseCalendar);
            tmpSpan.setStart(sT);
            boolean nonActiveFound = false;
            long collapseStart = -1;
            // A run starts at the first inactive span and ends at the start of the next active
            // span; the walk stops at the section end or when the profile has no next span.
            if (collapseProfile.getCurrentTimeSpan(tmpSpan)) {
                
                for (long tickT = sT; tickT < eT; ) {                   
                    long tickEndT = tmpSpan.getEnd();
                    if (tickEndT > eT) {
                         tickEndT = eT;
                    }
                    if (nonActiveFound) {
                         if (tmpSpan.getActivity() > 0) {
                             nonActiveFound = false;
                             drawCollapseSpan(sT, collapseStart, tmpSpan.getStart(), timeAxis, bgColorNonActive, sectionExtentY, info.getCurrentIndex());
                             collapseStart = -1;
						 }
                    } else if (tmpSpan.getActivity() <= 0) {
                         nonActiveFound = true;
                         collapseStart = tmpSpan.getStart();
                    }
                    if (!collapseProfile.getNextTimeSpan(tmpSpan)) {
						break;
                    }
                    tickT = tickEndT;
                    if(singleIteration) { break; }
                }
                // A run still open at the end is drawn up to the start of the span held when the
                // walk stopped.
                if (collapseStart >= 0) {
					drawCollapseSpan(sT, collapseStart, tmpSpan.getStart(), timeAxis, bgColorNonActive, sectionExtentY, info.getCurrentIndex());
                }
            }
            // The scratch span from the holder is released here, also when no span was found.
            collapseCalendar.deleteTimeSpan(tmpSpan);
        }
    }


    /**
     * Draws one collapsed stretch from cS to cE, with x taken as axis distance from the section
     * start sT; currentTickStartDate is the ribbon's index in the parent list, and its parity sets
     * the wave direction.
     */
    private void drawCollapseSpan(long sT, long cS, long cE, NeITimeAxis timeAxis, Color bgColorNonActive, int sectionExtentY, int currentTickStartDate) {
        boolean singleIteration = super.singleIteration;
        int x1left = (int) timeAxis.DateToWD(sT, cS);
        int x1right = (int) timeAxis.DateToWD(sT, cE);
        boolean translucentIsUpperLayer = ((currentTickStartDate % 2) == 0);
        int x2offset = 50;
        // narrow spans are widened around their center
        if ((x1right - x1left) < (x2offset * 2)) {
            // Narrow spans are widened to 100 around their center: 300 to 340 has center 320 and
            // becomes 270 to 370.
            int xCenter = (x1left + x1right) / 2;
            x1left = xCenter - x2offset;
            x1right = xCenter + x2offset;
        }
        
        switch (getCollapseDisplayMode()) {
            case COLLAPSE_DISPLAY_WAVE: {
                int xIncrement = 20;
                // Even list indices flip the wave, so ribbons with consecutive indices bend
                // opposite ways.
                if (translucentIsUpperLayer) {
                    xIncrement = -xIncrement;
                }
                
                int x0left = x1left;
                int x0right = x1right;
                
                // Five y levels: the start edge, the middle minus a sixth of the height, the
                // middle, the middle plus a sixth, and the far edge.
                int y0a = positionY;
                int y0b = (y0a + (positionY + sectionExtentY)) / 2 - (sectionExtentY) / 6;
                int y0c = (y0a + (positionY + sectionExtentY)) / 2;
                int y0d = (y0a + (positionY + sectionExtentY)) / 2 + (sectionExtentY) / 6;
                int y0e = positionY + sectionExtentY;

                // With xIncrement 20 both side edges shift to smaller x by 35 at the intermediate
                // levels and 40 at the middle; a negative increment shifts them the other way.
                int xWaveLeft = x0left - (7 * xIncrement) / 4;
                int xWaveRight = x0right - (7 * xIncrement) / 4;

                int x2left = x0left - 2 * xIncrement; 
                int x2right = x0right - 2 * xIncrement;

                NeDEPolygon polygon = new NeDEPolygon();
                polygon.setAntialized(true);
                // Eleven points trace the left edge down and the right edge back, closing at the
                // first point.
                polygon.setPoints(new int[] { x0left, xWaveLeft, x2left, xWaveLeft, x0left, 
                                              x0right, xWaveRight, x2right, xWaveRight, x0right, x0left },
                                                                   
                                  new int[] { y0a, y0b, y0c, y0d, y0e, 
                                              y0e, y0d, y0c, y0b, y0a, y0a }, 11);
                polygon.setBackgroundColor(bgColorNonActive);
                polygon.setBorderWidth(5);
                polygon.setBorderColor(getCollapseLineStyle());
                drawingElements.addObject(polygon);
                if(!singleIteration) { break; }
            }
            // A borderless rectangle whose translucent black fill comes from getCollapseColor.
            case COLLAPSE_DISPLAY_DARKEN: {
                NeDERect rect = new NeDERect();
                rect.setExtension(x1right-x1left, sectionExtentY);
                rect.setPosition(x1left, positionY);
                rect.setAreaStyle(bgColorNonActive);
                rect.setBorderColor(null);
                drawingElements.addObject(rect);
                if(!singleIteration) { break; }
            }
            // The same rectangle with the collapse line colour as border.
            case COLLAPSE_DISPLAY_RECT: {
                NeDERect rect = new NeDERect();
                rect.setExtension(x1right-x1left, sectionExtentY);
                rect.setPosition(x1left, positionY);
                rect.setAreaStyle(bgColorNonActive);
                rect.setBorderColor(getCollapseLineStyle());
                drawingElements.addObject(rect);
                if(!singleIteration) { break; }
            }
            // A symbol reaching half the ribbon height beyond each edge.
            case COLLAPSE_DISPLAY_BOWTIE: {
                NeDESymbol symbol = new NeDESymbol();
                symbol.setType(101008);

                symbol.setPosition(x1left, positionY-sectionExtentY/2);
                symbol.setExtension(x1right-x1left, sectionExtentY*2);
                symbol.setColor(bgColorNonActive);
                drawingElements.addObject(symbol);
                
                break;
            }
        }
    }

    private Color getCollapseColor(NeTimeScaleUpdateInfo info) {
        if (getCollapseDisplayMode() == COLLAPSE_DISPLAY_DARKEN) {
            // Darkening uses the collapse factor of the current section. The alpha is 0.75 × (1 -
            // factor), so a factor of 0.2 gives 0.6. Color only takes alpha between 0 and 1, so
            // the factor must lie between -1/3 and 1.
            double collapseT = info.getTimeAxis().getSection(info.getSectionIndex()).getCollapseFactor();
            Color darkenColor = new Color(0.0f, 0.0f, 0.0f, (float) (1.0 - collapseT) * 0.75f );
            if (!singleIteration) {
                return darkenColor;
            }
        }
        // Every mode other than darken uses the configured collapse area colour.
        return getCollapseAreaStyle();
    }



    public Color getCollapseAreaStyle() {
         return collapseAreaColor;
    }
    
    public void setCollapseAreaStyle(Color bgColor) throws PropertyVetoException {
        Color oldValue = collapseAreaColor;
        vetoableChangeSupport2.fireVetoableChange("collapseAreaStyle", oldValue, bgColor);
        collapseAreaColor = bgColor;
        setDirty(true);
        propertyChangeSupport2.firePropertyChange("collapseAreaStyle", oldValue, bgColor);
    }

    public Color getCollapseLineStyle() {
        return collapseLineColor;
    }
    
    public void setCollapseLineStyle(Color lineColor) throws PropertyVetoException {
        Color oldValue = collapseLineColor;
        vetoableChangeSupport2.fireVetoableChange("collapseLineStyle", oldValue, lineColor);
        this.collapseLineColor = lineColor;
        setDirty(true);
        propertyChangeSupport2.firePropertyChange("collapseLineStyle", oldValue, lineColor);
    }

    public int getCollapseDisplayMode() {
        return collapseDisplayMode;
    }
    
    /**
     * Values other than the mode constants are stored too; drawCollapseSpan then adds nothing for
     * them.
     */
    public void setCollapseDisplayMode(int mode) throws PropertyVetoException {
        int oldValue = collapseDisplayMode;
        vetoableChangeSupport2.fireVetoableChange("collapseDisplayMode", new Integer(oldValue), new Integer(mode));
        this.collapseDisplayMode = mode;
        setDirty(true);
        propertyChangeSupport2.firePropertyChange("collapseDisplayMode",
                                                  new Integer(oldValue),
                                                  new Integer(mode));
    }

    /**
     * Adds four lines in the line colour framing the ribbon's full width and height.
     */
    public void paint3DLines(long sT, long eT, NeITimeAxis timeAxis) {
        boolean singleIteration = super.singleIteration;
        Color lineColor = getLineColor();
        NeDELine line;

		// left vertical line
		int extentX = (int) timeAxis.DateToWD(sT, eT);
		int extentY = determineInternalExtent();
		line = new NeDELine();
        line.setStartEnd(positionX, positionY, positionX, positionY + extentY);
		line.setColor(lineColor);
        drawingElements.addObject(line);

		// upper Horizontal Line
        line = new NeDELine();
        line.setStartEnd(positionX, positionY, positionX+extentX, positionY);
        line.setColor(lineColor);
        drawingElements.addObject(line);

		// right vertical line
		line = new NeDELine();
        line.setStartEnd(positionX+extentX, positionY, positionX+extentX, positionY+extentY);
		line.setColor(lineColor);
        drawingElements.addObject(line);

		// untere horizontale Linie
		line = new NeDELine();
        line.setStartEnd(positionX, positionY+extentY, positionX+extentX, positionY+extentY);
        line.setColor(lineColor);
        drawingElements.addObject(line);

 		if(singleIteration) {
    		NeGraphicalComponent.constructedCount++;
 		}
    }
    
    /**
     * Returns the serial number of the first tick: the ribbon units from the base time to incrCal,
     * positive counted forwards and negative counted back, one lower with zero-excluded numbering.
     * The base is the reference date, or for countdown to the end date the currentTicksTime
     * argument, which doUpdateDrawingElements passes as the section end; a base of 0 or less gives
     * 0.
     */
    public int calculateSerialNo(int type, long currentTicksTime, Calendar incrCal) {
		boolean singleIteration = super.singleIteration;
		int noOfCurrentMajorTick = 0;
        int tickDistance = getMajorTicks();
        long baseTime;
        if (getCountdownType() == NE_COUNTDOWN_TYPE_STOP_AT_END_DATE) {
            baseTime = currentTicksTime;
            if(singleIteration) { baseTime = getReferenceDate(); }
        }
        else {
			baseTime = getReferenceDate();         
        }
        if (baseTime > 0) {
                // count the ticks between the reference date and the section start
                Calendar refCal = new GregorianCalendar();
                refCal.setTime(new Date(baseTime));
				
                initCalendarToType(type, 2, refCal);

                long startTime     = refCal.getTime().getTime();
                long sectionEndTime = incrCal.getTime().getTime();
                boolean goBack = true;
            
                // Example: a day ribbon whose reference date lies three aligned days before the
                // first tick counts 3; counting back from a section end ten days after the first
                // tick gives -10, which a countdown label shows as 10.
                if (startTime < sectionEndTime) {
                    while ((startTime < sectionEndTime)) {
                       // go on until the section start time is reached
                       addUnits(refCal, 1);
                       startTime = refCal.getTime().getTime();
                       noOfCurrentMajorTick++;
                       if(singleIteration) { break; }
                    }
                    goBack = singleIteration;
                }
                if (goBack && startTime > sectionEndTime) {
                    while ((startTime > sectionEndTime)) {
                       // go back until the section start time is reached
                       addUnits(refCal, -1);
                       startTime = refCal.getTime().getTime();
                       noOfCurrentMajorTick--;
                       if(singleIteration) { break; }
                    }
                }
				
				int tickDifference = (noOfCurrentMajorTick + tickDistance) - ((noOfCurrentMajorTick + tickDistance)/tickDistance * tickDistance);
				
				if (getSerialNumbers() == NE_SERIAL_NUMBERS_ZERO_EXCLUDED) {
                        noOfCurrentMajorTick--;
				}         
        }
        
       return noOfCurrentMajorTick;
    }
    

	// set profile with index 0 (zero = only one profile) 
	public void setProfile(int index, NeIProfile profile) {
		// Sets the field directly, without the veto event, listener move and title update of
		// setCalendarProfile; the index is ignored because there is one profile.
		this.profile = profile;
	}

	public NeIProfile getProfile(int index) {
		return profile;
	}

	/**
	 * Returns the title copied by setCalendarProfile, whatever the index.
	 */
	public String getProfileName(int index) {
		return title;
	}
	
	/**
	 * Marks the ribbon dirty, as the setters do, after the profile changed.
	 */
	public void toDoAfterProfileChanged() {
		setDirty(true);
	}
}
