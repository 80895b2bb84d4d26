package de.telrivan.common.beanbase;

import de.telrivan.common.event.NeNumericSectionEvent;
import de.telrivan.common.event.NeNumericSectionListener;
import de.telrivan.common.event.NeRangeChangeEvent;
import de.telrivan.common.intface.NeIComponent;
import de.telrivan.common.intface.NeINumericAxis;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

/**
  *
  * NeScale class
  *
  * This class is the base for scales along a numeric axis
  *
**/
abstract public class NeScale extends NeGraphicalComponent implements NeNumericSectionListener {

  public static final int NE_ORIENTATION_HORIZONTAL = 0;
  public static final int NE_ORIENTATION_VERTICAL = 1;
	/**
	 * The axis does every value-to-world conversion for this scale; it stays null until
	 * setNumericAxis runs or onComponentAvailable supplies one.
	 */
	private NeINumericAxis numericAxis;
	private double startValue;
	private double endValue;
	private double separationValue;
  /**
   * Orientation selects which screen direction carries values, and it swaps the roles of width and
   * height in getCompleteWidthWD and getCompleteHeightWD.
   */
  private int orientation = NE_ORIENTATION_VERTICAL;

 /**
	*
	* constructor with caching flag
	*
	* @param cachingEnabled
	*
	**/
	public NeScale(boolean cachingEnabled) {
		super(cachingEnabled);
		// initialize defaults
		initDefaults();
	}

 /**
	*
	* constructor
	*
	**/
	public NeScale() {
		// initialize defaults
		initDefaults();
	}

 /**
	*
	* initialize defaults
	*
	**/
	private void initDefaults(){
		// initialize defaults
		startValue = 1;
		// The default value range runs from 1 to 20.
		endValue = 20;
		separationValue = 1.5;
		// initialize numeric axis
		numericAxis = null;
	}

 /**
	*
	* set link to numeric axis object
	*
	**/
	public void setNumericAxis(NeINumericAxis axis) {
	   // The old reference is kept so the listener can be taken off the previous axis and the
	   // property event can report both values.
	   NeINumericAxis oldNumericAxis = numericAxis;
		 // remove previously installed listeners
		 if (numericAxis != null)
		   numericAxis.removeSectionListener(this);
		 // install new axis
	   numericAxis = axis;
		 // install new listeners
		 if (numericAxis != null)
		   numericAxis.addSectionListener(this);
		 // notify about changes
		 firePropertyChange("numericAxis", oldNumericAxis, numericAxis);
	}

 /**
	*
	* get link to numeric axis object
	*
	* @return  NeINumericAxis axis
	*
	**/
	public NeINumericAxis getNumericAxis(){
		// With no axis linked, a request is broadcast first; the field is returned afterwards
		// either way, so the result can still be null.
		if (numericAxis == null){
			// component needed
			fireComponentNeeded("de.telrivan.common.intface.NeINumericAxis");
		}
		// return link to axis
	   return numericAxis;
	}

 /**
	*
	* callback: component available
	*
   * @param 		value (NeIComponent)
	*
	**/
	protected void onComponentAvailable(NeIComponent value) {
		// The match is by interface name, and any exception raised while linking is swallowed, so
		// this callback never throws.
		if (isInstanceOfClassName(value, new String("de.telrivan.common.intface.NeINumericAxis"))){
			try {
				setNumericAxis((NeINumericAxis)value);
			} catch (Exception e){
			}
		}
	}

 /**
	*
	* set start value
	*
   * @param 		value (double)
	*
	**/
	public void setStartValue(double value) throws PropertyVetoException {
		Double oldValue = new Double(startValue);
		Double newValue = new Double(value);
		if (!oldValue.equals(newValue)) {
	   	// The veto check runs first: if a listener throws PropertyVetoException, the field stays
	   	// unchanged and no further events fire.
	   	fireVetoableChange("startValue", oldValue, newValue);
	   	startValue = value;
	   	firePropertyChange("startValue", oldValue, newValue);
      // The range event carries the old and new start/end pairs; only the start differs here, and
      // the end is passed unchanged on both sides.
      if (getVerRangeChangeSupport() != null ) {
      	getVerRangeChangeSupport().fireRangeChange("valueRange", oldValue, new Double(endValue), newValue, new Double(endValue));
      }
	   	// mark dirty flag and refresh
      setDirty(true);
			refreshView();
			// After every change the view scrolls so the start value sits at the top left of the
			// viewport.
			scrollViewStartToValue(startValue);
		}
	}

 /**
	*
	* get start value
	*
   * @return 		-
	*
	**/
	public double getStartValue(){
		return startValue;
	}

 /**
	*
	* set end value
	*
   * @param 		value (double)
	*
	**/
	public void setEndValue(double value) throws PropertyVetoException {
		Double oldValue = new Double(endValue);
		Double newValue = new Double(value);
		if (!oldValue.equals(newValue)) {
	   	fireVetoableChange("endValue", oldValue, newValue);
	   	endValue = value;
	   	firePropertyChange("endValue", oldValue, newValue);
      if (getVerRangeChangeSupport() != null ) {
      	// Same as for the start value, except here the end changes and the start is repeated on
      	// both sides.
      	getVerRangeChangeSupport().fireRangeChange("valueRange", new Double(startValue), oldValue, new Double(startValue), newValue);
      }
	   	// mark dirty flag and refresh
      setDirty(true);
			refreshView();
			scrollViewStartToValue(startValue);
		}
	}

