package de.belreto.pow.project.projectview.util;

import de.belreto.pow.Application;
import de.belreto.pow.project.model.Project;
import de.belreto.pow.project.model.Task;
import de.belreto.pow.project.projectview.ProjectView;
import de.belreto.util.list.Element;
import de.belreto.util.list.ListElement;
import de.belreto.util.msproj.Msp;
import de.telrivan.common.beanbase.NeDateLine;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.jgantt.JGantt;

import java.awt.Color;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Implements the "model" of the JGantt = calculations that do not need to know about
 * the users manipulation of the View.
 */
public class DateCalculation
{
	public static final String CALENDAR_WEEK		= "calendarweek";
	public static final String DAY                  = "weekday";
	private static final double FINISH_GAP_IN_MM    = 6;
	public static final String HOUR 				= "hour"; 
	static Category log                             = Category.getInstance( DateCalculation.class.getName() );
	public static final long MILLISECONDS_OF_ONEDAY         = 86400000L;
	public static final long MILLISECONDS_OF_ONEWEEK        = 604800000L;
	public static final long MILLISECONDS_OF_TWO_WEEKS      = 1209600000L;
	public static final String MONTH = "month";
	public static final long ONE_HOUR = 3600000L;
	public static final String QUARTER = "quarter";
	public static final String RALATIVE_DAY = "relative days";
	public static final String RALATIVE_HOUR = "relative hours";
	private static TimeScaleUnit selectedTimeScaleUnit;
	public static final String SHIFT = "shift";
	public static final String SIX_HOUR = "6 hours";
	private static final double START_GAP_IN_MM     = 2;	
	public static final int TIMESCALE_CALENDAR_WEEK	= 6;
	public static final int TIMESCALE_HOUR          = 0;
	public static final int TIMESCALE_SHIFT         = 1;
    public static final int TIMESCALE_DAY           = 2;
	public static final int TIMESCALE_WEEK          = 3;
	public static final int TIMESCALE_MONTH         = 4;
	public static final int TIMESCALE_QUARTER       = 5;
	/**
	 * Size 7 covers indices 0 to 6. This must stay declared above the static block, because static
	 * initializers run in textual order and initTimeScaleUnits would otherwise write into a null
	 * array.
	 */
	private static TimeScaleUnit[] timeScaleUnits	= new TimeScaleUnit[7];
	public static final String WEEK	= "week";
	
