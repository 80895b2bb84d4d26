/*
 * Holds the ordered list of ribbons that make up one section of a numeric scale, and keeps the
 * holder scale informed about them. Adding or removing a ribbon calls the scale's ribbonAdded or
 * ribbonRemoved and marks the section dirty. Each ribbon reports property changes to this section,
 * which passes them on to the scale as ribbonModified with the ribbon's index.
 * updateDrawingElements places the section's drawing-element list and stacks the ribbons
 * vertically inside it, then clears the dirty flag. The copy constructor clones every ribbon with
 * the new section as owner.
 */
package de.telrivan.bean.numericscale;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.intface.NeINumericAxis;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/** A 'numeric scale section' determines - by means of ribbons -
*       the look of a certain part of a numeric scale.
*/
public class NeNumericScaleSection implements PropertyChangeListener {

    // ribbons, displayed by this section
    private transient ArrayList     ribbons;
    private transient NeNumericScale scale;
    /**
     * Created on the first update and reused afterwards; every later update clears it before
     * refilling it.
     */
    private transient NeDEList      drawingElements = null;
    /**
     * Starts true so a new section reports that it needs drawing; only updateDrawingElements sets
     * it back to false.
     */
    private transient boolean       dirty = true;

    // ---------------------------------------------------------------------------------------

    public NeNumericScaleSection(NeNumericScale scale) {
        this.scale = scale;
        ribbons = new ArrayList(1);

        // initialize with one ribbon
        NeNumericScaleRibbon ribbon = new NeNumericScaleRibbon(this);
        // The section registers as a listener so that ribbon changes reach the scale through
        // propertyChange.
        ribbon.addPropertyChangeListener(this);

        ribbons.add(ribbon);
    }

    // ---------------------------------------------------------------------------------------

    public NeNumericScaleSection(NeNumericScale scale, NeNumericScaleSection original) {
        this.scale = scale;
        int             i, noOfRibbons;
        NeNumericScaleRibbon    ribbon;

        noOfRibbons = original.getNoOfRibbons();
        ribbons     = new ArrayList(noOfRibbons);
        for(i = 0; i < noOfRibbons; i++) {
            // Each clone is created with this new section as its owner and gets this section as
            // its listener; with the scale's singleIteration set, only the first ribbon is copied.
            ribbon = original.getRibbon(i).createNewClone(this);
            ribbon.addPropertyChangeListener(this);
            ribbons.add(ribbon);
            if(scale.singleIteration) {
                break;
            }
        }
    }

