package de.telrivan.bean.ganttgraph;

import de.telrivan.common.beanbase.NeBaseInteraction;
import de.telrivan.common.drawingelement.NeDELine;
import de.telrivan.common.drawingelement.NeDERect;
import de.telrivan.common.intface.NeIPainter;
import de.telrivan.common.intface.NeIRowAxis;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * upper level class to organize the drop phantom objects
 * implemented to show phantom objects for single selected and multiple dur's
 */
class DropPhantoms {
    
    private NeGanttGraph ganttGraph;
    
    public List myDropPhantomList;
    
    long dropDate;
    /**
     * Holds the largest start time of the added drop infos, which each phantom uses as its width
     * duration. It starts at 0, so negative values never raise it.
     */
    long maxDuration;
    int  totalLayerHeight;
    
    DropPhantoms (NeGanttGraph ganttGraph) {
        this.ganttGraph = ganttGraph;
        this.myDropPhantomList = new ArrayList(); 
        this.maxDuration       = 0;
        // Computed once, so later changes to the layer definitions do not change the phantom
        // height.
        totalLayerHeight = computeTotalLayerHeight(); 
    }
    
    void addPhantom (NeNodeDropInfo dropInfo) {
        this.myDropPhantomList.add (new DropPhantom(dropInfo));
        
        if (dropInfo.getStartTime() > maxDuration) {
           maxDuration = dropInfo.getStartTime();
        }
    }

    
    /**
     * Phantoms are stacked vertically from dropVerticalPos, each distY pixels from the previous
     * one. For example, a total layer height of 12 gives 24 pixels downwards, or 24 upwards when a
     * hierarchy attribute is set.
     */
    void updatePhantoms (int mouseX, int dropVerticalPos) {
        int loopOnce = NeGanttGraph.breakFlag;
        int distY = 0;
        dropDate = ganttGraph.wdToDate(mouseX);
        
        
        // the distance between the phantoms is twice the layer height,
        // upwards if a hierarchy attribute is set
        if (ganttGraph.getLayouter().getHierarchyBuilder().getHierarchyAttributeName().equals("")) {
            distY = 2*  this.totalLayerHeight; 
            if (loopOnce != 0) {
                distY = ( -2 )*totalLayerHeight;          
            }
        } else {
            distY = ( -2 )*totalLayerHeight;  
        }
            
        int idx = 0;
        int vertPos = dropVerticalPos;
        
        while ((idx < myDropPhantomList.size())) {
            ((DropPhantom) myDropPhantomList.get(idx)).updatePosition (mouseX, vertPos);
            vertPos += distY;
            idx++;
            if (loopOnce != 0) break;
        }
    }
    
    long  getDropDate () {
        return this.dropDate;
    }
    
    long getMaxDuration () {
        return this.maxDuration;
    }

    void paintPhantoms (NeIPainter painter) {
        int loopOnce = NeGanttGraph.breakFlag;
        int idx = 0;
        while ((idx < myDropPhantomList.size())) {
            ((DropPhantom) myDropPhantomList.get(idx)).paintPhantom(painter);
            idx++;
            if (loopOnce != 0) break;
        }
    } 
    
    /**
     * Sums the heights of the layer definitions that have references set by interactive creation.
     * With none the result is 0, which makes every phantom 0 pixels high.
     */
    private int computeTotalLayerHeight() {
        int loopOnce = NeGanttGraph.breakFlag;
        int totalHeight = 0;
        Iterator ldIt = ganttGraph.iterateLayerDefinitions();
        while (ldIt.hasNext()) {
            NeLayerDefinition ld = (NeLayerDefinition) ldIt.next();
        
            if (ld.hasReferencesSetByInteractiveCreation()) {
               totalHeight += ld.getHeight();
               if (loopOnce != 0) break;
            }
        }
        return totalHeight;
    }    
    
    
    class DropPhantom {
        
        private NeDERect rect = null;
        private NeDELine line = null;
    
        private Rectangle rectBounds = null;
        private Rectangle updatedRectBounds = null;
    
        private Rectangle lineBounds = null;
        private Rectangle updatedLineBounds = null;
        