	/**
	 * Builds the linked list of time scale units used for stepping through the timescale settings.
	 */
	private static void initTimeScaleUnits() {
		// here we initiate the list for scrolling through the timescale settings
		// and reusing the startvalues as reference for calendar and db saving
		timeScaleUnits[ TIMESCALE_HOUR ]			= new TimeScaleUnit( HOUR, "JGANTTCONFIGURATION_HOUR", ONE_HOUR );
		timeScaleUnits[ TIMESCALE_SHIFT ]			= new TimeScaleUnit( SHIFT, "JGANTTCONFIGURATION_SHIFT", ONE_HOUR * 8 );		
		timeScaleUnits[ TIMESCALE_DAY ]				= new TimeScaleUnit( DAY, "JGANTTCONFIGURATION_DAY", MILLISECONDS_OF_ONEDAY );
		timeScaleUnits[ TIMESCALE_WEEK ]			= new TimeScaleUnit( WEEK, "JGANTTCONFIGURATION_WEEK", MILLISECONDS_OF_ONEWEEK );
		// Month and quarter are approximated as 30 and 90 days. All resolution and fit arithmetic
		// uses these lengths.
		timeScaleUnits[ TIMESCALE_MONTH ]			= new TimeScaleUnit( MONTH, "JGANTTCONFIGURATION_MONTH", MILLISECONDS_OF_ONEDAY * 30);		
		timeScaleUnits[ TIMESCALE_QUARTER ]			= new TimeScaleUnit( QUARTER, "JGANTTCONFIGURATION_QUARTER", MILLISECONDS_OF_ONEDAY * 90);
		timeScaleUnits[ TIMESCALE_CALENDAR_WEEK ]	= new TimeScaleUnit( CALENDAR_WEEK, "JGANTTCONFIGURATION_CALENDARWEEK", MILLISECONDS_OF_ONEWEEK );

		// default selection
		selectedTimeScaleUnit=timeScaleUnits[ TIMESCALE_DAY ];

		// linking the next units
		timeScaleUnits[ TIMESCALE_HOUR ].setNext( timeScaleUnits[ TIMESCALE_SHIFT]);
		timeScaleUnits[ TIMESCALE_SHIFT ].setNext( timeScaleUnits[ TIMESCALE_DAY ]);
		timeScaleUnits[ TIMESCALE_DAY ].setNext( timeScaleUnits[ TIMESCALE_WEEK ]);
		timeScaleUnits[ TIMESCALE_WEEK ].setNext( timeScaleUnits[ TIMESCALE_MONTH ]);
		timeScaleUnits[ TIMESCALE_MONTH ].setNext( timeScaleUnits[ TIMESCALE_QUARTER ]);		
		// Quarter points to itself, so stepping past the coarsest unit stays on quarter.
		timeScaleUnits[ TIMESCALE_QUARTER ].setNext( timeScaleUnits[ TIMESCALE_QUARTER ]);		
		// Nothing points to calendar week. It is reached only by selecting it directly, and
		// stepping from it leaves the hour-to-quarter chain.
		timeScaleUnits[ TIMESCALE_CALENDAR_WEEK ].setNext( timeScaleUnits[ TIMESCALE_MONTH ]);
		
		// linking the previous units
		timeScaleUnits[ TIMESCALE_HOUR ].setPrevious( timeScaleUnits[ TIMESCALE_HOUR ]);
		timeScaleUnits[ TIMESCALE_SHIFT ].setPrevious( timeScaleUnits[ TIMESCALE_HOUR ]);
		timeScaleUnits[ TIMESCALE_DAY ].setPrevious( timeScaleUnits[ TIMESCALE_SHIFT ]);
		timeScaleUnits[ TIMESCALE_WEEK ].setPrevious( timeScaleUnits[ TIMESCALE_DAY ]);
		timeScaleUnits[ TIMESCALE_MONTH ].setPrevious( timeScaleUnits[ TIMESCALE_WEEK ]);
		timeScaleUnits[ TIMESCALE_QUARTER ].setPrevious( timeScaleUnits[ TIMESCALE_MONTH ]);		
		timeScaleUnits[ TIMESCALE_CALENDAR_WEEK ].setPrevious( timeScaleUnits[ TIMESCALE_DAY ]);
	}
	
	public static double getTimeScaleResolution()	{ return 10; }
	
	public static String[] getTimeScaleResolutionsConstants() {	
		 return new String[] {"5.0","10.0","15.0","20.0","25.0","30.0","40.0","50.0","60.0","70.0","80.0","100.0"};
	 }
		
	/**
	 * Returns the name of the currently selected unit, the day unit until another is selected.
	 */
	public static String getTimeScaleType() {return selectedTimeScaleUnit.getName();}
	
	static { initTimeScaleUnits(); }
	
	/**
	 * The MIN/MAX sentinels mean that no task date has been seen yet. The fallback in
	 * defineTimeScaleStartAndFinishAndDateLines tests for exactly these values.
	 */
	private long                    m_maxFinishDate                 = Long.MIN_VALUE;
	private long                    m_minStartDate                  = Long.MAX_VALUE;		
	private ProjectView             projectView;
	private JGantt                  m_jGantt;
	
	
	private DateCalculation() {
		super();
	}  

	public DateCalculation( JGantt x_jGantt, ProjectView x_viewCopy)  {			
		m_jGantt = x_jGantt;
		this.projectView = x_viewCopy;   
	}

	public void changeTimeScale( Element e) {
		setTimeScaleType( ( TimeScaleUnit)e. getListElement());
        m_jGantt.setGanttGrid( JGantt.GANTT_GRID_AUTO);
		showTaskVisible();
	}
	
	/**Change the display resolution to a new Value*/
	public void changeTimeScaleResolution( String x_str) { 
        		
        // An empty entry falls back to 8. Any other non-numeric text makes parseDouble throw
        // NumberFormatException.
        if(x_str.length() == 0){
            x_str="8";
        }
        // Accepts a comma decimal separator, so "12,5" parses as 12.5.
        double newValue = Double.parseDouble(x_str.replace(',', '.'));
		m_jGantt.setTimeScaleResolution( newValue);
		showTaskVisible();
	} 
	