    /** creates a new clone from this section (deep copy)
    *   @param scale  holder-object from the new section
    */
    public NeNumericScaleSection createNewClone(NeNumericScale scale) {
        return new NeNumericScaleSection(scale, this);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getNoOfRibbons() {
        return ribbons.size();
    }

    public NeNumericScaleRibbon getRibbon(int ribbonNo) {
        // An index outside the list gives null rather than an exception, so callers check for
        // null.
        if(ribbonNo > -1 && ribbonNo < ribbons.size()) {
            return (NeNumericScaleRibbon)ribbons.get(ribbonNo);
        }
        return null;
    }// end getRibbon
    
    public void setRibbon(int ribbonNo, NeNumericScaleRibbon ribbon) {
        // ribbonNo must lie in 0..size-1, or ArrayList.set throws. The listener moves from the
        // replaced ribbon to the new one, and the scale is not told.
        NeNumericScaleRibbon oldRibbon = (NeNumericScaleRibbon)ribbons.set(ribbonNo, ribbon);
        if(oldRibbon != null) {
            oldRibbon.removePropertyChangeListener(this);
        }
        if(ribbon != null) {
            ribbon.addPropertyChangeListener(this);
        }
        setDirty(true);
    }// end setRibbon

    public NeNumericScaleRibbon addRibbon(int beforeIndex) {
        NeNumericScaleRibbon ribbon;
        int index = ribbons.size();
        // The template is the ribbon just before the insertion point, so a new ribbon copies its
        // predecessor. At index 0 the current first ribbon is copied, and on an empty list
        // getRibbon gives null, which leads to a default ribbon. Example: with 3 ribbons,
        // beforeIndex 5 is clamped to 3 and ribbon 2 is copied to the end.
        if(beforeIndex > index) beforeIndex = index;
        if(beforeIndex > 0) {
            ribbon = getRibbon(beforeIndex - 1);
            // With singleIteration the template is the ribbon at beforeIndex instead, which is
            // null when appending.
            if(scale.singleIteration) {
                ribbon = getRibbon(beforeIndex);
            }
        }
        else {
            ribbon = getRibbon(beforeIndex);
        }
        return addRibbon(beforeIndex, ribbon);
    }// end addRibbon
    
    public NeNumericScaleRibbon addRibbon(int beforeIndex, NeNumericScaleRibbon copyRibbon) {

        int ribbonIndex = ribbons.size();
        // Only large indexes are clamped; a negative beforeIndex makes ArrayList.add throw.
        if(beforeIndex > ribbonIndex) beforeIndex = ribbonIndex;

        NeNumericScaleRibbon    ribbon;

        if(copyRibbon != null) {
            ribbon = copyRibbon.createNewClone(this);
            // With singleIteration the clone is dropped and a default ribbon is inserted.
            if(scale.singleIteration) {
                ribbon = new NeNumericScaleRibbon(this);
            }
        }
        else {
            // add a new default ribbon
            ribbon = new NeNumericScaleRibbon(this);
        }
        ribbons.add(beforeIndex, ribbon);
        ribbon.addPropertyChangeListener(this);
        // The ribbon is already in the list, so the index the scale receives is valid.
        scale.ribbonAdded(this, beforeIndex);
        setDirty(true);
        return ribbon;
    }// end addRibbon

    public NeNumericScaleRibbon addRibbon() {
        // Appends at the end, copying the current last ribbon.
        return addRibbon(ribbons.size());
    }
    
    public void removeRibbon(int ribbonNo) {
        // Out-of-range indexes are ignored. The listener is removed first so the removed ribbon no
        // longer reports to this section.
        if(ribbonNo > -1 && ribbonNo < ribbons.size()) {
            NeNumericScaleRibbon ribbon = getRibbon(ribbonNo);
            if(ribbon != null) {
                ribbon.removePropertyChangeListener(this);
            }
            ribbons.remove(ribbonNo);
            scale.ribbonRemoved(this, ribbonNo);
            setDirty(true);
        }
    }// end removeRibbon

    /**
     * Sums the extents of all ribbons, for example 20 and 30 give 50; an empty section gives 0,
     * and with singleIteration only the first ribbon counts.
     */
    public int getExtentWD() {
        int i, n;
        int extent = 0;

        n = ribbons.size();
        for(i = 0; i < n; i++) {
            NeNumericScaleRibbon ribbon = getRibbon(i);
            if(ribbon != null) {
                extent += ribbon.getExtent();
            }
            if(scale.singleIteration) {
                break;
            }
        }
        return extent;
    }// end getExtentWD
    
    public NeNumericScale getHolder() {
        return scale;
    }// end getHolder

    /**
     * ui must carry the numeric axis, the section index and the start and end values. When its
     * current index is 0 or more, this section's own list is inserted into the parent list at that
     * index.
     */
    public void updateDrawingElements(NeNumericScaleUpdateInfo ui, NeDEList drawingElements) {
        int                         i, n, index;
        double                      dio, extent;
        NeINumericAxis              numericAxis;
        NeNumericScaleRibbon        ribbon;
        Point                       ribbonPos;

        // create/clear the drawing elements for this section
        n = ribbons.size();
        if(this.drawingElements == null) {
            this.drawingElements = new NeDEList(n);
            if(scale.singleIteration) {
                this.drawingElements.clear();
            }
        }
        else {
            this.drawingElements.clear();
        }

        if(ui.getCurrentIndex() > -1) {
            drawingElements.add(ui.getCurrentIndex(), this.drawingElements);
        }

        numericAxis = ui.getNumericAxis();
        double sectionStartValue = ui.getSectionStartValue();

        index = ui.getSectionIndex();
        // For sections after the first, the start is the preceding separation value. For the first
        // section, the low initial value is raised to sectionStartValue by the next check.
        double separationStartValue = -1000000.0;
        if(index > 0) {
            separationStartValue = numericAxis.getSeparationValue(index - 1);
        }
        // The effective start is the larger of the two, for example separation 10 and start 15
        // give 15.
        if(separationStartValue < sectionStartValue) {
            separationStartValue = sectionStartValue;
        }

        // The effective start is written back into ui, so the ribbons updated below read it.
        ui.setSectionStartValue(separationStartValue);

        // calculate translation in Workingdimension
        dio = numericAxis.ValueToWD(sectionStartValue, separationStartValue);

        // dio is the working-dimension offset from the section start value to the effective start.
        // extent is the distance from the effective start to the section end value.
        extent = numericAxis.ValueToWD(separationStartValue, ui.getSectionEndValue());

        this.drawingElements.setPosition((int)(dio), 0);
        // Width is the sum of ribbon extents; height is the axis distance computed above.
        this.drawingElements.setExtension(getExtentWD(), (int)(extent));
        
        // and position the ribbons
        ribbonPos = this.drawingElements.getPosition();
        
        // Ribbons share the section's x and are stacked by cumulative extent. For example, extents
        // 20 and 30 give y 0 and 20. ui's current index is set to each ribbon's index before that
        // ribbon updates.
        for(i = 0, dio = 0.0; i < n; i++) {
            ribbon = getRibbon(i);
            if(ribbon != null) {
                ribbon.setPosition(new Point(ribbonPos.x, (int)dio));
                dio += ribbon.getExtent();

                ui.setCurrentIndex(i);
                ribbon.updateDrawingElements(ui, this.drawingElements);
            }
            if(scale.singleIteration) {
                break;
            }
        }

        // Only the section's own flag is cleared; the ribbons keep their own flags.
        setDirty(false);
    }// end updateDrawingElements

    /** Checks, whether the section or at least one ribbon
    *   is dirty
    *   @returns boolean
    */
    public boolean isDirtyWithChildren() {
        boolean             isDirty = false;
        int                 i, n;
        NeNumericScaleRibbon   ribbon;

        // Ribbons are scanned only when the section itself is clean, and the scan stops at the
        // first dirty ribbon.
        if(!isDirty()) {
            n = ribbons.size();
            for(isDirty = false, i = 0; i < n; i++) {
                ribbon = getRibbon(i);
                if(ribbon != null && ribbon.isDirty()) {
                    isDirty = true;
                    break;
                }
                if(scale.singleIteration) {
                    break;
                }
            }
        }

        return isDirty() || isDirty;
    }// end isDirtyWithChildren

    public int getIndexOfRibbon(NeNumericScaleRibbon ribbon) {
        if(ribbons != null && ribbon != null) {
            // Gives -1 when the ribbon is not in this section.
            return ribbons.indexOf(ribbon);
        }
        return -1;
    }// end getIndexOfRibbon

    public void propertyChange(PropertyChangeEvent e) {
        NeNumericScaleRibbon   source;
        int                 index;
        // Events from other sources are ignored; a ribbon not found in the list is reported with
        // index -1.
        if(e.getSource() instanceof NeNumericScaleRibbon) {
            source = (NeNumericScaleRibbon)(e.getSource());
            index = getIndexOfRibbon(source);
            scale.ribbonModified(this, index);
        }
    }// end propertyChange

} // end NeNumericScaleSection
