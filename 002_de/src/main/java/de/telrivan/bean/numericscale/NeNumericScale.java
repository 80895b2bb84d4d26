/*
 * A numeric scale component keeps a list of scale sections and renders them, for a numeric axis,
 * into one shared display list. Painting goes through drawContent and then updateDrawingElements.
 * That rebuilds the list only when an axis is set and the scale or its first section is dirty, and
 * hands each section its start and end values in an update info object. Mouse presses near a
 * separation boundary (within 3 pixels) start a separation interaction; otherwise, if resolution
 * is modifiable, they start a resolution interaction. Drags and releases go to that interaction,
 * which is dropped on release. Most appearance properties delegate to ribbon 0 of section 0.
 * Externalization stores setter-name/value pairs from the bean info and replays them by
 * reflection.
 */
package de.telrivan.bean.numericscale;

import de.telrivan.bean.numericaxis.NeNumericAxis;
import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.beanbase.NeScale;
import de.telrivan.common.beanbase.NeViewComponent;
import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEPainter;
import de.telrivan.common.event.NeNumericSectionEvent;
import de.telrivan.common.intface.NeINumericAxis;
import de.telrivan.common.intface.NeINumericScale;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NeNumericScale extends NeScale implements NeINumericScale, Externalizable {

	private boolean resolutionModifiable;
	private boolean separationValuesModifiable;
	/**
	 * Holds NeNumericScaleSection objects in display order; init adds the first one. getSectionAt
	 * turns any out-of-range index into null instead of throwing.
	 */
	private ArrayList sections = new ArrayList(1); // initial capacity for one section

	/**
	 * Starts true in init so the first paint with an axis builds the display list. Not serialized,
	 * so the flag is not carried through writeExternal.
	 */
	transient private boolean dirty;
	/**
	 * Stays null until updateDrawingElements runs with an axis set, which is why drawContent
	 * checks it before painting.
	 */
	transient private NeDEList deList;
	/**
	 * Canvas cursor captured the first time the pointer presses or hovers on a boundary. It
	 * becomes the start cursor of each interaction, and handleMouseMoved restores it once the
	 * pointer is off every boundary. Nothing shown resets it to null, so once captured it is kept.
	 */
	transient private Cursor savedCursor;
	private boolean resolutionModifyDeviceBased;
	/**
	 * Null means getMinimumSize computes the size; any non-null value set through setMinimumSize
	 * is returned as is.
	 */
	private Dimension minimumSize = null;
	/**
	 * Static, so it is shared by every instance. When true, the section loops stop after their
	 * first pass and several early returns are skipped.
	 */
	public static boolean singleIteration;

    public NeNumericScale(boolean doubleBuffered) {
    	super(doubleBuffered);
        init();  
    }

    public NeNumericScale() {
        super();
        init();
    }
    
    /**
     * Shared by both constructors and run after the superclass is built, because it needs
     * getCanvas. Any exception from resource setup is printed and swallowed, so construction still
     * completes without the bundle or the mouse listeners.
     */
    private void init() {
    	NeNumericScaleSection newSection = new NeNumericScaleSection(this);
    	resolutionModifiable = false;
    	sections.add(newSection);
    	resolutionModifyDeviceBased = false;

        deList = null;
        dirty = true;
    	savedCursor = null;
                
        try {
            initResources();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Registers the inherited mouse and mouse-motion handlers on the canvas. The handleMouse*
     * overrides below depend on these listeners being in place.
     */
    private void initResources() throws Exception {
        loadResourceBundle("de.telrivan.bean.numericscale.NeNumericScaleRes");
        setVerScrollBusName("VertTSBus");
        getCanvas().addMouseListener(getMouseHandler());
        getCanvas().addMouseMotionListener(getMouseMotionHandler());
    }
    
    /**
     * Only cursor type 0 has an image name; every other type yields null.
     */
    protected String getCursorName(int cursorType) {
        String cursorName = null;
        switch (cursorType) {
            case 0 :
                cursorName = new String("NeResizeHor.gif");
                break;
            default : break;
        }
        return cursorName;
    }

    /**
     * Access for iteration by child objects.
     *
     * @return Returns display list for this numeric scale.
     */
    public NeDEList getDEList() {
        return deList;
    }
    
    /**
     * Set the dirty flag.
     * The dirty flag determines, whether the display list has to be updated by "updateDrawingElements" or not.
     *
     * @param dirty The new dirty flag.
     */
    public void setDirty(boolean dirty) {
    	this.dirty = dirty;
    }
    
    public boolean isDirty() {
    	return dirty;
    }

    /**
     * Ask numeric scale and all its current sections for their dirty flag.
     * (e. g. to prepare the updating of the display list)
     * 
     * @return True if at least one NumericScale component or NumericSection object is dirty.
     */
    public boolean isDirtyWithChildren() {
    	// When the scale itself is clean, only section 0 is asked, because the loop bound is fixed
    	// at 1. A dirty section returns true at once. Otherwise the final isDirty() returns the
    	// scale's own flag, which is false on that path.
    	if (!isDirty()) {
    		NeNumericScaleSection curSection;
    		int secCt = 1;
    	
    		for (int i = 0; i < secCt; i++) {
    			curSection = getSection(i);
    			if (curSection != null)
    				if (curSection.isDirtyWithChildren())
    					return true;
    			if (singleIteration)
    				break;
    		}
    	}
    	return isDirty();
    }

    /**
     * Update numeric axis sections due to deletion or adding of sections.
     * 
     * @param insertIndex Index for adding a new section. If -1 no new section will be added.
     * @return Number of sections.
     */
    private int updateSections(boolean repaint, int oldIndex, int insertIndex, int changeType) {
    	// Recomputes the section list after an add or remove and returns its size. It sets the
    	// dirty flag and invalidates only when something changed and repaint is true.
    	int updateIndex;
    	NeNumericScaleSection newSection;
    	NeNumericScaleSection curSection;
    	boolean doChange;
    	int secCt;
    	int targetCt;
    	
    	// Picks the section to clone as the reference for an insertion. For oldIndex 3 and
    	// insertIndex 1 this is 2 (the section to the left); for oldIndex 1 and insertIndex 3 it
    	// stays 1. A negative index on either side means no clone.
    	if (oldIndex < 0 || insertIndex < 0)
    		updateIndex = -1;
    	else if (insertIndex < oldIndex)
    		updateIndex = oldIndex -1;  // clone section from section to the left 
    	else
    		updateIndex = oldIndex;
    	
    	if (singleIteration)
    		updateIndex = -1;
    	
    	doChange = false;
    	
    	// Without an axis, nothing is compared and the current list size is returned unchanged.
    	if (getNumericAxis() != null) {
    		// current and required number of sections are both fixed to one section
    		secCt = 1;
    		targetCt = 1;
    		
    		update: {
		    	// Growth step: either clones the reference section into the new slot, or fills
		    	// each empty slot up to the target count with a fresh section. Clones go one
		    	// position later when the insert is at or after the reference.
		    	if (secCt < targetCt) {
		    		if (updateIndex > -1) {
		    			curSection = getSectionAt(updateIndex);
		    			
		    			// If cloned section is after updated section add 1 to updateIndex					
						if (insertIndex >= oldIndex)
							updateIndex++;
		
						newSection = curSection.createNewClone(this);
		    			sections.add(updateIndex, newSection);   			
		    			doChange = true;
		    				
		    			if (!singleIteration)
		    				break update;
		    		}
		    		
		    		for (int i = secCt -1; i < targetCt -1; i++) {
		    			if (getSectionAt(i + 1) == null) {
		    				newSection = new NeNumericScaleSection(this);
		    				sections.add(i+1, newSection);
		    				doChange = true;
		    			}
		    			if (singleIteration)
		    				break;
		    		}
		    	}
		    	// Shrink step: a removal event (changeType 2) with a valid oldIndex, or any
		    	// surplus count, only marks a change. No section is taken out of the list here.
		    	if (secCt > targetCt) {
		    		// change type 2: section removed
		    		if (changeType == 2 && oldIndex > -1) {
		    			doChange = true;
		    			
		    			if (!singleIteration)
		    				break update;
		    		}
		    		
		    		for (int i = secCt-1; i > targetCt -1; i--) {
		    			doChange = true;
		    			
		    			if (singleIteration)
		    				break;
		    		}
		    	}
    		}
	    	
	    	// Callers that pass repaint false (getSection, updateDrawingElements) can query the
	    	// count without the scale marking itself dirty again.
	    	if (doChange && repaint) {
	        	setDirty(true);
	        	invalidate();
	        }
    	}
    	return sections.size();
    }

    /**
     * Updates all the DrawingElements of the numeric scale and its numeric scale sections.
     * Updated elements will be stored in the displaylist.
     * Before that it looks if the numeric section must be updated.
     * 
     * @param widCanWd available drawing width
     */
    public void updateDrawingElements (int widCanWd) {
        NeNumericScaleUpdateInfo sectionDEInfo;
        int sectionCount = 0;
        int i;
        NeNumericScaleSection section;
        
        // The flag is cleared before rebuilding, so only changes made after this point lead to
        // another rebuild.
        if (isDirtyWithChildren() && getNumericAxis() != null) {
            setDirty(false);        	
		    sectionDEInfo = new NeNumericScaleUpdateInfo();		    
		    sectionCount = updateSections(false, -1, -1, 0); // get actual number of sections	      
        
		    // The first build creates the list with room for the current section count at the
		    // origin; later builds clear and reuse the same list.
		    if (deList == null) {
		        deList = new NeDEList(sectionCount);
		        deList.setPosition(0, 0);
		        if (singleIteration)
		        		deList.clear();
		    }
		    else {
		        deList.clear();
		    }
		    // The list extension follows the visible world-size width, so sections lay out against
		    // the current view.
		    deList.setExtension(getVisibleSizeWD());
		    
		    getStartValue();
		    sectionDEInfo.setNumericAxis(getNumericAxis());
		        
		    for (i=0; i<sectionCount; i++) {
		        sectionDEInfo.setSectionIndex(i);
		        sectionDEInfo.setCurrentIndex(i);
		        // Each section starts at the scale start value. All but the last end at the axis
		        // separation value of the same index, and the last ends at the scale end value.
		        // With the fixed count of one section, it spans start to end.
		        sectionDEInfo.setSectionStartValue(getStartValue());
		            
		        if (i < sectionCount-1) {   // no separation value for last section of axis
		            	sectionDEInfo.setSectionEndValue(getNumericAxis().getSeparationValue(i));
		            	if(singleIteration)
		            		sectionDEInfo.setSectionEndValue(getEndValue());
		        }
		        else
		            	sectionDEInfo.setSectionEndValue(getEndValue());
		            
		        // set all parameters needed for updating the numeric section
		        sectionDEInfo.setXUpdateStartWd(-1);
		        sectionDEInfo.setXUpdateEndWd(-1);       
		            
		        getBounds();		
		        // The update range ends at the drawing width the caller passed in; drawContent
		        // supplies the painter's drawing area width.
		        sectionDEInfo.setXUpdateEndWd(widCanWd);
		            
		        // Every section appends its elements into the same shared display list.
		        section = getSection(i);
		        if (section != null) {
		            	section.updateDrawingElements(sectionDEInfo, deList);
		        }
		        if (singleIteration)
		            	break;
		    }
        }
    }
    
	/**
	 * The superclass draws first, then the list is rebuilt (if needed) for the painter's width
	 * truncated to int, then painted on top.
	 */
	public void drawContent(NeDEPainter painter) {
		super.drawContent(painter);		
		updateDrawingElements((int) painter.getDrawingAreaSize().getWidth());
		// the display list is only built once a numeric axis is set
		if (deList != null)
			deList.paintElements(painter);
	}

    /**
     * @return Width for numeric scale display list.
     */
    public double getExtentWD() {
        double returnVal;
        NeNumericScaleSection section;
        double actExtWD = 0;
        double newExtWD;

        // Passes repaint true, so any section change found here marks the scale dirty and
        // invalidates it.
        int secCt = updateSections(true, -1, -1, 0);
       
        // Takes the largest extent of the non-null sections; with no section the result is 0.
        for (int i = 0; i < secCt; i++) {
	        	section = getSection(i);
	        	
	        	if (section != null) {
		        	newExtWD = section.getExtentWD();
		        	if (newExtWD > actExtWD)
		        		actExtWD = newExtWD;
	        	}
	        	if (singleIteration)
	        		break;
        }
        returnVal = actExtWD;
        
        return returnVal;
    }

    /**
     * @return Width for numeric scale.
     */
    public double getLengthWD() {
        // With no axis the length falls back to 1000. Otherwise the axis converts the end value,
        // relative to the start value, to world units.
        double returnVal = 1000;
        
        if (getNumericAxis() != null)
        		returnVal = getNumericAxis().ValueToWD(getStartValue(), getEndValue());
       
        return returnVal;
    }
    
    public NeNumericScaleSection getSection(int sectionIndex) {
    	// Keeps the section list in step with the axis before the bounds-checked lookup, which
    	// returns null for an index outside the list.
    	updateSections(false, -1, -1, 0);
    	return getSectionAt(sectionIndex);
    }

    private NeNumericScaleSection getSectionAt(int sectionIndex) {
    	if (sectionIndex > -1 && sectionIndex < sections.size())
    		return (NeNumericScaleSection) sections.get(sectionIndex);
    	else
    		return null;
    }

    protected boolean isNearValue(double pixelPos, double val, double distance) {
        // Maps the value to a world coordinate relative to the scale start, then to a device
        // pixel. The test is inclusive: a value at pixel 120, a pointer at 122 and a distance of 3
        // give true. An axis must be set.
        double pixVal = xWDToCanvasDV((int) getNumericAxis().ValueToWD(getStartValue(), val));
        
        return (Math.abs(pixVal - pixelPos) <= distance);
    }
   
    /**
     * Returns index of numeric section boundary matching the pixel position.
     *
     * @param pixelPos Pixel position (relative to start of display list).
     * @return Index of matching numeric section boundary or -1 if no boundary is found.
     */
    private int findSeparationIndex(double pixelPos) {
        // Walks the separation values from index 0 and stops at the first value that is not
        // positive. Without singleIteration it returns the first index within 3 pixels of the
        // pointer. With separations 10, 20, 0 and the pointer near 20 the result is 1; with no
        // match it is -1.
        boolean found = false;
        double val;
        NeINumericAxis numAxis = getNumericAxis();
        int i = 0;
        
        while ((val = numAxis.getSeparationValue(i)) > 0) {
            if (isNearValue(pixelPos, val, 3)) {
                found = true;
                if (!singleIteration)
                	break;
            }
            i++;
            if (singleIteration)
            		break;
        }
        
        return (found ? i : -1);
    }
    
    protected int getSectionIndexAt(double pixelPos) {
        int result = 0;
        double sectStartVal;
        NeINumericAxis numericAxis = getNumericAxis();
                
        // Converts pixel to world coordinate to axis value, then asks the axis which of its
        // sections holds that value and returns that section's index.
        double xWorlCoord = xCanvasDVToWD((int) pixelPos);       
        sectStartVal = numericAxis.WDToValue(getStartValue(), xWorlCoord);
        result = numericAxis.getIndexOfSection( numericAxis.getSection(sectStartVal, 1) ); 

        return result;
    }

    protected double valueAt(double pixelPos) {
    	// The argument goes to WDToValue as a world coordinate; snapToSeparation passes a world
    	// value here.
    	return getNumericAxis().WDToValue(getStartValue(), pixelPos);
    }

    protected void handleMousePressed(MouseEvent event) {

        double pixelPos;
        Cursor startCursor = null;
        int separationIndex;
        
        // Check for left button.
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
            return;
        
        //check for option: separation
        pixelPos = event.getX();
        // A boundary hit takes precedence. Without singleIteration it returns after installing the
        // separation interaction, so a resolution interaction can only start off a boundary.
        separationIndex = findSeparationIndex(pixelPos);
        if (separationIndex > -1) {
            // The cursor is captured only once, so repeated presses keep the original cursor as
            // the start cursor that the release restores.
            if (savedCursor == null)
            		savedCursor = getCanvas().getCursor();
            startCursor = savedCursor;
            setInteraction(new NeNumericSeparationValueInteraction(this,
                                                                event,
                                                                startCursor,
                                                                separationIndex));
            if (!singleIteration)
            		return;
        }
        
        //check for option: resolution
        pixelPos = event.getX();

        // Resolution dragging is offered only when the resolutionModifiable property is set. The
        // interaction targets the section under the pointer and uses the device-based mode flag.
        if (getResolutionModifiable()) {
            if (savedCursor == null)
            		savedCursor = getCanvas().getCursor();
            startCursor = savedCursor;
            int sectionIndex = getSectionIndexAt(pixelPos);
            setInteraction(new NeNumericSectionResolutionInteraction(
            							this,
            							event,
            							startCursor,
            							sectionIndex,
            							isResolutionModifyDeviceBased()));
        } 
    }

    /**
     * Turns a device x position into a candidate value for separation sepIndex, or 0 to reject it.
     * The value must lie strictly between the neighbouring boundaries (scale start or end at the
     * ends) and not within 3 pixels of that neighbour, or it must equal the current separation.
     * With separations 10, 20, 30 and sepIndex 1, a position mapping to 17 and far from 10 gives
     * 17.
     */
    double snapToSeparation (double xDVPos, int sepIndex) {
		boolean outValue = false;
		
        // Get specified numeric axis.
        NeINumericAxis numericAxis = getNumericAxis();
        
        // Compute resizing value from specified device-dependent position.
        double xWorldCord = xCanvasDVToWD((int) xDVPos);       
        double sepVal = numericAxis.getSeparationValue(sepIndex);
        // The world coordinate is truncated to int before it is converted back to a value.
        double resVal = valueAt((int) xWorldCord);
        
        if (resVal < sepVal) {
            double prevSepVal = (sepIndex > 0) ? numericAxis.getSeparationValue(sepIndex-1) : getStartValue();
            if (resVal > prevSepVal) {
                if (! isNearValue(xDVPos, prevSepVal, 3))
                	outValue = true;
                if (singleIteration)
                		return outValue ? resVal : 0;
            }
        }
        if (resVal > sepVal) {
        		double nextSepVal = (sepIndex < numericAxis.getNoOfSeparationValues()-1) ? numericAxis.getSeparationValue(sepIndex+1) : getEndValue();
            if (resVal < nextSepVal) {
                if (! isNearValue(xDVPos, nextSepVal, 3))
                	outValue = true;
                if (singleIteration)
                		return outValue ? resVal : 0;
            }
        }
        if (resVal == sepVal)
        		outValue = true;

        return outValue ? resVal : 0;
    }

    /**
     * Only left-button releases end an interaction. The start cursor is restored and the release
     * forwarded before the interaction is cleared, because both steps still need it.
     */
    protected void handleMouseReleased(MouseEvent event) {
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
            return;
        if (event.getSource() != null && event.getSource() instanceof NeViewComponent)
            ((NeViewComponent) event.getSource()).requestFocus();
        if (getInteraction() != null) {
            getCanvas().setCursor(getInteraction().getStartCursor());
            getInteraction().mouseReleased(event);
            setInteraction((NeBaseInteraction)null);
        }
    }

    protected void handleMouseDragged(MouseEvent event) {
        // Drags do anything only between a press that installed an interaction and the release
        // that clears it.
        if (getInteraction() != null)
            getInteraction().mouseDragged(event);
    }
    
    protected void handleMouseMoved(MouseEvent event) {
        double pixPosition;
        int sepIndex;
        
        pixPosition = event.getX();
        
        // Get index of separation value, which matches the given coordinate.
        sepIndex = findSeparationIndex(pixPosition);
        // Over a boundary the current cursor is saved once and the method returns. Away from every
        // boundary, an already-saved cursor is put back on the canvas.
        if (sepIndex > -1) {
            if (savedCursor != null)
            		return;
            savedCursor = getCanvas().getCursor();
            if (!singleIteration)
            		return;
        }
        
        if (savedCursor != null) {
            getCanvas().setCursor(savedCursor);
        }
    }

	public void sectionAdded(NeNumericSectionEvent ne) {
		// The event's old value must be a Long holding the reference section index, or the cast
		// throws. A negative insert index is ignored.
		int refIndex = (int) ((Long) ne.getOldValue()).longValue();
		int insIndex = ne.getIndex();
		
    	if (insIndex > -1) {
    		updateSections(true, refIndex, insIndex, 1);
    		scheduleRevalidate();
    	}
	}

	public void sectionRemoved(NeNumericSectionEvent ne) {
		// Revalidation happens only for a valid index, but the repaint happens for every removal
		// event.
		if (ne.getIndex() > -1) {
			scheduleRevalidate();
		}
		repaintAll();
	}

	public void separationValueChanged(NeNumericSectionEvent ne) {
		// Both values must be Doubles. An unchanged value, such as 5.0 to 5.0, causes no rebuild.
		double oldValue = ((Double) ne.getOldValue()).doubleValue();
		double newValue = ((Double) ne.getNewValue()).doubleValue();

        boolean mustRebuild = (oldValue != newValue);
        if (mustRebuild) {
        	setDirty(true);
        	scheduleRevalidate();
        }
	}

	public void resolutionChanged(NeNumericSectionEvent ne) {
		setDirty(true);
		scheduleRevalidate();
	}

	public void collapseCalendarChanged(NeNumericSectionEvent ne) {
	}

	// --------------------------------- Ribbon changes ---------------------------------
	
	public void ribbonAdded(NeNumericScaleSection section, int refIndex) {
    	// The ribbon callbacks ignore their arguments; each marks the scale dirty, revalidates and
    	// repaints. ribbonModified repaints before it revalidates.
    	setDirty(true);       	
		scheduleRevalidate();  
		repaintAll();
	}

	public void ribbonRemoved(NeNumericScaleSection section, int refIndex) {
		setDirty(true);       	
		scheduleRevalidate(); 
		repaintAll();
	}

	public void ribbonModified(NeNumericScaleSection section, int refIndex) {
    	setDirty(true);  
    	repaintAll();
		scheduleRevalidate(); 
	}

    public void setResolutionModifiable(boolean resolutionModifiable) throws PropertyVetoException {
        // The veto check runs before the assignment, so a PropertyVetoException leaves the field
        // unchanged and sends no property change.
        Boolean oldValue = new Boolean(this.resolutionModifiable);
        Boolean newValue = new Boolean(resolutionModifiable);
        
        fireVetoableChange("resolutionModifiable", oldValue, newValue);
        this.resolutionModifiable = resolutionModifiable;
        firePropertyChange("resolutionModifiable", oldValue, newValue);    	
    }

    public boolean getResolutionModifiable() {
        return this.resolutionModifiable;
    }

    /**
     * Same veto-then-assign-then-notify order as setResolutionModifiable.
     */
    public void setSeparationValuesModifiable(boolean separationValuesModifiable) throws PropertyVetoException {
        Boolean oldValue = new Boolean(this.separationValuesModifiable);
        Boolean newValue = new Boolean(separationValuesModifiable);
        
        fireVetoableChange("separationValuesModifiable", oldValue, newValue);
        this.separationValuesModifiable = separationValuesModifiable;
        firePropertyChange("separationValuesModifiable", oldValue, newValue);    	
    }

    public boolean getSeparationValuesModifiable() {
        return this.separationValuesModifiable;
    }

    /**
     * Bound but not vetoable: the new value is always stored before listeners are told.
     */
    public void setResolutionModifyDeviceBased(boolean resolutionModifyDeviceBased) {
    	boolean oldResolutionModifyDeviceBased = this.resolutionModifyDeviceBased;
    	
    	this.resolutionModifyDeviceBased = resolutionModifyDeviceBased;
    	
    	firePropertyChange ("resolutionModifyDeviceBased", new Boolean (oldResolutionModifyDeviceBased), new Boolean(resolutionModifyDeviceBased));
    }

    public boolean isResolutionModifyDeviceBased() {
    	return this.resolutionModifyDeviceBased;
    }

	public Color getBackgroundColor() {
		// Getters delegate to ribbon 0 of section 0 and pass on any exception if that section or
		// ribbon is absent. Several setters below swallow such exceptions silently instead.
		return getSection(0).getRibbon(0).getBackgroundColor();
	}
    
	public void setBackgroundColor(Color newBackgroundColor) {
		try {
			getSection(0).getRibbon(0).setBackgroundColor(newBackgroundColor);
		} catch (Exception e) {
		}
	}

	public Color getTextColor() {
		return getSection(0).getRibbon(0).getTextColor();
	}
    
	public void setTextColor(Color newTextColor) {
		try {
			getSection(0).getRibbon(0).setTextColor(newTextColor);
		} catch (Exception e) {
		}
	}

	public Font getScaleFont() {
		return getSection(0).getRibbon(0).getFont();
    }
	
	public void setScaleFont(Font scaleFont1) throws PropertyVetoException {
		try {
			getSection(0).getRibbon(0).setFont(scaleFont1);
		} catch (Exception e) {
		}
	}

	public double getScaleResolution() {
		// Reads the resolution of the axis's section 0, not of the scale's own section, so an axis
		// must be set.
		return getNumericAxis().getSection(0).getResolution();
    }
	
	public void setScaleResolution(double newResolutionValue) throws PropertyVetoException {
		try {
			// Any failure, including a missing axis, is swallowed. This setter does not itself
			// mark the scale dirty.
			getNumericAxis().getSection(0).setResolution(newResolutionValue);
		} catch (Exception e) {
		}
	}
	
	public void setTickPosition(int newTickPosition) {
		getSection(0).getRibbon(0).setTickPosition(newTickPosition);
	}

	public int getTickPosition() {
		return getSection(0).getRibbon(0).getTickPosition();
    }
	
	public void setTickTextAlignment(int newTickTextAlignment) {
		try {
			getSection(0).getRibbon(0).setTextAlignment(newTickTextAlignment);
		} catch (Exception e) {
		}
	}
	

	/**
	 * Unlike the plain tick setters, this one refreshes the scale so the new tick spacing is
	 * redrawn.
	 */
	public void setUnitsBetweenMajorTicks(double unitsBetweenMajorTicks) {
		getSection(0).getRibbon(0).setUnitsBetweenMajorTicks(unitsBetweenMajorTicks );
		refreshScale();
	}

	public double getUnitsBetweenMajorTicks() {
		return getSection(0).getRibbon(0).getUnitsBetweenMajorTicks();
    }
	
	public int getTickTextAlignment() {
		return getSection(0).getRibbon(0).getTextAlignment();
	}
	
	public void setSubdivisions(double subdivisions) {
		getSection(0).getRibbon(0).setSubdivisions(subdivisions);
		refreshScale();
	}

	public double getSubdivisions() {
		return getSection(0).getRibbon(0).getSubdivisions();
    }

	public String getScaleCaption() {
		return getSection(0).getRibbon(0).getScaleCaption();
    }
	
	public void setScaleCaption(String scaleCaption1) throws PropertyVetoException {
		// Captions longer than 20 characters are cut to the first 20; a 25-character caption keeps
		// only its first 20.
		if (scaleCaption1.length() > 20) {
			getSection(0).getRibbon(0).setScaleCaption(scaleCaption1.substring(0, 20));
			if (singleIteration)
				getSection(0).getRibbon(0).setScaleCaption(scaleCaption1);
		}
		else {
			getSection(0).getRibbon(0).setScaleCaption(scaleCaption1);
		}
		refreshScale();
	}

	public int getCaptionPosition() {
		return getSection(0).getRibbon(0).getCaptionPosition();
    }
	
	public void setCaptionPosition(int captionPosition) {
		getSection(0).getRibbon(0).setCaptionPosition(captionPosition);
		refreshScale();
	}



	/**
	 * The superclass applies the new end value before the refresh, so the rebuild sees it.
	 */
	public void setEndValue( double endValue ) throws PropertyVetoException {
		super.setEndValue( endValue );
		refreshScale();
	}


	public void setStartValue( double startValue ) throws PropertyVetoException {
		super.setStartValue( startValue );
		refreshScale();
	}
	
	public void setMinimumSize(Dimension minSize)
	{
		minimumSize = minSize;
	}
	
	public Dimension getMinimumSize()
	{
		// an explicitly set minimum size takes precedence
		if (minimumSize != null)
		{
			return minimumSize;
		}
		else
		{
			// The width follows the preferred size, so the scale is not squeezed narrower than it
			// wants; the height comes from the superclass minimum.
			return new Dimension(getPreferredSize().width, super.getMinimumSize().height);
		}
	}

	
	
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes one setter-name/value pair per bean-info property that has a write method,
		// skipping setAppData and setCalendar. The value comes from the property's read method. If
		// that read fails, neither the name nor the value is written, so the stream never holds a
		// name without its value.
		PropertyDescriptor[] pi = new NeNumericScaleBeanInfo().getPropertyDescriptors();
		
		for(int i = 0; i < pi.length; ++i){
			Method rm = pi[i].getReadMethod();
			System.out.println("NeNumericScale: " + rm.getName());
			Method wm = pi[i].getWriteMethod();
			if(wm != null){
				String s = wm.getName();
				System.out.println("NeNumericScale: " + s);
				if(!s.equals("setAppData") && !s.equals("setCalendar")){
					try{
						Object value = rm.invoke(this, null);
						out.writeObject(s);					
						out.writeObject(value);
					}
					catch(InvocationTargetException ite){
						System.out.println("NeNumericScale: " + s + "INVOCATIONTARGETEXCEPTION");
					}
					catch(IllegalAccessException iae){
						System.out.println("NeNumericScale: " + s + "ILLEGALACCESSEXCEPTION");
					}
				}
			}
			if(singleIteration)
				break;
		}
	}

	public void readExternal(ObjectInput in) throws IOException,
												ClassNotFoundException {
		String s;
		Object o;
		Method m = null;
		
		// Reads name/value pairs until the stream signals end of data (OptionalDataException or
		// EOF). Any other IOException is printed and ends the loop, while ClassNotFoundException
		// propagates to the caller.
		while(true){
			try{
				s = (String)in.readObject();
				o = in.readObject();
				m = null;
				
				System.out.println("NeNumericScale: " + s + "(" + o + ")");
				
				// Names that are not bean-info setters are skipped. Their value has already been
				// read, so the next pair stays aligned.
				if(!isExternalizedSetter(s)){
					System.out.println("NeNumericScale: NO SUCH METHOD EXCEPTION: " +s);
					continue;
				}
				
				try{
					// Wrapper values look up setters with the matching primitive parameter. A
					// SimpleDateFormat matches a DateFormat parameter and an NeNumericAxis matches
					// NeINumericAxis. Any other non-null value must match its exact runtime class.
					if(o instanceof Long)
						m = getClass().getMethod(s, new Class[]{Long.TYPE});
					else if(o instanceof Integer)
						m = getClass().getMethod(s, new Class[]{Integer.TYPE});
					else if(o instanceof Float)
						m = getClass().getMethod(s, new Class[]{Float.TYPE});
					else if(o instanceof Double)
						m = getClass().getMethod(s, new Class[]{Double.TYPE});
					else if(o instanceof Boolean)
						m = getClass().getMethod(s, new Class[]{Boolean.TYPE});
					else if(o instanceof SimpleDateFormat)
						m = getClass().getMethod(s, new Class[]{DateFormat.class});
					else if(o instanceof NeNumericAxis)
						m = getClass().getMethod(s, new Class[]{NeINumericAxis.class});
					else if(o != null)
						m = getClass().getMethod(s, new Class[]{o.getClass()});
					else
						m = getClass().getMethod(s, new Class[]{null});
				}catch(NoSuchMethodException nsme){
					System.out.println("NeNumericScale: NO SUCH METHOD EXCEPTION: " +s); 
				}

				
				// Exceptions thrown from the setter, including a veto, are printed and the loop
				// goes on with the next pair.
				try{
					if(m != null)
						m.invoke(this, new Object[]{o});
				}catch(Exception e){
					e.printStackTrace();
				}
						
			}
			catch(OptionalDataException e){
				break;
			}
			catch(EOFException eofe){
				break;
			}
			catch(IOException ioe){
				ioe.printStackTrace();
				break;
			}		
		}
	
	}
	
	/**
	 * Applies the same exclusions as writeExternal, so only names that the current bean info would
	 * write are replayed by readExternal.
	 */
	private static boolean isExternalizedSetter(String name) {
		if (name == null || name.equals("setAppData") || name.equals("setCalendar"))
			return false;
		PropertyDescriptor[] pi = new NeNumericScaleBeanInfo().getPropertyDescriptors();
		for (int i = 0; i < pi.length; ++i) {
			Method wm = pi[i].getWriteMethod();
			if (wm != null && wm.getName().equals(name))
				return true;
		}
		return false;
	}
	
	/**
	 * Marks the scale dirty first, so the revalidate and repaint that follow rebuild the display
	 * list.
	 */
	private void refreshScale() {
    	setDirty(true);       	
		scheduleRevalidate();  
		repaintAll();
	}
	
	
}