	private double convertPixelToMM( double pix) {
		// Converts dots per inch to dots per mm. At 96 dpi this is about 3.78, so 378 px at zoom 1
		// gives 100 mm.
		double resolution= Toolkit.getDefaultToolkit().getScreenResolution() / 25.4;
		return (pix / (m_jGantt.getDiagramZoomFactor() * resolution));
	}
	
	 
	private void defineTimeScaleStartAndFinishAndDateLines() {
		// we have a fall back here: if we do not have min- and max-values that are needed for the
		// algorithm below, we use a time span of 2000 days before and 5000 days after today
		if( m_minStartDate == Long.MAX_VALUE) {
			System.out.println( "fall back project start");
			m_minStartDate = ( new Date()).getTime() - 1000L * 60L * 60L * 24L * 2000L;
		}

		if( m_maxFinishDate == Long.MIN_VALUE) {
			System.out.println( "fall back project finish");
			m_maxFinishDate = ( new Date()).getTime() + 1000L * 60L * 60L * 24L * 5000L;
		}

		double projectDuration = m_maxFinishDate - m_minStartDate;
		double additionalSpaceInDays; 

		// CASE A: long projects get at most 180 additional days on each side
		if( projectDuration / ( 1000d * 60d * 60d * 24d) > 180) {
			additionalSpaceInDays = 180;
		} 
		
		// CASE B: shorter projects get half their duration on each side
		else {		
			additionalSpaceInDays = ( projectDuration / (1000d * 60d * 60d * 24d)) / 2;
		}
		
		// The conversion to long truncates any fraction of a millisecond.
		Long additionalSpaceInMS_Long = new Double( additionalSpaceInDays * 1000d * 60d * 60d * 24d).longValue();		
		long additionalSpaceInMS = additionalSpaceInMS_Long.longValue();  
				
		// startdate and the spaces
		m_jGantt.setTimeScaleStart( m_minStartDate - additionalSpaceInMS);
		m_jGantt.setTimeScaleEnd( m_maxFinishDate + additionalSpaceInMS);		
		
		// adding datelines
		m_jGantt.addGanttDateLine( new NeDateLine(m_minStartDate, Color.red));
		m_jGantt.addGanttDateLine( new NeDateLine(m_maxFinishDate, Color.red));
		m_jGantt.addGanttDateLine( new NeDateLine(( new Date()).getTime(), Color.BLUE));
	}
	
	public void fitInWindow(){
		performFitInWindow();
		this.mouseDragged();
	}
	
	/**Returns the width of the diagram area in Millimeter*/
	private double getDiagramWidthInMM() {
		// Only the part of the width not used by the table counts. For example, 1000 px with a 30%
		// table gives 700 px.
		double widthInPixel = m_jGantt.getWidth() * (100 - m_jGantt.getDiagramTableWidthPercent()) / 100;
		return convertPixelToMM( widthInPixel);
	}

	/**returns the fitting unit*/
	private TimeScaleUnit getFittingUnit( double durationInMilliSeconds, double mmAvailableOnScreen) {
		// Hour is chosen above 18 mm per day. Shift and calendar week are never returned. Example:
		// 60 days over 120 mm gives 2 mm per day, so day is chosen.
		double durationInDays= durationInMilliSeconds / (double)MILLISECONDS_OF_ONEDAY;
		double availableMMperDay= mmAvailableOnScreen / durationInDays;
		
		int newUnitIndex;
		if		( availableMMperDay >= 18)										{ newUnitIndex= TIMESCALE_HOUR;} 
		else if	( availableMMperDay >= 1)										{ newUnitIndex= TIMESCALE_DAY;} 
		else if	( availableMMperDay >= ( (double)2 / (double)7))				{ newUnitIndex= TIMESCALE_WEEK;} 
		else if	( availableMMperDay >= ( (double)1 / (double)15))				{ newUnitIndex= TIMESCALE_MONTH;} 
		else if	( availableMMperDay >= ( (double)1 / (double)45))				{ newUnitIndex= TIMESCALE_QUARTER;} 
		else																	{ newUnitIndex= TIMESCALE_QUARTER;}
		return timeScaleUnits[ newUnitIndex];
	}
	
	private long getMSperMM() {
		double MMperUnit = m_jGantt.getTimeScaleResolution();
		double MSperUnit = selectedTimeScaleUnit.getMilliseconds();
		// Day unit at 10 mm per unit gives 8,640,000 ms per mm. The result is truncated to long.
		return new Double( MSperUnit / MMperUnit).longValue();
	}        

