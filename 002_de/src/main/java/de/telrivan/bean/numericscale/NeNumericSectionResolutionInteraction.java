package de.telrivan.bean.numericscale;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.intface.NeIInfoWindow;
import de.telrivan.common.intface.NeINumericAxis;
import de.telrivan.common.intface.NeINumericAxisSection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

/** changes the resolution of a section of a numeric scale
*/
public class NeNumericSectionResolutionInteraction extends NeBaseInteraction {

	private int		startSectionIndex;
    private boolean	inverted;
    
    // ------------------------------------------------------------------------------------------

    public NeNumericSectionResolutionInteraction(NeNumericScale holder, MouseEvent e, Cursor cursor, int sectionIndex, boolean inverted) {
        super(holder, e, cursor);
        
        this.inverted = inverted;

        startSectionIndex = sectionIndex;

        // create phantom-drawing-element
        NeDELine phantom = new NeDELine();
        // Line width of 2, converted to working dimension by the scale.
        phantom.setWidth(holder.distToWD(2));
        phantom.setColor(Color.black);

        // assign phantom to this interaction
        setPhantom(phantom);
        NeIInfoWindow iw = holder.getOrCreateInfoWindow();
        iw.setHeadline(holder.getResBundle().getString("NE_NS_Resize_Section_Width"));
		// Shows 100% because nothing has been dragged yet.
		iw.setInfolineHeader((short) 0, NumberFormat.getPercentInstance().format(1.0));
        holder.showInfoWindow(0, 0);
    } // end NeNumericSectionResolutionInteraction


    // ------------------------------------------------------------------------------------------

    public NeNumericScale getNumericScale() {
        return (NeNumericScale)getGraphicalComponent();
    } // end getNumericScale


    // ------------------------------------------------------------------------------------------

    public int getStartSectionIndex() {
        return startSectionIndex;
    } // end getStartSectionIndex


    // ------------------------------------------------------------------------------------------

    /**
    * sets a new y location for the phantom of mouse-resized line
    */
    public void setPhantomLineWD(Rectangle lineWD) {

        // get phantom: this is our line
        NeDELine phantom = (NeDELine)getPhantom();
        if(phantom != null) {
            phantom.setStartEnd((int)(lineWD.getX()), (int)(lineWD.getY()),
                                (int)(lineWD.getX() + lineWD.getWidth()),(int)(lineWD.getY()));
        }
        return;
    } // end setPhantomLineWD


    // ----------------------------------------------------------------------


    /**
    * moves the horizontal phantom line to yWD and repaints the old and new area
    */
    public void preparePhantom(double yWD, boolean doUpdate) {
        NeINumericAxis		numericAxis;
        Rectangle			phantomWD;
        double              x1, x2;
        double				oldX1, oldY1, oldX2, oldY2;

        numericAxis = getNumericScale().getNumericAxis();

        phantomWD = new Rectangle();

        // the line spans the scale horizontally at yWD
        x1 = 50.0;
        x2 = getNumericScale().getExtentWD() - 50.0;

        getPhantomRectWD(phantomWD);

        oldX1 = phantomWD.getX();
        oldY1 = phantomWD.getY();
        oldX2 = phantomWD.getX() + phantomWD.getWidth();
        oldY2 = oldY1;

        // Repaints only when the line moved or doUpdate forces it.
        if(yWD != oldY1 || x1 != oldX1 || yWD != oldY2 || x2 != oldX2 || doUpdate) {
            // The old rectangle is widened to cover the new line, so one repaint clears the old
            // line and draws the new one.
            if(yWD < oldY1) {
                oldY1 = yWD;
            }
            if(x1 < oldX1) {
                oldX1 = x1;
            }
            if(yWD > oldY2) {
                oldY2 = yWD;
            }
            if(x2 > oldX2) {
                oldX2 = x2;
            }

            phantomWD.setRect(x1, yWD, x2 - x1, 0.0);
            setPhantomLineWD(phantomWD);

            // repaint the union of the old and the new line with a margin
            phantomWD.setRect(oldX1 - 50.0, oldY1 - 70.0, oldX2 - oldX1 + 140.0, oldY2 - oldY1 + 100.0);
            repaintRect(phantomWD);
        }
    }// end preparePhantom


    // ------------------------------------------------------------------------------------------

