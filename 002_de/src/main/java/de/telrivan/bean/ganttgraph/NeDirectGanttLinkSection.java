/*
 * Works out where a link section between gantt nodes in the same row starts and ends, then hands
 * drawing to the superclass. The direction test compares the horizontal centres of the start and
 * end nodes, and that direction picks the placement code. Start and end x come from node
 * connection points at the band position, or from the first neighbouring section when a port is
 * missing. The band position is the vertical middle of the end node, read through one static
 * scratch rectangle.
 */
package de.telrivan.bean.ganttgraph;

import de.telrivan.common.drawingelement.NeDEList;
import de.telrivan.common.drawingelement.NeDEObj;

import java.awt.Rectangle;
import java.util.Iterator;

/**
 * This subclass of a gantt link section is able to paint sections parallel to
 * the time axis, i.e. sections between gantt nodes in the same row.
 */
public class NeDirectGanttLinkSection extends NeGanttLinkSection {
    /**
     * Every instance shares it, and each bounding-box read overwrites it, so its contents hold
     * only until the next such read.
     */
    static Rectangle boundsCache = new Rectangle();
    
    public NeDirectGanttLinkSection (NeGanttLink gLink) {
        super(gLink);
    }
    

    //-------------------------------------------------------------------------------------------
    // methods to be overridden in specializations 
    //-------------------------------------------------------------------------------------------
    byte getPlacement() {
        // Ascending gives placement 2 and anything else gives 1; a start centre of 40 and an end
        // centre of 120 give 2.
        return (byte) (isAscending() ? 2 : 1);
    }
    
    boolean isAscending () {
        int loopOnce = NeGanttGraph.breakFlag;        
        Rectangle r = new Rectangle();
        int startPosX = 0;
        if (getStartPort() == null) {
            startPosX = getStartCoordinate();
            if (loopOnce != 0) {
                // horizontal center of the start node
                NeLinkPort port = (NeLinkPort) getStartPort();
                port.getNode().getBoundingBox(r);
                startPosX = r.x + r.width/2;
            }           
        } else {
            // horizontal center of the start node
            NeLinkPort port = (NeLinkPort) getStartPort();
            port.getNode().getBoundingBox(r);
            // Horizontal centre of the node box: a box at x=100 with width 50 gives 125.
            startPosX = r.x + r.width/2;
        }
        int endPosX = 0;
        if (getEndPort() == null) {
            endPosX = getEndCoordinate();
            if (loopOnce != 0) {
                // horizontal center of the end node
                NeLinkPort port = (NeLinkPort) getEndPort();
                port.getNode().getBoundingBox(r);
                endPosX = r.x + r.width/2;
            }           
        } else {
            // horizontal center of the end node
            NeLinkPort port = (NeLinkPort) getEndPort();
            port.getNode().getBoundingBox(r);
            endPosX = r.x + r.width/2;
        }        
        // Equal x positions count as not ascending, so a zero-length section gets placement 1.
        return ((startPosX < endPosX) ? true : false);
    }
    
    int getStartCoordinate () {
        int start = 0;
        if (getStartPort() != null) {
            NeGanttNode startNode = ((NeLinkPort) getStartPort()).getNode();
            startNode.getBoundingBox(boundsCache);
            int bandpos = boundsCache.y + boundsCache.height / 2;
            start = startNode.getConnectionPointX(getBandPosition(), false);  
            if (NeGanttGraph.breakFlag == 0) return start;
        }   

        Iterator sit = iterateFrontSections();
        if (!sit.hasNext());    
        // Without a start port the coordinate is the sub-band of the first front section, so such
        // a section needs at least one front section.
        NeGanttLinkSection sect = (NeGanttLinkSection) sit.next();
        start = sect.getSubBand().getCoordinate();
        
        return start;
    }
    
    
    int getEndCoordinate () {
        int end = 0;
        if (getEndPort() != null) {
            NeGanttNode endNode = ((NeLinkPort) getEndPort()).getNode();
            end = endNode.getConnectionPointX(getBandPosition(), true);
            if (NeGanttGraph.breakFlag == 0) return end;
        }
        
        Iterator sit = iterateBackSections();
        if (!sit.hasNext());  
        // Without an end port the end is the band position of the first back section.
        NeGanttLinkSection sect = (NeGanttLinkSection) sit.next();
        end = sect.getBandPosition();
        
        return end;
    }
    
    /**
     * Reads the end node box into the shared rectangle, so an end port must be set;
     * getStartCoordinate also calls this, which puts the start side at the end node's middle.
     */
    int getBandPosition () {
        NeGanttNode node = ((NeLinkPort) getEndPort()).getNode();
        node.getBoundingBox(boundsCache);
        return boundsCache.y + boundsCache.height / 2;  
    }

    //-------------------------------------------------------------------------------------------
    // overridden to do nothing for direct sections
    //-------------------------------------------------------------------------------------------
    void expandBounds (Rectangle bounds, int start, int end) {}

    
    //-------------------------------------------------------------------------------------------
    // the line number is always replaced by the band position
    //-------------------------------------------------------------------------------------------
    public NeDEObj updateDrawingElements(NeGanttGraphUpdateInfo updateInfo, NeDEList updatedObjs,
                                         boolean geometryChanged, int lineNumber) {

        return super.updateDrawingElements(updateInfo, updatedObjs, geometryChanged, getBandPosition());
    }
    
}