    /**
     * Sets the new Timescale Resolution Value in MM in the Combobox
     */
    public void mouseDragged() {

        double mmPerBaseUnit = m_jGantt.getTimeScaleResolution();
        JComboBox resolutionCombo = projectView.getButtons().getResolutionComboBox();
        int noOfFixedElements = DateCalculation.getTimeScaleResolutionsConstants().length;

        String resolutionValue = new Double(mmPerBaseUnit).toString();
        String itemToAdd = "";
        try {

            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US); // parse Number converting ,/.
            Number number = numberFormat.parse(resolutionValue);

            String format = "#0.00";
            NumberFormat decimalFormat = new DecimalFormat(format); // format to Decimal format
            itemToAdd = decimalFormat.format(number);

        } catch (ParseException e) {
            // On failure itemToAdd stays empty, and the empty string is what gets added and
            // selected.
            log.fatal("Bad input: "+resolutionValue);
        }

        // This method first removes the single extra entry at index noOfFixedElements, if any,
        // and then adds the new entry unless the fixed list already holds it.
        if(resolutionCombo.getItemCount() > noOfFixedElements){
            resolutionCombo.removeItemAt(noOfFixedElements);
        }
        if(resolutionCombo.getItemCount()<= noOfFixedElements){
            boolean isIncombo = false;
            for (int i = 0; i < noOfFixedElements; i++) {
                if(resolutionCombo.getItemAt( i).equals(itemToAdd)){
                    isIncombo=true;
                    break;
                }
            }
                        if(!isIncombo){
                            resolutionCombo.addItem( itemToAdd);
                        }
        }

