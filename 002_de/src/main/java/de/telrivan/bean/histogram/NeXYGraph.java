package de.telrivan.bean.histogram;

import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.common.beanbase.NeOrderedMap;
import de.telrivan.common.beanbase.NeTimeBasedComponent;
import de.telrivan.common.beanbase.NeValueLine;
import de.telrivan.common.beanbase.NeVertLineGrid;
import de.telrivan.common.beanbase.NeVertLineGrids;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeAppDataEvent;
import de.telrivan.common.event.NeAppDataEventListener;
import de.telrivan.common.event.NeNumericSectionEvent;
import de.telrivan.common.event.NeNumericSectionListener;
import de.telrivan.common.event.NeSectionEvent;
import de.telrivan.common.intface.NeIAppData;
import de.telrivan.common.intface.NeICurve;
import de.telrivan.common.intface.NeICurveData;
import de.telrivan.common.intface.NeIEntity;
import de.telrivan.common.intface.NeIEntitySet;
import de.telrivan.common.intface.NeINumericAxis;
import de.telrivan.common.intface.NeIVertLineGrids;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.io.EOFException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OptionalDataException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

/**
 * Draws curves against the time axis (x) and a numeric axis (y), together with vertical and
 * horizontal grids and an optional date line. It serialises itself as a sequence of bean property
 * setter calls.
 */