        long offset;     //duration that defines the phantom width
        long timeOffset; //time offset removed from the mouse time before rounding
        int width = 0;   //the rectangle's width in pixel
        
        
        /**
         * The width in pixels is the distance from the chart start to the chart start plus the
         * offset, i.e. the offset duration converted to pixels. The height of 200 is replaced on
         * the first position update.
         */
        DropPhantom (NeNodeDropInfo dropInfo) {
       
            this.offset     = dropInfo.getStartTime();
            this.timeOffset = dropInfo.getEndTime();
            long mouseTime = 0;
            
        
            int udoStartDate = ganttGraph.dateToWd(ganttGraph.getStartDate());
            mouseTime = ganttGraph.getStartDate() + offset; 
            int p0 = ganttGraph.dateToWd(mouseTime); 
            int x1 = p0 - udoStartDate;
        

            rect = new NeDERect();
            rect.setBorderColor( Color.red ); 
            rect.setExtension(x1, 200); 
            
            rectBounds = new Rectangle(0,0, (int) rect.getExtension().getWidth(), 
                                       (int) rect.getExtension().getHeight());
            updatedRectBounds = new Rectangle(0,0, (int) rect.getExtension().getWidth(), 
                                       (int) rect.getExtension().getHeight());
            width = (int) rect.getExtension().getWidth();
            
            
            // The line exists only for a non-zero phantom style. updatePosition checks the same
            // style, so it relies on the style staying non-zero while this phantom is in use.
            if (ganttGraph.getPhantomStyle() != 0) {
                
                line = new NeDELine();
                line.setColor(Color.red);
                lineBounds = new Rectangle (0,0,6,ganttGraph.getHeightWD());
                updatedLineBounds = new Rectangle (0,0,6,ganttGraph.getHeightWD());
            }        
        }
        
        
        /**
         * Snaps the mouse time so that (time - timeOffset) falls on a time quantum, then adds the
         * offset back. For example, with a 15 minute quantum, a 10 minute offset and the mouse at
         * 9:52, the time 9:42 might round to 9:45, giving 9:55.
         */
        void updatePosition (int x, int y) {
            long tmpEndTime;
            long adjustedEndTime;
            
            //calculate the new time for the current x position (mouse)
            long currentTimePosByMouse = ganttGraph.wdToDate(x);
               
            
            //calculate a new endTime (for the phantoms rubberband rect)
            currentTimePosByMouse-= this.timeOffset;
            currentTimePosByMouse = ganttGraph.roundByTimeQuantum(currentTimePosByMouse);
            tmpEndTime = currentTimePosByMouse + this.timeOffset;    
            
            adjustedEndTime = ganttGraph.adjustToSameTimeOfDayWhenNeeded (tmpEndTime,this.timeOffset);  
            int currWdCoord = ganttGraph.dateToWd(adjustedEndTime);
                
            rect.setPosition(currWdCoord, y);
            
            // define the rect bounds, which will hold the updated informations
            updatedRectBounds.setLocation(rect.getPosition().x, rect.getPosition().y);
            updatedRectBounds.width = width;
            adjustRectHeight(updatedRectBounds,y);
            rect.setExtension((int)updatedRectBounds.getWidth(), (int)updatedRectBounds.getHeight());
            rect.setPosition(updatedRectBounds.x, updatedRectBounds.y);
            // The old bounds must still hold the previous area when this is called; they are
            // overwritten only afterwards.
            NeBaseInteraction.staticHandleUpdateForRectPhantom (rectBounds, updatedRectBounds, ganttGraph);
            rectBounds.setBounds(updatedRectBounds); 
             
            
            if (ganttGraph.getPhantomStyle() !=0) {
                phantomLine: {
                    // Style 1 puts the line at the rectangle's left edge, style 2 at its right
                    // edge.
                    if (ganttGraph.getPhantomStyle() == 1) {
                        line.setStartEnd(rect.getPosition().x, 0, rect.getPosition().x,
                            ganttGraph.getHeightWD());
                        if (NeGanttGraph.breakFlag == 0) break phantomLine;
                    }               
                    if (ganttGraph.getPhantomStyle() == 2) {
                        line.setStartEnd(rect.getPosition().x + rect.getExtension().width, 0,
                         rect.getPosition().x + rect.getExtension().width, ganttGraph.getHeightWD());
                    }
                }
                
                // Only the x position follows the line; the bounds stay 6 pixels wide and as high
                // as the whole graph.
                updatedLineBounds.setLocation(line.getPosition().x , 0);
                NeBaseInteraction.staticHandleUpdateForRectPhantom (lineBounds, updatedLineBounds, 
                                         ganttGraph);
                lineBounds.setBounds(updatedLineBounds);
            }
        }
     
        /**
         * Adjust (normalize) the drop phantom height according to the current
         * row height. The new height will be set into the rectangle supplied
         * and returned to the caller.
         * 
         * @param rect Input/output rectangle
         * @param mouseY Current mouse Y coordinate.
         * @return The drop phantom rectangle again.
         */
        Rectangle adjustRectHeight (Rectangle rect, int mouseY) {
            NeIRowAxis rowAxis = ganttGraph.getRowAxis();

            if (rowAxis != null) {
                int row = rowAxis.getRowFromWD(mouseY);
                //  if the pointer is out of the view then use the last row,
                //  the drop phantom normaly should not move outside the view
                if (row < 0) {
                    // With no rows this yields -1, which is passed on unchanged.
                    row = rowAxis.getNoOfRows() - 1;
                }

                // set the drop phantom height to 2/3 of the row height but
                // don't use more than the total layer height
                rect.height = (int) Math.min(totalLayerHeight, rowAxis.getRowHeight(row) * 2L / 3L);
            }
            return NeBaseInteraction.staticNormalizeRect(rect);
        }
        

        /**
         * The line is painted first so the rectangle is drawn over it.
         */
        public void paintPhantom (NeIPainter painter) { 
            if (line != null) line.paintElements(painter);
            if (rect != null) rect.paintElements(painter);
        }




    
    }

}