        resolutionCombo.setSelectedItem( itemToAdd);

    }

	public void nextTimeUnit() {
		setTimeScaleType( selectedTimeScaleUnit.getNext());
	}
	
	private void performFitInWindow() {
		double projectDurationInMilliSeconds= m_maxFinishDate - m_minStartDate; 
		double mmAvailableOnScreen= getDiagramWidthInMM() - START_GAP_IN_MM - FINISH_GAP_IN_MM;
		// Keeps a too-narrow window from producing a zero or negative width.
		if( mmAvailableOnScreen < 1) mmAvailableOnScreen= 1;
		
		// Spans of 100 ms or less keep the current unit instead of fitting one.
		if(projectDurationInMilliSeconds > 100){
			setTimeScaleType( getFittingUnit( projectDurationInMilliSeconds, mmAvailableOnScreen));
		}
		
		// Example: 700 days on 150 mm gives about 0.21 mm per day, so month is chosen. That means
		// 700/30 ≈ 23.3 units, and a resolution of about 6.43 mm per month.
		double unitsNeededForProject= projectDurationInMilliSeconds / selectedTimeScaleUnit.getMilliseconds();		
		if( unitsNeededForProject > 0) m_jGantt.setTimeScaleResolution( mmAvailableOnScreen / unitsNeededForProject);

		// setting start of view
		setViewStart( m_minStartDate);
	}
	
	/**
	 * adds the Content of the @link TimeScaleUnit to the x_cmbTimeScale
	 * and reselect the saved Item.
	 */
	public void populateTimeScaleCombobox( JComboBox x_cmbTimeScale) {
		// Creates new Elements on every call and stores them in the units. setTimeScaleType reads
		// getElement, so this must run before any unit change.
		Element eTemp, selectedElement=null;
		
		// fills the timescale combobox
		for (int i= 0; i < timeScaleUnits.length; i++) {
			eTemp= new Element( timeScaleUnits[ i], Application.getLanguageUtil());
			timeScaleUnits[ i].setElement( eTemp);
			x_cmbTimeScale.addItem( eTemp);
			
			// possibly reselect saved item
			if( selectedTimeScaleUnit.equals( timeScaleUnits[ i])) selectedElement= eTemp;
		}

		// reselecting the preselected timescale
		if( selectedElement != null) x_cmbTimeScale.setSelectedItem( selectedElement);
	}
	
	
	public void previousTimeUnit() {
		setTimeScaleType( selectedTimeScaleUnit.getPrevious());
		
	}
	
	/**
	 * Calculates the start and finish date for this chart from the start and finish dates
	 * of the tasks.
	 */
	public void setEarlyStartAndLatestFinishOfProject( Project x_Project) { 
		// The reset keeps extremes from an earlier project from leaking in. Tasks with unique id 0
		// are skipped.
		m_minStartDate= Long.MAX_VALUE;
		m_maxFinishDate= Long.MIN_VALUE;
        for (Task task : x_Project.getTasks()) {
            if (task.getTaskUniqueId() != 0) {
                adjustStartAndFinish(task.getDateField(Msp.TASK_START));
                adjustStartAndFinish(task.getDateField(Msp.TASK_FINISH));
            }
        }
	}
	
	private void adjustStartAndFinish( Date d) {
		if( d != null) {
			long dValue= d.getTime();
			// Dates at or before the epoch are ignored, just like missing ones.
			if( dValue > 0) {
				if( dValue < m_minStartDate) m_minStartDate= dValue;
				if( dValue > m_maxFinishDate) m_maxFinishDate= dValue;
			}
		}
	}
	
	public void setJGanttDateLinesAndTimeScales(){
		// Call this after setEarlyStartAndLatestFinishOfProject, or the 2000/5000-day fallback
		// span is used. Each call adds three more date lines.
		defineTimeScaleStartAndFinishAndDateLines(); // set a fallback starttime
		// build the jGantt timeScale-Function
		projectView.getButtons().setDefaultTimeScaleResolution();

	}
	
	private void setTimeScaleType( TimeScaleUnit x_unit) {
		selectedTimeScaleUnit= x_unit;
                // setting the combobox selected item
		projectView.getButtons().setTimeScale( selectedTimeScaleUnit.getElement());
                
                System.out.println(HOUR);
                // setting the internal JGantt variable used by the JGantt
		m_jGantt.setTimeScaleType( selectedTimeScaleUnit.getName());
	}

	/**moves the view to the given date*/
	public void setViewStart( final long viewStart) {
        // make this a little delayed
          SwingUtilities.invokeLater(
            new Runnable() {
              // Runs later on the Swing event thread, using the unit and resolution current at
              // that moment. The date ends up START_GAP_IN_MM from the left edge.
              public void run() { m_jGantt.setTimeScaleViewStart( viewStart - 
                      new Double( getMSperMM() * START_GAP_IN_MM).longValue());
              }
            }
            );			
	}

	/**
	 * This methods shows all Tasks that are currently selected in the view
	 */    
	public void showTaskVisible() {
		//just jump to date 
		Iterator i = m_jGantt.selectedEntitiesIterator();
		NeIEntity myEntity;
		while( i.hasNext()) {
			myEntity = ( NeIEntity ) i.next();
			// Only the first selected entity from the node set is used. Selections from other
			// entity sets fall through to the project start.
			if( myEntity.getEntitySet().getName().equals( m_jGantt.getNodeSetName())) {
				setViewStart( myEntity.getValueAsLong( JGanttConfiguration.TASK_DATE1));
				return;
			}
		}
		
		// fall back if nothing can be jumped at
		setViewStart( m_minStartDate);
	}

	private static class TimeScaleUnit implements ListElement {
		public Element getElement() {
			return( element);
		}
		public int getId() {
			// Every unit reports id 0, so ids cannot tell units apart.
			return 0;
		}
		public String getLanguageId() {
			return( languageId);
		}
		public long getMilliseconds() {
			return( milliseconds);
		}
		public String getName() {
			return( name);
		}
		public TimeScaleUnit getNext() {
			return( next);
		}
		public TimeScaleUnit getPrevious() {
			return( previous);
		}
		public void setElement( Element x_e) {
			element= x_e;
		}
		public void setNext( TimeScaleUnit x_next) {
			next= x_next;
		}
		public void setPrevious( TimeScaleUnit x_previous) {
			previous= x_previous;
		}
		public java.lang.String toString() {
			return( TimeScaleUnit.class.getName() + " name=" + name + " ms=" + milliseconds + " languageId=" + languageId);
		}
		private Element element;
		private String languageId;
		private long milliseconds;
		private String name;
		private TimeScaleUnit next;
		private TimeScaleUnit previous;

		private TimeScaleUnit() {
		}

		private TimeScaleUnit( String x_name, String x_languageId, long ms) {
			name= x_name;
			milliseconds= ms;
			languageId= x_languageId;
		}

	}
}   // End class declaration