public class NeXYGraph
	extends NeTimeBasedComponent
	implements NeAppDataEventListener, NeNumericSectionListener, NeCurveDataListener,
		Externalizable
{
	/** axis displaying node values */
	private NeINumericAxis numericAxis;

	/** drawing element to do the rendering */
	private transient NeDEList deList;

	/** element for the vertical grid */
	private transient NeDEList vertGridElements;

	/** element for the vertical grid within sections */
	private transient NeDEList sectionVertGridElements;

	/**
	 * Lower end of the y range, set to 0 by init.
	 */
	private double startYValue;

	/**
	 * Upper end of the y range, set to 50 by init. numValueToWD measures from this value.
	 */
	private double endYValue;

	private int defaultStep = 1;

	/** the application data the entity set belongs to */
	private NeIAppData appData;


	/** name of the entity set containing the data items */
	private String nodeEntitySetName = new String("");


	/** the entity set containing the data items */
	private NeIEntitySet nodeEntitySet = null;

	/** synchronized ordered map */
	private Map orderedMap = Collections.synchronizedMap(new NeOrderedMap());

	/** Contains curves the graph draws */
	private ArrayList curves = new ArrayList(4);

	private boolean updatingNodeEntitySetName = false;

	/** absolute line grid */
	private NeValueLine dateLineGrid = null;

	/** date of the absolute line */
	private long dateLineDate = 1016146800000L;

	/** displayable color of the absolute line */
	private Color dateLineColor = Color.red;

	/** type of the line (dotted, continuous etc.) */
	private int dateLineType = 120;

	/** thickness of the absolute line */
	private int dateLineThickness = 30;

	/** whether the date line is shown */
	private boolean dateLineEnabled = false;

	/** time scale line grid */
	private NeVertLineGrid timeScaleGrid;

	/** -1 no grid, 0 = auto etc. */
	private int vertLineGrid = -1;

	/** displayable color */
	private Color vertLineColor = Color.black;

	/** type of the line (dotted, continuous etc.) */
	private int vertLineType = 100;

	/** thickness of the vertical lines */
	private int vertLineThickness = 1;

	/** horizontal line grids */
	private NeXYHorLineGrid horLineGrid;

	/** whether the horizontal line grid is shown */
	private boolean horLineGridEnabled = false;

	/** distance between two lines */
	private double[] horLineIntervals = new double[]{10.0};

	/** type of the line (dotted, continuous etc.) */
	private int[] horLineTypes = new int[]{100};

	/** displayable color */
	private Color[] horLineColors = new Color[]{Color.black};

	/** -1 no grid, 0 = auto etc. */
	public static final int VERT_GRID_NONE = -1;

	public static final int VERT_GRID_AUTO = 0;

	/**
	 * These constants are passed unchanged to NeVertLineGrid.setTimeScaleType.
	 */
	public static final int VERT_GRID_YEARLY = 8;

	public static final int VERT_GRID_MONTHLY = 6;

	public static final int VERT_GRID_WEEKLY = 5;

	public static final int VERT_GRID_DAYLY = 4;

	public static final int VERT_GRID_HOURLY = 3;

	/**
	 * Slot 0 holds the time scale grid and slot 2 holds the date line.
	 */
	private NeVertLineGrids vertLineGrids; //contains VertLineGrid
	private NeVertLineGrids sectionVertLineGrids; //contains VertLineGrid

	public NeXYGraph(boolean withCalendar) {
		super(withCalendar);
		init();
  }

  public NeXYGraph() {
		init();
	}

	private void init(){
		startYValue = 0;
		endYValue = 50;
		vertLineGrids = new NeVertLineGrids(this);
		vertLineGrids.addPropertyChangeListener(getPropertyChangeHandler());
		sectionVertLineGrids = new NeVertLineGrids(this);
		sectionVertLineGrids.addPropertyChangeListener(getPropertyChangeHandler());
		horLineGrid = new NeXYHorLineGrid(this);
		horLineGrid.addPropertyChangeListener(getPropertyChangeHandler());
		this.setInnerScrollEnabled(false);
		try {
			// Construction goes on if sub-initialisation fails; the exception is only printed.
			initComponents();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the bean with all subcomponents.
	 *
	 * @exception	Exception
	 */
	private void initComponents() throws Exception
	{
		if (hasDateLine()) {
			updateDateLine();
		}
		this.getCanvas().addMouseListener(getMouseHandler());
		updateVertLineGrid();
		updateHorLineGrid();
	} // END: initComponents

	/**
	 * Updates all paintable elements (rectangles, lines).
	 */
	public void updateDrawingElements()
	{
		int breakFlag = NeAbstractCurveData.breakFlag;
		// update horLineGrids
		if (horLineGridEnabled) {
			horLineGrid.updateDrawingElements();
		}
		// The three lists are transient, so they are null after construction and after
		// deserialization. They are created on first use here.
		if (deList==null) {
			deList = new NeDEList();
			deList.setPosition(0,0);//x,y
		}
		if (vertGridElements==null) {
			vertGridElements = new NeDEList();
			vertGridElements.setPosition(0,0);
		}
		if (sectionVertGridElements==null) {
			sectionVertGridElements = new NeDEList();
			sectionVertGridElements.setPosition(0,0);
		}
		// The list is cleared and rebuilt on every paint. The vertical grids go in first, then the
		// section grids, then the curve layers.
		deList.clear();
		vertLineGrids.updateDrawingElements(vertGridElements);
		deList.addObject(vertGridElements);
		sectionVertLineGrids.updateDrawingElements(sectionVertGridElements);
		deList.addObject(sectionVertGridElements);
		//curves.updateDrawingElements first with layer 'F' then with layer 'L'
		Iterator i = curves.iterator();
		while (i.hasNext()) {
			deList.addObject(((NeICurve)i.next()).updateDrawingElements(this,'F'));
			if (breakFlag != 0)
				break;
		}
		i = curves.iterator();
		while (i.hasNext()) {
			deList.addObject(((NeICurve)i.next()).updateDrawingElements(this,'L'));
			if (breakFlag != 0)
				break;
		}
	} // END: updateDrawingElements

	/**
	 * Overridden.
	 *
	 * @param painter Container of the painting area.
	 */
	protected void paintOverlay(NeDEPainter painter) {
		// Without a time axis nothing is built or painted.
		if (this.getTimeAxis()!=null) {
			try {
				this.updateDrawingElements();
				if (deList!=null) {
					paintElements(painter);
				}
			} catch(ConcurrentModificationException e) {
				repaintAll();
			}
		}
	}

	/**
	 * Paints all elements.
	 * @param painter   Container of the painting area.
	 *
	 */
	public void paintElements(NeDEPainter painter)
	{
		painter.getGraphics();
		// The horizontal grid is kept outside deList and painted before it. horLineGrid is null
		// whenever horLineGridEnabled is false, so the flag must be checked first.
		if (horLineGridEnabled) {
			horLineGrid.paintElements(painter);
		}
		deList.paintElements(painter);
	} // END: paintElements



  /**
   * The section listener moves from the old axis to the new one, so events arrive only from the
   * current axis.
   */
  public void setNumericAxis(NeINumericAxis numericAxis) {
    NeINumericAxis oldNumericAxis = this.numericAxis;
		if (this.numericAxis != null){
			this.numericAxis.removeSectionListener(this);
		}
		this.numericAxis = numericAxis;
		if (this.numericAxis != null){
			this.numericAxis.addSectionListener(this);
		}
		firePropertyChange("numericAxis", oldNumericAxis, this.numericAxis);
	}

	public NeINumericAxis getNumericAxis(){
		if (this.numericAxis == null){
			// Asks for an axis to be supplied; the result can still be null.
			this.fireComponentNeeded("de.telrivan.common.intface.NeINumericAxis");
		}
		return numericAxis;
	}

	public int getLengthWD(){
		if (this.getTimeAxis()!=null){
			return (int)this.getTimeAxis().DateToWD(this.getStartDate(), this.getEndDate());
		}else{
			// Fallback width used while no time axis is available.
			return 1000; //default value
		}
	}

	public int getExtentWD(){
		if (this.getNumericAxis()!=null){
			// The extent spans startYValue to endYValue, with 0 and 50 after init; the result is
			// truncated to int.
			return (int)this.getNumericAxis().ValueToWD(startYValue, endYValue);
		}else{
			return 10000; //default value
		}
	}

	public NeIVertLineGrids getVertLineGrids(){
		return vertLineGrids;
	}

	public NeIVertLineGrids getSectionVertLineGrids(){
		return sectionVertLineGrids;
	}

  ///////////////////////////////////////////////////////////////////
  //              ------ EVENT HANDLER -----                       //
  ///////////////////////////////////////////////////////////////////

  /**
   * A new entity has been created.
   * To determine in which collection the new entity is send,
   * call <code>NeAppDataEvent.getEntitySet</code>.
   */
  public synchronized void entityCreated(NeAppDataEvent evt)
  {
    // default ignore the event
  }

  /**
   * An entity has been deleted from an entity set.
   * To determine from which collection the entity has been deleted,
   * call <code>NeAppDataEvent.getEntitySet</code>.
   */
  public synchronized void entityDeleted(NeAppDataEvent evt)
  {
    entityRemoved(evt.getEntity());
  }

  private void entityRemoved(NeIEntity entity)
  {
    //no items
  }

  /**
   * An entity has been changed.
   */
  public synchronized void entityChanged(NeAppDataEvent evt)
  {
    entityUpdated(evt.getEntity());
  }

  /** A new entity set has been created. */
  public void entitySetCreated(NeAppDataEvent evt)
  {
  }

  /** An entity set has been changed. */
  public void entitySetChanged(NeAppDataEvent evt)
  {
  }

  /** An entity set has been deleted. */
  public void entitySetDeleted(NeAppDataEvent evt)
  {
    // Compared by reference; only the bound set clears the cached field.
    if (evt.getEntitySet()==nodeEntitySet)
      nodeEntitySet = null;
  }

  protected void entityUpdated(NeIEntity entity)
  {
  }

  /**
   * Sets the application data. This should be set by the
   * framework.
   *
   * @param appData Interface to this application's AppData instance.
   */
  public void setAppData(NeIAppData appData)
    {
    // Update the AppData.
    NeIAppData oldVal = this.appData;
    if (updateEntitySetBinding("AppData", appData))
      {
      firePropertyChange("appData", oldVal, appData);
      }
    }


  /**
   * Gets the app data.
   *
   * @return Interface to this application's AppData instance.
   */
  public NeIAppData getAppData()
    {
    return appData;
    }


  /**
   * Updates AppData and/or NodeEntitySetName binding. This is a helper method
   * since setAppData, setNodeEntitySetName are very similar.
   *
   * @param propName Name of the property to look for.
   * @param newValue New property value.
   * @return <code>true</code> if any of the given properties changed,
   * <code>false</code> if not.
   */
  private boolean updateEntitySetBinding(String propName, Object newValue)
  {
    int breakFlag = NeAbstractCurveData.breakFlag;
    /* If appData or nodeEntitySetName changed:
     * 1. Remove this as eventlistener of the old appData's node entity set.
     * 2. Update new appData and/or nodeEntitySetName.
     * 3. Link new appData entity set as eventlistener.
     */

    NeIAppData newAppData = null;      // New AppData
    String newNodeSetName = null;      // New node set name binding

    // Iff changed, we require an update
    boolean appDataChanged     = false;
    boolean nodeSetNameChanged = false;

    // Find new property values and raise flags iff changed.
    if (propName.equals("AppData")                       &&
        newValue != this.appData         &&
        newValue instanceof NeIAppData)
      {
      newAppData = (NeIAppData)newValue;
      appDataChanged = true;
      }

    if (propName.equals("NodeEntitySetName")             &&
        !newValue.equals(this.nodeEntitySetName) &&
        newValue instanceof String)
      {
      newNodeSetName = (String)newValue;
      nodeSetNameChanged = true;
      }

    // Step 1: remove old appData's set listener
    if ((appDataChanged || newNodeSetName != null) &&
        appData != null && nodeEntitySetName.length() > 0)
      {
      appData.removeAppDataEventListener(this,nodeEntitySetName);
			NeIEntitySet nodeChilds = appData.getEntitySet(nodeEntitySetName);
			if (nodeChilds!=null) {
				int count = nodeChilds.getEntityCount();
				for (int i=0;i<count;i++) {
					NeIEntity nodeChild = nodeChilds.getEntityAtIndex(i);
					entityRemoved(nodeChild);
					if (breakFlag != 0)
						break;
				}
			}
      }

    // Step 2: update properties
    if (appDataChanged)
      {
      this.appData = newAppData;
    }

  if (newNodeSetName != null)
	{
	this.nodeEntitySetName = newNodeSetName;
	// The cached set is dropped so Step 3 looks it up again. If appData is null it stays null
	// until appData is set.
	this.nodeEntitySet = null;
	}

    // Step 3: link new appData's nodeEntitySetName as listener
    if ((appDataChanged || newNodeSetName != null) &&
        appData != null && nodeEntitySetName.length() > 0)
      {
      nodeEntitySet = appData.getEntitySet(nodeEntitySetName);
      if (nodeEntitySet==null) {
        // A set that does not exist yet is created so the listener always has a set to attach to.
        nodeEntitySet = appData.createEntitySet(nodeEntitySetName);
      }
      appData.addAppDataEventListener(this,nodeEntitySetName,true);
    }

    // Reports a change even when no appData is present to bind to.
    return (nodeSetNameChanged || appDataChanged);
  }


  /**
	 * Sets name of the entity set containing the node entities. Behaves like
	 * a bound property which fires a change notification when changed.
	 *
	 * @param entitySetIDVal
	 *                   The entity set name to set.
	 */
	public void setNodeEntitySetName(String entitySetIDVal) {
		if (entitySetIDVal == null) {
			entitySetIDVal = new String("");
		}
    String oldVal = this.nodeEntitySetName;
    // True only while the binding is being updated and the change event is being fired.
    updatingNodeEntitySetName = true;
    if (updateEntitySetBinding("NodeEntitySetName", entitySetIDVal))
    {
			firePropertyChange("nodeEntitySetName", oldVal, entitySetIDVal);
    }
    updatingNodeEntitySetName = false;
  }

  /**
   * Get name of the entity set containing the node entities.
   *
   * @return nodeEntitySetName The entity set name.
   */
  public String getNodeEntitySetName()
  {
    return nodeEntitySetName;
  }

	/**
	 * Sets the start date.
	 * @param date long
	 */
	public void setStartXValue(long date){
		// A vetoed change is dropped silently, and the start date keeps its previous value.
		try{
			setStartDate(date);
		}catch(PropertyVetoException pex){
		}
	}

	/**
	 * Gets the start date, 0 on failure.
	 * @return long
	 */
	public long getStartXValue(){
		// Any exception is reported as 0.
		try{
			return getStartDate();
		}catch(Exception ex){
		}
		return 0;
	}

	/**
	 * Sets the end date.
	 * @param date long
	 */
	public void setEndXValue(long date){
		try{
			setEndDate(date);
		}catch(PropertyVetoException pex){
		}
	}

	/**
	 * Gets the end date, 0 on failure.
	 * @return long
	 */
	public long getEndXValue(){
		try{
			return getEndDate();
		}catch(Exception ex){
		}
		return 0;
	}

  public void setStartYValue(double yVal) {
		double oldVal = startYValue;
		startYValue = yVal;
		firePropertyChange("startYValue", oldVal, startYValue);
  }

  public double getStartYValue() {
    return startYValue;
  }

	public void setEndYValue(double yVal) {
    double oldVal = endYValue;
		endYValue = yVal;
    firePropertyChange("endYValue", oldVal, endYValue);
  }

  public double getEndYValue() {
    return endYValue;
  }

  public int numValueToWD(double value){
		// Uses the field directly, so no axis is requested and numericAxis must already be set.
		// Distances are measured from value to endYValue.
		return (int)numericAxis.ValueToWD(value, endYValue);
	}

	/**
	 * Gets called when a separation value is changed.
	 * @param event NeNumericSectionEvent
	 */
	public void separationValueChanged(NeNumericSectionEvent event){
		// Every axis and section change takes the same path: invalidate the grids, repaint, then
		// revalidate.
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
	}

	/**
	 * Gets called when a section is added.
	 */
	public void sectionAdded(NeNumericSectionEvent event){
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
	}

	/**
	 * Gets called when a section is removed.
	 */
	public void sectionRemoved(NeNumericSectionEvent event){
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
  }

	/**
	 * Gets called when the collapse calendar is changed.
	 */
	public void collapseCalendarChanged(NeNumericSectionEvent event){
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
	}

	/**
	 * Only true has an effect: both vertical grid sets are invalidated. false does nothing.
	 */
	public void setDirty(boolean dirty){
		if (dirty){
			vertLineGrids.invalidate(false);
			sectionVertLineGrids.invalidate(false);
		}
	}

	/**
   * Gets called when the resolution is changed.
   */
	public void resolutionChanged(NeNumericSectionEvent event){
    setDirty(true);
    repaintAll();
		scheduleRevalidate();
  }

  /**
   * Both grid sets register this handler in init; only this property name triggers a refresh.
   */
  protected void handlePropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("vertLineGridsModified")){
			setDirty(true);
			repaintAll();
			scheduleRevalidate();
		}
	}

	/**
   * Gets called when the resolution is changed.
   */
  public void handleResolutionChanged(NeSectionEvent event)  {
		setDirty(true);
    repaintAll();
		scheduleRevalidate();
  }

  /**
   * Gets called when a CollapseCalendar section is changed.
   */
  public void handleCollapseCalendarChanged(NeSectionEvent event){
		setDirty(true);
    repaintAll();
		scheduleRevalidate();
  }

  /**
   * Gets called when a SeparationDate of a section element is changed.
   */
  public void handleSeparationDateChanged(NeSectionEvent event){
		setDirty(true);
    repaintAll();
		scheduleRevalidate();
  }

	/**
	 * A new section is added
	 * @param event NeSectionEvent
	 */
	public void handleSectionAdded(NeSectionEvent event) {
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
	}

	/**
	 * A section is removed
	 * @param event NeSectionEvent
	 */
	public void handleSectionRemoved(NeSectionEvent event) {
		setDirty(true);
		repaintAll();
		scheduleRevalidate();
	}

	/**
	 *
	 * @return NeICurve[]
	 */
	public NeICurve[] getCurves(){
		int breakFlag = NeAbstractCurveData.breakFlag;
		NeICurve[] curveArray = new NeICurve[curves.size()];
		int i = 0;
		Iterator it = curves.iterator();
		while(it.hasNext()){
			curveArray[i++] = (NeICurve)it.next();
			if (breakFlag != 0)
				break;
		}
		return curveArray;
	}

	/**
   * Sets the curves and fires a property change.
	 * @param curveArr NeICurve[]
	 */
	public void setCurves(NeICurve[] curveArr){
		int breakFlag = NeAbstractCurveData.breakFlag;
		ArrayList oldCurves = this.curves;
		if (curveArr==null){
			curves = new ArrayList(4);
			if (breakFlag == 0) {
				firePropertyChange("curves", oldCurves, curves);
				return;
			}
		}
		curves = new ArrayList(curveArr.length);
   	for (int i=0;i<curveArr.length;i++){
   		curves.add(curveArr[i]);
   		// Each curve must have curve data, because the graph registers itself as that data's
   		// listener. App data is passed on only here, not in addCurve or setCurves(int, ...).
   		NeICurveData curveData = curveArr[i].getCurveData();
      curveData.addCurveDataListener(this);
      if (curveData instanceof NeCurveData) {
				((NeCurveData)curveData).setAppData(this.getAppData());
      }
      if (curveData instanceof NeAddedCurveData) {
        ((NeAddedCurveData)curveData).setAppData(this.getAppData());
			}
			if (breakFlag != 0)
				break;
		}
		firePropertyChange("curves", oldCurves, curves);
	}

	/**
   * Gets a specified curve
	 * @param i int
	 * @return NeICurve
	 */
	public NeICurve getCurves(int i){
		return (NeICurve)curves.get(i);
	}

	/**
   * Inserts a curve at the specified index.
	 * @param i int
	 * @param curve NeICurve
	 */
	public void setCurves(int i, NeICurve curve){
		// The old list is copied so the event carries distinct old and new contents; the live list
		// itself is modified in place. The index must be between 0 and size().
		ArrayList oldCurves = ((ArrayList)curves.clone());
		curves.add(i, curve);
		curve.getCurveData().addCurveDataListener(this);
		firePropertyChange("curves", oldCurves, curves);
	}

	/**
   * Adds a curve to the list.
	 * @param curve NeICurve
	 */
	public void addCurve(NeICurve curve){
		// Same copy-before-add as the indexed setter. Curves added here get no app data.
		ArrayList oldCurves = ((ArrayList)curves.clone());
		curves.add(curve);
    curve.getCurveData().addCurveDataListener(this);
    firePropertyChange("curves", oldCurves, curves);
	}

	/**
	 * Enables or disables the date line and updates it.
	 * @param dateLineEna boolean
	 */
	public void setDateLine(boolean dateLineEna){
		boolean oldVal = dateLineEnabled;
		dateLineEnabled = dateLineEna;
		if (hasDateLine()){
			dateLineGrid = new NeValueLine();
			if (NeAbstractCurveData.breakFlag != 0)
				dateLineGrid = null;
		}else{
			dateLineGrid = null;
			getVertLineGrids().setVertLineGrid(2,null);
		}
		if (hasDateLine()){
			updateDateLine();
		}
		firePropertyChange("dateLine", oldVal, dateLineEnabled);
	}

	public boolean isDateLine(){
		return hasDateLine();
	}

	/**
	 * Sets the date line parameters and updates it.
 	 * @param date long
	 */
	public void setDateLineDate(long date){
		long oldVal = dateLineDate;
		dateLineDate = date;
		if (hasDateLine()){
			updateDateLine();
		}
		firePropertyChange("dateLineDate", oldVal, dateLineDate);
	}

	/**
	 * Gets the date the line is set at.
	 * @return long
	 */
	public long getDateLineDate(){
		return dateLineDate;
	}

	/**
	 * Sets the date line color and updates it.
 	 * @param color Color
	 */
	public void setDateLineColor(Color color){
		Color oldVal = dateLineColor;
		dateLineColor = color;
		if (hasDateLine()){
			updateDateLine();
		}
		firePropertyChange("dateLineColor", oldVal, dateLineColor);
	}

	/**
	 * Gets the date line color.
	 * @return Color
	 */
	public Color getDateLineColor(){
		return dateLineColor;
	}

	/**
	 * Sets the date line type and updates it.
 	 * @param type int
	 */
	public void setDateLineType(int type){
		int oldVal = dateLineType;
		dateLineType = type;
		if (hasDateLine()){
			updateDateLine();
		}
		firePropertyChange("dateLineType", oldVal, dateLineType);
	}

	/**
	 * Gets the date line type.
	 * @return int
	 */
	public int getDateLineType(){
		return dateLineType;
	}

	/**
   * Sets the date line thickness and updates it.
   * @param thickness int
   */
  public void setDateLineThickness(int thickness){
    int oldVal = dateLineThickness;
    dateLineThickness = thickness;
    if (hasDateLine()) {
		updateDateLine();
    }
    firePropertyChange("dateLineThickness", oldVal, dateLineThickness);
  }

  /**
   * Gets the date line thickness.
   * @return int
   */
  public int getDateLineThickness(){
    return dateLineThickness;
  }

	/**
	 * Updates the date line grid.
	 */
	private void updateDateLine(){
		// Requires dateLineGrid, which only setDateLine(true) creates. Every caller checks
		// hasDateLine first.
		dateLineGrid.setValue(dateLineDate);
		dateLineGrid.setLineColor(dateLineColor);
    dateLineGrid.setLineThickness(dateLineThickness);
		dateLineGrid.setLineType(dateLineType);
    // The date line takes slot 2 of the vertical grids and the time scale grid takes slot 0, so
    // each update replaces only its own entry.
    getVertLineGrids().setVertLineGrid(2,dateLineGrid);
  }

	/**
	 * Sets the vertical grid type.
	 * @param type int
	 */
	public void setVertLineGrid(int type){
		int oldVal = vertLineGrid;
    vertLineGrid = type;
    // The event fires before the grid is rebuilt, so listeners still see the previous grid.
    // setVertLineColor does these steps the other way round.
    firePropertyChange("vertLineGrid", oldVal, type);
    updateVertLineGrid();
	}

	/**
	 * Gets the vertical grid type.
	 * @return int
	 */
	public int getVertLineGrid(){
    return vertLineGrid;
  }

	/**
	 * Gets the vertical line color.
	 * @return Color
	 */
  public Color getVertLineColor(){
    return vertLineColor;
  }

	/**
   * Sets the state of the horLineGrids.
   * @param grid boolean
   */
  public void setHorLineGrid(boolean grid){
		boolean oldVal = horLineGridEnabled;
		horLineGridEnabled = grid;
		firePropertyChange("horLineGrid", oldVal, horLineGridEnabled);
    updateHorLineGrid();
  }

	/**
	 * Set the hor line grid intervals.
	 * @param interval double[]
	 */
	public void setHorLineIntervals(double[] interval){
    int length = horLineIntervals.length;
		double[] oldVal = new double[length];
		// The old array is copied for the event, and the new one is copied so later changes to the
		// caller's array do not reach the grid. interval must not be null.
		System.arraycopy(horLineIntervals,0,oldVal,0,length);

		length = interval.length;
		horLineIntervals = new double[length];
		System.arraycopy(interval,0,horLineIntervals,0,length);

		// The event carries the caller's array, not the stored copy.
		firePropertyChange("horLineIntervals", oldVal, interval);
		updateHorLineGrid();
	}

	/**
	 * Sets the hor line grid type.
	 * @param types int[]
	 */
	public void setHorLineTypes(int[] types){
  	int length = horLineTypes.length;
		int[] oldVal = new int[length];
		System.arraycopy(horLineTypes,0,oldVal,0,length);

		length = types.length;
		horLineTypes = new int[length];
		System.arraycopy(types,0,horLineTypes,0,length);
		firePropertyChange("horLineTypes", oldVal, types);
		updateHorLineGrid();
  }

	/**
	 * Sets the hor line grid color.
	 * @param colors Color[]
	 */
  public void setHorLineColors(Color[] colors){
  	int length = horLineColors.length;
  	Color[] oldVal = new Color[length];
		System.arraycopy(horLineColors,0,oldVal,0,length);

    length = colors.length;
    horLineColors = new Color[length];
    System.arraycopy(colors,0,horLineColors,0,length);

		firePropertyChange("horLineColors", oldVal, colors);
		updateHorLineGrid();
	}

	/**
   * Sets the vert line grid color.
   * @param color Color
   */
  public void setVertLineColor(Color color){
    Color oldVal = vertLineColor;
    vertLineColor = color;
    updateVertLineGrid();
    firePropertyChange("vertLineColor", oldVal, vertLineColor);
  }

	/**
   * Gets the state of the horLineGrid.
   * @return boolean
   */
	public boolean isHorLineGrid(){
    return horLineGridEnabled;
  }

	/**
	 * Gets the hor line intervals.
	 * @return double[]
	 */
	public double[] getHorLineIntervals(){
  	return horLineIntervals;
  }

	/**
	 * Gets the hor line types.
	 * @return int[]
	 */
	public int[] getHorLineTypes(){
		return horLineTypes;
	}

	/**
	 * Gets the hor line colors.
	 * @return Color[]
	 */
	public Color[] getHorLineColors(){
		return horLineColors;
	}

	/**
	 * Creates/Updates the line grid.
	 */
	private void updateVertLineGrid(){
		if (vertLineGrid==VERT_GRID_NONE){
			timeScaleGrid = null;
			getVertLineGrids().setVertLineGrid(0,null);
			if (NeAbstractCurveData.breakFlag == 0)
				return;
		}

		timeScaleGrid = new NeVertLineGrid();
		timeScaleGrid.setTimeScaleType(vertLineGrid);
		timeScaleGrid.setLineColor(vertLineColor);
		timeScaleGrid.setLineThickness(vertLineThickness);
		timeScaleGrid.setLineType(vertLineType);
		// Slot 0 holds the time scale grid; a new NeVertLineGrid is built on every change.
		getVertLineGrids().setVertLineGrid(0,timeScaleGrid);
	}

	/**
	 * Creates/Updates the NeXYHorLineGrid.
	 */
	private void updateHorLineGrid(){
		if (!horLineGridEnabled){
			horLineGrid = null;
      if (NeAbstractCurveData.breakFlag == 0)
				return;
		}
		// A new grid replaces the previous instance on every change to the enabled flag or the
		// interval, type or colour arrays.
		horLineGrid = new NeXYHorLineGrid(this);
		horLineGrid.setHorLineInterval(horLineIntervals);
		horLineGrid.setHorLineType(horLineTypes);
		horLineGrid.setHorLineColor(horLineColors);
	}

  private boolean hasDateLine() {
		return dateLineEnabled;
  }

  public NeDEList getDEList() {
    return deList;
  }


	public void curveIsDirty(){
		repaintAll();
	}

		/**
		 * Lazily filled caches for parameter classes used by readExternal.
		 */
		static Class dateFormatClass;
		static Class numericAxisClass;

  public void begin() {
	}
  public void end() {
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    int breakFlag = NeAbstractCurveData.breakFlag;
    NeXYGraphBeanInfo bi = new NeXYGraphBeanInfo();
    PropertyDescriptor[] props = bi.getPropertyDescriptors();
    for (int i=0;i<props.length;i++) {
      Method m = props[i].getReadMethod();
      System.out.println("NeXYGraph: "+m.getName());

      Method mSet = props[i].getWriteMethod();
      if (mSet!=null) {
        String setName = mSet.getName();
        System.out.println("NeXYGraph: "+setName);
        // These two setters are skipped on write, and isPropertyWriteMethod rejects the same two
        // names on read; keep both lists the same.
        if (!setName.equals("setAppData")&&!setName.equals("setCalendar")) {
          try {
            // The name must be written before its value: readExternal reads exactly two objects
            // per property, in this order. Adding or removing a write here would shift every later
            // pair.
            // invoke returns primitives boxed (long comes back as Long), which is why readExternal
            // maps wrapper types back to primitive parameter types.
            Object value = m.invoke(this, null);
            out.writeObject(setName); //must be first
            out.writeObject(value); //must always be the second out!
          } catch (InvocationTargetException ex) {
            System.out.println("NeXYGraph: "+setName+"InvocationTargetException");
          } catch (IllegalAccessException ex) {
            System.out.println("NeXYGraph: "+setName+"IllegalAccessException");
          }
        }
      }
			if (breakFlag != 0)
				break;
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      // Reads (setter name, value) pairs until an exception ends the loop; there is no count or
      // end marker, so the end of the stream is reached as an EOFException. An
      // OptionalDataException stops the read without output.
      while (true) { //loop until reading the stream throws

        String setName = (String)in.readObject();
        Object setValueObj = in.readObject();
        Method mSet = null;
        System.out.println("NeXYGraph: "+setName+"("+setValueObj+")");
        try {
          // getMethod matches parameter classes exactly, so a boxed value must be looked up with
          // its primitive type. For example, a Long read for setStartXValue has to find
          // setStartXValue(long), not setStartXValue(Long).
          if (setValueObj instanceof Long) {
            mSet = this.getClass().getMethod(setName, new Class[]{Long.TYPE});
          }else
          if (setValueObj instanceof Integer) {
            mSet = this.getClass().getMethod(setName, new Class[]{Integer.TYPE});
          } else
          if (setValueObj instanceof Float) {
            mSet = this.getClass().getMethod(setName, new Class[]{Float.TYPE});
          } else
          if (setValueObj instanceof Double) {
            mSet = this.getClass().getMethod(setName, new Class[]{Double.TYPE});
          } else
          if (setValueObj instanceof Boolean) {
            mSet = this.getClass().getMethod(setName, new Class[]{Boolean.TYPE});
          } else
          if (setValueObj instanceof SimpleDateFormat) {
            // A stored SimpleDateFormat is matched against a setter declared with
            // java.text.DateFormat, because its runtime class would not match that parameter. The
            // class is looked up once and cached in the static field.
            mSet = this.getClass().getMethod(setName, new Class[]{(dateFormatClass==null? dateFormatClass = classForName("java.text.DateFormat"):dateFormatClass)});
          } else
          if (setValueObj instanceof NeNumericAxis) {
            // A stored NeNumericAxis is matched against setNumericAxis(NeINumericAxis), the
            // interface type the setter declares.
            mSet = this.getClass().getMethod(setName, new Class[]{(numericAxisClass==null? numericAxisClass = classForName("de.telrivan.common.intface.NeINumericAxis"):numericAxisClass)});
          } else
          if (setValueObj!=null) {
            mSet = this.getClass().getMethod(setName, new Class[]{setValueObj.getClass()});
          } else {
            mSet = this.getClass().getMethod(setName, new Class[]{null});
          }
        } catch (NoSuchMethodException ex) {
          System.out.println("NeXYGraph: NO SUCH METHOD EXCEPTION: "+setName);
        }
        // A method named in the stream only runs if it is one of the bean's property write methods
        // with the same parameter types. A missing method leaves mSet null, and that pair is
        // skipped.
        if (mSet!=null && isPropertyWriteMethod(mSet)) {
          try {
            // A failing setter is printed and reading goes on with the next pair.
            mSet.invoke(this, new Object[]{setValueObj});
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    } catch (OptionalDataException ex) {
    } catch (EOFException ex1) {
      ex1.printStackTrace();
    } catch (IOException ex1) {
      ex1.printStackTrace();
    }
  }

  static Class classForName(String className) {
	return loadClass(className);
  }

  /**
   * Checks whether the given method is a write method of a property
   * that writeExternal stores.
   */
  private static boolean isPropertyWriteMethod(Method method) {
    String name = method.getName();
    if (name.equals("setAppData") || name.equals("setCalendar")) {
      return false;
    }
    // The descriptors are rebuilt on every call, so each property read from the stream builds a
    // new bean info.
    PropertyDescriptor[] props = new NeXYGraphBeanInfo().getPropertyDescriptors();
    for (int i=0;i<props.length;i++) {
      Method w = props[i].getWriteMethod();
      if (w!=null && w.getName().equals(name)
          && Arrays.equals(w.getParameterTypes(), method.getParameterTypes())) {
        return true;
      }
    }
    return false;
  }

  private static Class loadClass(String className)
  {
	try {
	  return Class.forName(className);
	} catch(ClassNotFoundException e) {
	  // Rethrown as an unchecked error that keeps the original cause, so the static class caches
	  // can be filled inside an expression.
	  throw (NoClassDefFoundError)
		(new NoClassDefFoundError()).initCause(e);
	}
  }
}