    public void mouseDragged(MouseEvent e) {

        double                  value;
        int                     sectionIndex;
        double					phantomStartY, phantomEndY;
		double					height;
        NeINumericAxis          numericAxis;
        NeINumericAxisSection   section;
        NeNumericScale          numericScale;
        NeIInfoWindow           infoWindow;
        double		            sectionStartDV, sectionEndDV;
        double                  separationStartWD, scale;
        
        sectionIndex = getStartSectionIndex();
        // A negative index means no section was grabbed, so the drag is ignored.
        if(sectionIndex> -1) {

            // get some values
            phantomStartY = getStartWD().y;

            numericAxis = getNumericScale().getNumericAxis();
            section = numericAxis.getSection(sectionIndex);
            numericScale = getNumericScale();

            // value of section
            if(startSectionIndex == 0) {
                value = numericScale.getStartValue();
            }
            else {
                // Section 0 starts at the scale's start value. Every other section starts at the
                // previous separation value.
                value = numericAxis.getSeparationValue(startSectionIndex - 1);
            }

            // translate this to WD-y-pos
            separationStartWD = numericAxis.ValueToWD(numericScale.getStartValue(), value);

            // the new position in WD
            phantomEndY = numericScale.yCanvasDVToWD(e.getY());

            height = numericScale.getSize().getHeight();

            // calculate start and end section DV
            sectionStartDV = numericScale.yWDToDV((int)phantomStartY);
            sectionEndDV = numericScale.yWDToDV((int)phantomEndY);

            if(phantomEndY != phantomStartY) {

                if(phantomEndY != phantomStartY) {

                    // set values to any drawing element, so that updateDrawingElements works
                    preparePhantom(phantomEndY, true);
                }

                // set info window data with respect to new sections resolution
                infoWindow = numericScale.getOrCreateInfoWindow();
				if(inverted) {
					// Inverted: ratio of the distances from the bottom edge in DV. E.g. height
					// 400, start 100, end 200 gives 300 / 200, 150%.
					scale = ((height - sectionStartDV) / (height - sectionEndDV));
                    if(numericScale.singleIteration) {
		                scale = (phantomStartY - separationStartWD) / (phantomEndY - separationStartWD);
                    }
				}
				else {
	                // Ratio of the grabbed distance from the section start to the new one. E.g.
	                // section start 100, grabbed at 300, dragged to 500 gives 200 / 400 = 50%.
	                scale = (phantomStartY - separationStartWD) / (phantomEndY - separationStartWD);
				}
				infoWindow.setInfolineHeader((short) 0, NumberFormat.getPercentInstance().format(scale));
                infoWindow.recalculateSize();
            }
        }
    } // end mouseDragged

    // ------------------------------------------------------------------------------------------

    public void mouseReleased(MouseEvent e) {

        NeINumericAxis              numericAxis;
        int                         sectionIndex;
        double						phantomStartY, phantomEndY;
		double						height;
        NeINumericAxisSection       section;
        NeNumericScale              numericScale;
        // Matched against getModifiers, which uses the old-style masks.
        int                         ctrlModifier = InputEvent.CTRL_MASK;
        double                      value, scale, resolution, nres, vsv, vev;
        double			            sectionStartDV, sectionEndDV;
        double                      separationStartWD;
        boolean                     inplace = false;

        // some values
        phantomStartY = getStartWD().y;

        sectionIndex = getStartSectionIndex();
        
        numericScale = getNumericScale();

        numericAxis = numericScale.getNumericAxis();
        section = numericAxis.getSection(sectionIndex);

        // hide infoWindow in any case
        numericScale.hideInfoWindow();

        if(sectionIndex > -1) {

            // value of section
            if(startSectionIndex == 0) {
                value = numericScale.getStartValue();
            }
            else {
                value = numericAxis.getSeparationValue(startSectionIndex - 1);
            }

            // translate this to WD-y-pos
            separationStartWD = numericAxis.ValueToWD(numericScale.getStartValue(), value);

            // the new position in WD
            phantomEndY = numericScale.yCanvasDVToWD(e.getY());

            height = numericScale.getSize().getHeight();
            sectionStartDV = numericScale.yWDToDV((int)phantomStartY);
            sectionEndDV = numericScale.yWDToDV((int)phantomEndY);

            // calculate some values
            if(sectionEndDV != sectionStartDV) {

                // test for MenuShortcut
                if((e.getModifiers() & ctrlModifier) != 0) {

                    // in place update of section
                    inplace = true;
                }

                // scale ratio old vs new section
                if(phantomEndY != phantomStartY) {
				    if(inverted) {
					    // Inverted: the DV ratio here is start over end, the same one
					    // shown while dragging.
					    scale = ((height - sectionStartDV) / (height - sectionEndDV));
                        if(numericScale.singleIteration) {
		                    scale = (phantomStartY - separationStartWD) / (phantomEndY - separationStartWD);
                        }
				    }
				    else {
	                    scale = (phantomStartY - separationStartWD) / (phantomEndY - separationStartWD);
				    }

                    // A release on or beyond the section start gives no usable ratio.
                    if(!(scale > 0.0) || Double.isInfinite(scale)) {
                        return;
                    }

                    // recalc new resolution of the section
                    resolution = section.getResolution();
                    // E.g. resolution 10 and scale 0.5 give 20.
                    nres = resolution / scale;

                    try {
                        // calculate new viewStart, to keep viewEnd at the present position
                        vev = numericScale.getViewEndValue();
                        vsv = numericScale.getViewStartValue();
                        // Keeps the view end fixed. E.g. view 0..100 with the resolution going
                        // from 10 to 20 gives 100 + (0 - 100) * 2 = -100. Both values are read
                        // before the resolution changes.
                        vsv = vev + (vsv - vev) * nres / resolution;

                        section.setResolution(nres);

                        numericScale.scrollViewStartToValue(vsv);

                        // On success the phantom is not redrawn.
                        return;
                    }
                    catch(Exception ex) {
                        System.err.println("NeNumericScale: could not set the section's resolution\n");
                        // Without singleIteration a failure just ends. With it, the phantom is
                        // redrawn at the release point.
                        if(!numericScale.singleIteration) {
                            return;
                        }
                    }
                } // end if(phantom or section modification)

                preparePhantom(phantomEndY, true);
            }
        } // end if(sectionIndex > -1)
    } // end mouseReleased
} // end NeNumericSectionResolutionInteraction