 /**
	*
	* get end value
	*
   * @return 		-
	*
	**/
	public double getEndValue(){
		return endValue;
	}

 /**
	*
	* callback: handle range change
	*
   * @param 		event (NeRangeChangeEvent)
	*
	**/
	protected void handleRangeChange(NeRangeChangeEvent event){
		// ignore
	}

 /**
	*
	* getCompleteWidthWD
	*
	* @return -
	**/
	protected int getCompleteWidthWD() {
	  // A vertical scale is as wide as its extent and as high as its length; a horizontal scale
	  // swaps the two.
	  if (orientation == NE_ORIENTATION_VERTICAL){
	  	return (int)getExtentWD();
	  }
	  return (int)getLengthWD();
	}

 /**
	*
	* getCompleteHeightWD
	*
	* @return -
	**/
	protected int getCompleteHeightWD() {
	  if (orientation == NE_ORIENTATION_VERTICAL){
	  	return (int)getLengthWD();
	  }
	  return (int)getExtentWD();
	}

 /**
	*
	* get extent
	*
	* @return double
	**/
	public double getExtentWD() {
		// The base returns 0; subclasses give the real extent and length.
		return 0;
	}

 /**
	*
	* get length
	*
	* @return double
	**/
	public double getLengthWD() {
		return 0;
	}

 /**
	*
	* get total size
	*
	* @return Dimension
	**/
	public Dimension getTotalSize() {
		double ext = 0;
		double len = 0;
		double extDV, lenDV;
		Dimension dSize = null;
		// Each world size is converted to device units and padded by one, e.g. a width converting
		// to 99.6 gives 100.
		ext = getWidthWD();
		len = getHeightWD();
		extDV = distToDV((int)ext);
		lenDV = distToDV((int)len);
		dSize = new Dimension((int)(extDV + 1), (int)(lenDV + 1));
		return dSize;
	}

 /**
	*
	* refresh view
	*
	**/
	private void refreshView(){
		// schedule revalidate
 	 	scheduleRevalidate();
		// mark dirty flags
		setDirty(true);
		// repaint view
		repaintAll();
	}

 /**
	*
	* convert absolute value to world coordinates
	*
   * @param 		absValue (double)
	*
	**/
	public long valueToWD(double absValue){
		long val=-1;
	
		// Horizontal conversion measures from the start value, and vertical conversion passes the
		// end value as the second argument. With no axis, either branch returns -1.
		if(orientation == NE_ORIENTATION_HORIZONTAL){
			if ( getNumericAxis() != null )
				val= (long)getNumericAxis().ValueToWD(getStartValue(), absValue);
			return val;
		}
	
		if ( getNumericAxis() != null ) 
		{
		 val= (long)getNumericAxis().ValueToWD(absValue, getEndValue());
		}
	 return val;
	}

 /**
	*
	* scroll world coordinate to left top of viewport
	*
   * @param 		value (double)
	*
	**/
	public void scrollViewStartToValue(double value){
		double x, y;
		//  get visible rectangle
		Rectangle r = getCanvas().getVisibleRect();
		// calculate scroll end position
		if (orientation == NE_ORIENTATION_HORIZONTAL){
			x = valueToWD(value);
			y = yCanvasDVToWD(r.y);
		} else {
			// The coordinate across the scale keeps its current visible position, so only the
			// scale's own direction scrolls.
			y = valueToWD(value);
			x = xCanvasDVToWD(r.x);
		}
		// revalidate scrollpane
		getCanvas().revalidate();
		// scroll top left to value
		scrollTopLeftToWD(new Point((int)x, (int)y));
	}

 /**
	*
	* get start value for current view
	*
   * @return 		viewValue (double)
	*
	**/
	public double getViewStartValue() {
    // get view start point
    Point vs = getViewStartWD();
		// if vertical orientation
		if (orientation == NE_ORIENTATION_VERTICAL){
			// The vertical branch negates y and uses the end value as reference, matching what
			// valueToWD does for vertical scales.
			return  getNumericAxis().WDToValue(getEndValue(), -vs.y);
		}
		// else return value
		return getNumericAxis().WDToValue(getStartValue(), vs.x);
	}

 /**
	*
	* get end value for current view
	*
   * @return 		viewValue (double)
	*
	**/
	public double getViewEndValue() {
    // get view end point
    Point vs = getViewEndWD();
		// if vertical orientation
		if (orientation == NE_ORIENTATION_VERTICAL){
			return  getNumericAxis().WDToValue(getEndValue(), -vs.y);
		}
		// else return value
		return getNumericAxis().WDToValue(getStartValue(), vs.x);
	}

 /**
	*
	* callback: sectionAdded
	*
   * @param 		evt (NeNumericSectionEvent)
	*
	**/
	public void sectionAdded(NeNumericSectionEvent evt){
	}

 /**
	*
	* callback: sectionRemoved
	*
   * @param 		evt (NeNumericSectionEvent)
	*
	**/
	public void sectionRemoved(NeNumericSectionEvent evt){
	}

 /**
	*
	* callback: resolutionChanged
	*
   * @param 		evt (NeNumericSectionEvent)
	*
	**/
	public void resolutionChanged(NeNumericSectionEvent evt){
	}

 /**
	*
	* callback: separationValueChanged
	*
   * @param 		evt (NeNumericSectionEvent)
	*
	**/
	public void separationValueChanged(NeNumericSectionEvent evt){
	}

}
