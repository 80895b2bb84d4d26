/*
 * Lets the user drag one separation value of the scale's numeric axis with the mouse. The
 * constructor creates a thin black line as phantom and opens the info window. Dragging snaps the
 * mouse x to a value with snapToSeparation and moves a vertical phantom line there. On release the
 * info window is hidden, and the snapped value is written to the axis unless Ctrl is held.
 * preparePhantom converts a value to a working-dimension x and moves the line, then repaints one
 * rectangle that covers both the old and the new position.
 */
package de.telrivan.bean.numericscale;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.intface.NeINumericAxis;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/** moves a spearation value of a numeric scale with the mouse
*/
public class NeNumericSeparationValueInteraction extends NeBaseInteraction {

    /**
     * Index of the separation value being moved; it is fixed at construction and used by both drag
     * and release.
     */
    private int                 startSeparationValueIndex;

    // ------------------------------------------------------------------------------------------

    public NeNumericSeparationValueInteraction(NeNumericScale holder, MouseEvent e, Cursor cursor, int index) {
        super(holder, e, cursor);

        startSeparationValueIndex   = index;

        // create phantom-drawing-element
        NeDELine phantom = new NeDELine();
        // A width of 2 is converted into working-dimension units before it is assigned.
        phantom.setWidth(getNumericScale().distToWD(2));
        phantom.setColor(Color.black);

        // assign phantom to this interaction
        setPhantom(phantom);
        holder.getOrCreateInfoWindow().setHeadline(holder.getResBundle().getString("NE_NS_Modify_Section_Start_Value"));
        holder.getNumericAxis().getSeparationValue(index);
		holder.showInfoWindow(0, 0);
    } // end NeNumericSeparationValueInteraction


    // ------------------------------------------------------------------------------------------

    public NeNumericScale getNumericScale() {
        return (NeNumericScale)getGraphicalComponent();
    } // end getNumericScale


    // ------------------------------------------------------------------------------------------

    public int getStartSeparationValueIndex() {
        return startSeparationValueIndex;
    } // end getStartSeparationValueIndex


    // ------------------------------------------------------------------------------------------

    /**
    * sets a new position for the phantom of mouse-resized line
    */
    public void setPhantomLineWD(Rectangle lineWD) {

        // get phantom: this is our line
        NeDELine phantom = (NeDELine)getPhantom();
        // The line is vertical: x stays constant and y runs from the rectangle's top to top plus
        // height.
        if(phantom != null) {
            phantom.setStartEnd((int)(lineWD.getX()), (int)(lineWD.getY()),
                                (int)(lineWD.getX()), (int)(lineWD.getY() + lineWD.getHeight()));
        }
        return;
    } // end setPhantomLineWD


    // ----------------------------------------------------------------------


    /**
    * moves the vertical phantom line to the value xm and repaints the old and new area
    */
    public void preparePhantom(double xm, boolean doUpdate) {
        double				xm1, xm2;
		double				y1, y2;
        NeINumericAxis		                numericAxis;
        Rectangle			                phantomWD;
        double				                value;
        double                              ym1, ym2;

        numericAxis = getNumericScale().getNumericAxis();
        value = numericAxis.getSeparationValue(getStartSeparationValueIndex());
        numericAxis.ValueToWD(getNumericScale().getStartValue(), value);

        // new position in working dimension
        value = numericAxis.ValueToWD(getNumericScale().getStartValue(), xm);

        phantomWD = new Rectangle();

        // The line spans the scale with a 50-unit inset at each end, for example 50 to 950 for an
        // extent of 1000.
        y1 = 50.0;
        y2 = getNumericScale().getExtentWD() - 50.0;

        getPhantomRectWD(phantomWD);

        // The old bounds come from the current phantom; xm2 equals xm1 because the line is
        // vertical.
        xm1 = phantomWD.getX();
        ym1 = phantomWD.getY();

        xm2 = xm1;
        ym2 = phantomWD.getY() + phantomWD.getHeight();

        // Repaints only when position or span changed, or when the caller forces it with doUpdate.
        if(value != xm1 || y1 != ym1 ||
                       value != xm2 || y2 != ym2 || doUpdate) {
            // The old bounds are widened to include the new line, so that one repaint both erases
            // the old line and draws the new one.
            if(value < xm1) {
                xm1 = value;
            }
            if(y1 < ym1) {
                ym1 = y1;
            }
            if(value > xm2) {
                xm2 = value;
            }
            if(y2 > ym2) {
                ym2 = y2;
            }

            phantomWD.setRect(value, y1, 0.0, y2 - y1);
            setPhantomLineWD(phantomWD);

            // repaint the union of the old and the new line with a margin
            phantomWD.setRect(xm1 - 50.0, ym1 - 70.0, xm2 - xm1 + 140.0, ym2 - ym1 + 100.0);
            // The margins are 50 left, 90 right, 70 above and 30 below. For example, a line at x
            // 200 from y 50 to 950 repaints x 150 to 290 and y -20 to 980.
            repaintRect(phantomWD);
        }
    }// end preparePhantom


    // ------------------------------------------------------------------------------------------

    public void mouseDragged(MouseEvent e) {
        double				value;

        // Snapped values not above 0 are ignored, and the phantom stays where it is.
        value = getNumericScale().snapToSeparation(e.getX(), getStartSeparationValueIndex());

        if(value > 0.0) {
            preparePhantom(value, false);
    		getNumericScale().getOrCreateInfoWindow().recalculateSize();
        }
    } // end mouseDragged

    // ------------------------------------------------------------------------------------------

    public void mouseReleased(MouseEvent e) {

        NeINumericAxis		numericAxis;
        int                 index, ctrlModifier = InputEvent.CTRL_MASK;
        double				value, oldSeparationValue;

        // The old value is read before any change, so the phantom can be put back there.
        value				= getNumericScale().snapToSeparation(e.getX(), getStartSeparationValueIndex());
        numericAxis			= getNumericScale().getNumericAxis();
        index				= getStartSeparationValueIndex();
        oldSeparationValue	= numericAxis.getSeparationValue(index);

        // hide infoWindow in any case
        getNumericScale().hideInfoWindow();

        // A snapped value not above 0 skips straight to redrawing the phantom at the old value.
        if(value > 0.0) {

            // test for MenuShortcut
            int modifiers = e.getModifiers();
            // With Ctrl held the axis is left unchanged, and the phantom is only dropped at the
            // new position.
            boolean menuShortcut = (modifiers & ctrlModifier) != 0;

            // set new value to value of numeric axis
            if(value != oldSeparationValue && !menuShortcut) {
                // On success the method returns at once without redrawing the phantom here.
                try {
                    numericAxis.setSeparationValue(index, value);
                    return;
                }
                catch(Exception ex) {
                    System.err.println("NeNumericScale: could not set the axis' separationValue\n");
                    // After a failure the method returns unless singleIteration is set.
                    if(!getNumericScale().singleIteration) {
                        return;
                    }
                }
            }

            // Drop the line at the new position
            preparePhantom(value, true);
            // With singleIteration set, control continues and the phantom is redrawn at the old
            // value.
            if(!getNumericScale().singleIteration) {
                return;
            }
        }

        // Reached when the snapped value is not above 0, or with singleIteration after the steps
        // above.
        preparePhantom(oldSeparationValue, true);
    } // end mouseReleased
} // end NeNumericSeparationValueInteraction
